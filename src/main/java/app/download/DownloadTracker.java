/*
 * Watches downloads started through enqueue and reports progress, failure and completion to each
 * task's callback. A single worker thread repeatedly runs syncTasks, which queries each tracked
 * task, updates it and fires callbacks, then sleeps 500 ms while downloads run or 2000 ms
 * otherwise. A completion broadcast and a content observer on the downloads table wake or restart
 * the worker early. The worker exits after two consecutive syncs with no running download and
 * unregisters the observer; enqueue or a later broadcast starts a new one.
 */
package app.download;

import android.app.Application;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class DownloadTracker {
    public final DownloadManager downloadManager;
    private final String downloadsPackage = "com.android.providers.downloads";
    /**
     * Keyed by download id; entries leave only after a successful download.
     */
    private final ConcurrentHashMap<Long, DownloadTask> tasks = new ConcurrentHashMap<>();
    /**
     * Scratch list rebuilt on every sync and touched only by the worker thread.
     */
    private final List<DownloadTask> finished = new LinkedList<>();
    private volatile long lastQueryTime;
    private volatile Thread worker;
    private final Object lock = new Object();
    /**
     * Count of downloads seen running in the last sync, plus any enqueued since; the worker uses
     * it to pick its sleep time and decide when to stop.
     */
    private final AtomicInteger activeCount = new AtomicInteger(0);
    private final ContentObserver observer = new ContentObserver(null) {
        @Override
        public void onChange(boolean selfChange) {
            ensureWorker(); // 数据变化时确保工作线程启动
        }
    };
    /**
     * Also the minimum gap before ensureWorker wakes a running worker early.
     */
    private final long notifyIntervalMs = 500;
    private static volatile DownloadTracker instance;
    private final Application app;

    private DownloadTracker(Context ctx) {
        downloadManager = (DownloadManager) ctx.getSystemService(Context.DOWNLOAD_SERVICE);
        // Keeps the application context, so the singleton does not hold on to the caller's
        // context.
        app = (Application) ctx.getApplicationContext();
        //注册下载完成的广播
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                //埋点代码插入
                PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
                if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
                    long downId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                    // Ignores ids that this tracker did not enqueue.
                    if (downId > 0 && tasks.get(downId) != null) {
                        ensureWorker();
                    }
                }
            }
        }, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    public static DownloadTracker getInstance(Context c) {
        // Double-checked locking on the volatile field; only the first caller's context is used.
        if (instance == null) {
            synchronized (DownloadTracker.class) {
                if (instance == null) {
                    instance = new DownloadTracker(c);
                }
            }
        }
        return instance;
    }

    // 同步下载状态
    private void syncTasks() {
        //从队列里面重新计算进度和状态
        activeCount.set(0);
        finished.clear();
        Cursor cursor = null;
        for (DownloadTask t : tasks.values()) {
            DownloadCallback c = t.callback;
            // 从之前工作线程轮询的任务中已经是怎么终态，或者在worker线程中更新进度的时候
            // 判断下载进度达到 totalSize了，手动更新状态先，先设置为终态
            if (t.status == DownloadManager.STATUS_SUCCESSFUL) {
                finished.add(t);
                continue;
            } else if (t.bytesSoFar > 0 && t.bytesSoFar == t.totalSize) {
                t.status = DownloadManager.STATUS_SUCCESSFUL;
                finished.add(t);
                continue;
            }
            // One cursor variable is reused, and the previous cursor is closed before the next
            // query.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            cursor = downloadManager.query(new DownloadManager.Query().setFilterById(t.taskId));
            // A missing row marks the task with status -1; it stays in tasks because only
            // successful tasks are removed.
            if (cursor == null || !cursor.moveToFirst()) {//查不出不该走到这个流程
                t.status = -1;
                finished.add(t);
                continue;
            }
            int a = cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
            //下载字节
            if (a > 0) {
                t.bytesSoFar = cursor.getLong(a);
            }
            a = cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
            //下载总字节
            if (a > 0) {
                t.totalSize = cursor.getLong(a);
            }
            // Unknown or zero totals become Integer.MAX_VALUE, matching DownloadTask's initial
            // value.
            if (t.totalSize <= 0) {//默认给一个很大的值
                t.totalSize = Integer.MAX_VALUE;
            }
            a = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
            if (a > 0) {
                t.status = cursor.getInt(a);
            } else {
                // Without a status column the task is assumed running and counted as active.
                t.status = DownloadManager.STATUS_RUNNING;
            }
            // 判断状态，下载中的任务活跃数加1，成功的回调后移出tasks
            switch (t.status) {
                case DownloadManager.STATUS_RUNNING:
                    activeCount.incrementAndGet();
                    t.dispatch();
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    //下载完成唯一文件地址回调
                    Uri uri = downloadManager.getUriForDownloadedFile(t.taskId);
                    if (c != null) {
                        c.onResult(true, uri);
                    }
                    tasks.remove(t.taskId);
                    break;
                // Pending, paused and failed states go through dispatch, which reports a failure
                // once and any change in bytes.
                default:
                    //其它状态
                    t.dispatch();
                    break;
            }
        }
        //关闭cursor
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        //处理结束任务的删除和回调
        for (DownloadTask t : finished) {
            // Completes tasks marked successful before the query loop by removing them and
            // delivering the file Uri.
            if (t.status == DownloadManager.STATUS_SUCCESSFUL) {
                tasks.remove(t.taskId);
                Uri uri = downloadManager.getUriForDownloadedFile(t.taskId);
                DownloadCallback c = t.callback;
                if (c != null) {
                    c.onResult(true, uri);
                }
            }
        }
    }

    private boolean tryStopWorker(boolean fc) {
        synchronized (DownloadTracker.class) {
            // Synchronized on the class like ensureWorker, so clearing the worker and starting a
            // new one do not interleave.
            if (fc || activeCount.get() == 0) {//强制停止或者active状态为0
                worker = null;
                app.getContentResolver().unregisterContentObserver(observer);//取消注册
                return true;
            }
        }
        return false;
    }

    private void ensureWorker() {
        //worker为空或者退出了，开一个线程
        if (worker == null || worker.isInterrupted()) {
            synchronized (DownloadTracker.class) {
                if (worker == null || worker.isInterrupted()) {
                    //启动线程工作
                    worker = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Starting at -1 forces at least two syncs: the worker stops only when
                            // the previous and the current pass both found no running download,
                            // e.g. sync finds 0, waits 2000 ms, syncs again, finds 0, then exits.
                            int last = -1;
                            try {
                                while (true) {
                                    syncTasks();//同步下载进度，获取下载状态
                                    //当前任务为空并且activeCount为0
                                    if (last == 0 && activeCount.get() <= 0 && tryStopWorker(false)) {
                                        //注销监听，并跳出
                                        return;
                                    }
                                    lastQueryTime = System.currentTimeMillis();
                                    last = activeCount.get();
                                    // A notify from ensureWorker ends the wait early; otherwise it
                                    // times out after 500 or 2000 ms.
                                    synchronized (lock) {
                                        //延迟唤醒
                                        lock.wait(last > 0 ? notifyIntervalMs : 2000);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Any exception, including an interrupt during the wait, ends the
                                // loop and forces cleanup.
                                tryStopWorker(true);
                            }
                        }
                    });
                    //开始执行worker
                    worker.start();
                    //对downloadManager变化监听，变化主动唤wake起worker做一次同步
                    app.getContentResolver().registerContentObserver(Uri.parse("content://downloads/my_downloads"), true, observer);
                }
            }
        } else if (System.currentTimeMillis() - lastQueryTime >= notifyIntervalMs) {
            // worker仍在运行，距上次同步超过间隔时立即唤醒它
            synchronized (lock) {
                // Within 500 ms of the last sync no wake-up is sent, and the worker's own timeout
                // covers it.
                lock.notify();
            }
        }
    }

    //入队，任务加入队列，返回的是任务id
    public long enqueue(@NonNull DownloadManager.Request r, @Nullable DownloadCallback c) {
        // If the id is already tracked, only its callback is replaced and the active count is left
        // alone.
        long taskId = downloadManager.enqueue(r);//已经是实体下载任务了，但是对于业务层逻辑，拿到的只是ID
        DownloadTask t = tasks.get(taskId);//持有当前任务
        if (t == null) {
            t = new DownloadTask(taskId);
            t.status = DownloadManager.STATUS_PENDING;//己创建任务，暂未开始，等待中
            tasks.put(taskId, t);
            activeCount.incrementAndGet();//数量加1
        }
        t.callback = c;//callback持有
        ensureWorker();//worker工作
        return taskId;//返回任务id
    }

    public boolean isDownloadsAppEnabled() {
        PackageManager pm = app.getPackageManager();
        // Reads the enabled setting of the system downloads provider; default and enabled states
        // both count as enabled.
        int stateCode = pm.getApplicationEnabledSetting(downloadsPackage);
        return stateCode != PackageManager.COMPONENT_ENABLED_STATE_DISABLED &&
                stateCode != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER &&
                stateCode != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED;
    }

    public void openDownloadsSettings() {
        try {
            // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the
            // application context.
            Intent intent = new Intent("android.settings.APPLICATION_SETTINGS");
            intent.setData(Uri.parse("package:" + downloadsPackage));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            app.startActivity(intent);
        } catch (Exception e) {
            // If the first screen cannot be started, falls back to the general list of installed
            // apps.
            Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            app.startActivity(intent);
        }
    }
}
