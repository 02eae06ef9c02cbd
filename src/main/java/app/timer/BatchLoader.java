/*
 * Loads a batch of items by index through a fetcher on a background thread, stores them in a
 * shared cache array, and reports the whole batch on the main thread once every pending index has
 * called back. startLoadBatch creates or reuses the thread, resets the counters, sets
 * nextCheckTimeoutMillis to 0 and wakes the thread through locker. The thread loop reads
 * nextCheckTimeoutMillis to decide when to load, and computeNextTimeMillis sets it after each
 * batch from the result, the refresh or retry interval and the counts, with a negative value
 * meaning no further loads. Non-null cached entries younger than cacheTimeoutMillis are not
 * fetched again, and the thread ends once one wait lasts the whole idle limit.
 */
package app.timer;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.context.ModuleHub;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 批量数据加载器
 *
 * 功能：
 *  - 按索引并发加载一批数据，全部返回后统一回调结果
 *  - 后台线程按间隔定时刷新，加载失败后按重试间隔重试
 *  - 支持缓存有效期，缓存内已加载的数据无需重复加载
 *
 * 回调：
 *  - {@link BatchFetcher}：单个数据的加载方法
 *  - {@link BatchLoadListener}：批量加载完成或失败回调（主线程）
 */
public class BatchLoader<T> {

    /**
     * Each index passed in must end with one onSuccess call on its callback, because the batch
     * completes only when all of them have answered; a null result marks that index as failed and
     * leaves it null, so the next load fetches it again.
     */
    public interface BatchFetcher<T> {
        void get(int index, ItemCallback<T> callback);
    }

    public interface BatchLoadListener<T> {
        /**
         * number is the batch size, or -1 with an empty list when the thread fails; results is an
         * Arrays.asList view backed by the cache array, so later writes to that array show through
         * it.
         */
        void onComplete(boolean isSuccess, int number, @NonNull List<T> results);
    }

    // 单个数据加载完成的回调
    public interface ItemCallback<T> {
        void onSuccess(@Nullable T result);
    }

    private BatchFetcher<T> batchFetcher;
    private BatchLoadListener<T> batchLoadListener;

    // 每次请求的数据元素数量
    private int batchSize;

    // 加载失败后的重试间隔（毫秒）
    private long retryIntervalMillis = 3000;

    // 加载成功后下一次刷新的间隔（毫秒）
    private long refreshIntervalMillis = 1000*60*10;

    // 缓存有效时间（毫秒），<= 0 表示不使用缓存
    private long cacheTimeoutMillis = 0;

    // 间隔的最小值（毫秒）
    private final long globalSendTimeIntervalMillis = 200;
    // 上次加载完成的时间戳（毫秒）
    private long lastLoadTimeMillis = 0;

    // 加载线程的最长空闲等待时间（毫秒），超过后线程退出
    private long singleResponseTimeoutMillis = 1000*60*10+1000*30;

    // 成功加载后允许的最大刷新次数（负数不限制）
    private int maxBatchRefreshCount = 1;

    // 当前已成功加载的次数
    private int currentBatchCount = 0;

    // 最多重试次数，负数无限重试
    private int maxRetryCount = 1;

    // 当前重试次数
    private int retryCount = 0;

    // 用于线程间同步的锁对象
    private final Object locker = new Object();

    // 负责批量加载任务的后台线程
    private volatile Thread loadThread;

    // 下一次加载的时间戳，0 表示立即加载，负数表示不再加载
    private volatile long nextCheckTimeoutMillis = 0;

    // 标记当前是否正在加载
    private volatile boolean isLoadingNow = false;

    /**
     * 设置最大重试次数
     * @param maxRetryCount
     */
    public void setMaxRetryCount(int maxRetryCount) {
        this.maxRetryCount = maxRetryCount;
        this.retryCount = 0;
    }

    /**
     * 设置加载成功后下一次刷新的间隔
     * @param refreshIntervalMillis
     */
    public void setRefreshIntervalMillis(long refreshIntervalMillis) {
        // Intervals are floored at 200 ms, and the idle limit is raised to at least interval plus
        // 30 s so that the thread does not quit while waiting; for example, a 20 minute refresh
        // gives an idle limit of 20 min 30 s.
        this.refreshIntervalMillis = Math.max(refreshIntervalMillis, this.globalSendTimeIntervalMillis);
        this.singleResponseTimeoutMillis = Math.max(this.singleResponseTimeoutMillis, this.refreshIntervalMillis+1000*30);
    }

    /**
     * 设置单个数据加载回调
     * @param fetcher
     */
    public void setBatchFetcher(BatchFetcher<T> fetcher) {
        this.batchFetcher = fetcher;
    }

    /**
     * 设置批量加载监听器
     * @param loadListener
     */
    public void setBatchLoadListener(BatchLoadListener<T> loadListener) {
        this.batchLoadListener = loadListener;
    }

    /**
     * 设置加载失败后的重试间隔
     * @param retryIntervalMillis
     */
    public void setRetryIntervalMillis(long retryIntervalMillis) {
        // The same 200 ms floor and 30 s idle margin apply as for the refresh interval.
        this.retryIntervalMillis = Math.max(retryIntervalMillis, this.globalSendTimeIntervalMillis);
        this.singleResponseTimeoutMillis = Math.max(this.singleResponseTimeoutMillis, this.retryIntervalMillis+1000*30);
    }

    /**
     * 开始加载（默认每批一个元素）
     */
    public void start() {
        startLoadBatch(1);
    }

    /**
     * 立即启动加载任务
     * @param batchSize
     */
    public void startLoadBatch(int batchSize) {
        // Calls made while a batch is in flight are ignored, as is a call with no fetcher or with
        // a size of zero or less.
        if (isLoadingNow) return;
        if (this.batchFetcher == null) return;
        if (batchSize <= 0) return;
        this.batchSize = batchSize;
        // A running thread is reused and woken by the notify below; a new one is started only when
        // none exists or the old one was interrupted.
        if (loadThread == null || loadThread.isInterrupted()) {
            loadThread = createLoadingThread();
            loadThread.start();
        }
        currentBatchCount = 0;
        retryCount = 0;
        // 0 tells the loop to load on its next pass, so even a thread that is not yet waiting
        // picks up this request.
        nextCheckTimeoutMillis = 0;
        synchronized (locker) {
            locker.notify();
        }
    }

    /**
     * 停止加载任务
     */
    public void stop() {
        // The flag is cleared before the interrupt, so a wait broken by this call reports no
        // failure, since the catch block only notifies while isLoadingNow is true.
        isLoadingNow = false;
        if (loadThread != null) loadThread.interrupt();
        loadThread = null;
    }

    /**
     * 未在加载时清空缓存
     */
    public void allowEmptyCache() {
        if (isLoadingNow) return;
        dataCache = null;
    }

    /**
     * 获取到期时间
     * @return
     */
    public long getNextCheckTimeoutMillis() {
        return nextCheckTimeoutMillis;
    }

    /**
     * 获取线程状态
     * @return
     */
    public boolean isLoadThreadRunning() {
        return loadThread != null && !loadThread.isInterrupted();
    }

    /**
     * 刷新加载
     * @param isForce 为 false 时先清空缓存
     */
    public void refreshLoading(boolean isForce) {
        if (isLoadingNow) return;
        // With isForce false every index is fetched again; with true, entries still inside the
        // cache window are kept.
        if (!isForce) dataCache = null;
        // This reuses the last batch size, so before any start it is 0 and startLoadBatch returns
        // without loading.
        startLoadBatch(this.batchSize);
    }

    /**
     * 缓存持续时间
     * @param cacheTimeoutMillis
     */
    public void setCacheTimeoutMillis(long cacheTimeoutMillis) {
        this.cacheTimeoutMillis = cacheTimeoutMillis;
    }

    /**
     * 设置最大刷新次数。
     * @param maxBatchRefreshCount
     */
    public void setMaxBatchRefreshCount(int maxBatchRefreshCount) {
        this.maxBatchRefreshCount = maxBatchRefreshCount;
        this.currentBatchCount = 0;
    }

    /**
     * 已加载数据的缓存
     */
    private Object[] dataCache;

    /**
     * 在主线程回调加载结果
     */
    private void notifyLoadComplete(final boolean isSuccess, final int number, @NonNull final List<T> results) {
        if (batchLoadListener != null) {
            ModuleHub.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // The listener is checked again because it may have been replaced or cleared
                    // before the posted runnable runs.
                    if (batchLoadListener != null) {
                        batchLoadListener.onComplete(isSuccess, number, results);
                    }
                }
            });
        }
    }

    /**
     * 开启异步循环加载
     * @return
     */
    private Thread createLoadingThread() {
        return new Thread(new Runnable() {
            @Override
            public void run() {
                // The idle timer restarts before every wait, so the loop only ends after a single
                // wait that lasts the full singleResponseTimeoutMillis.
                long startTimeMillis = System.currentTimeMillis();
                LinkedList<Integer> indicesToLoad = new LinkedList<Integer>();
                try {
                    // 空闲等待超时后线程退出
                    while (System.currentTimeMillis() - startTimeMillis < singleResponseTimeoutMillis) {
                        synchronized (locker) {
                            // 距离下一次加载的剩余时间
                            long remainingMillis;
                            // A positive value gives the time left until the scheduled load, 0
                            // means load now, and a negative value means no more loads, so the
                            // idle limit is used and no load happens.
                            if (nextCheckTimeoutMillis > 0) {
                                remainingMillis = nextCheckTimeoutMillis - System.currentTimeMillis();
                            } else if (nextCheckTimeoutMillis == 0) {
                                remainingMillis = 0;
                            } else {
                                remainingMillis = singleResponseTimeoutMillis;
                            }
                            // The fetcher and size are read once per pass so that setters called
                            // during the batch do not affect it.
                            final BatchFetcher<T> fetcher = batchFetcher;
                            final int number = batchSize;

                            if (fetcher != null && number > 0 && remainingMillis <= 0) {
                                // 开启加载
                                isLoadingNow = true;
                                // 缓存是否过期
                                if (cacheTimeoutMillis <= 0 || System.currentTimeMillis() - lastLoadTimeMillis > cacheTimeoutMillis) {
                                    dataCache = null;
                                }

                                // 数据缓存为空、容量不等，初始化缓存
                                if (dataCache == null || dataCache.length != number) {
                                    dataCache = new Object[number];
                                }

                                // 引用缓存数据
                                final Object[] _dataCache = dataCache;
                                indicesToLoad.clear();
                                for (int i = 0; i < number; ++i) {
                                    // 遍历取出为null的索引 待加载
                                    if (_dataCache[i] == null) indicesToLoad.add(i);
                                }

                                long waitMillis;
                                if (indicesToLoad.size() == 0) {
                                    // 全部命中缓存，直接回调成功
                                    nextCheckTimeoutMillis = computeNextTimeMillis(true);
                                    if (nextCheckTimeoutMillis < 0) {
                                        // 负数，标记无法加载更多
                                        waitMillis = singleResponseTimeoutMillis;
                                    } else {
                                        waitMillis = Math.max(nextCheckTimeoutMillis - System.currentTimeMillis(), globalSendTimeIntervalMillis);
                                    }
                                    // The cast is unchecked under erasure, so the Object array
                                    // passes through unchanged.
                                    notifyLoadComplete(true, number, Arrays.asList((T[]) _dataCache));
                                } else {
                                    // 异步计数器，全部返回后统一回调
                                    final AtomicInteger atomicInteger = new AtomicInteger(indicesToLoad.size());

                                    for (final int index : indicesToLoad) {
                                        // The fetcher may call back at once on this thread, which
                                        // already holds the reentrant locker, or later from
                                        // another thread.
                                        fetcher.get(index, new ItemCallback<T>() {
                                            @Override
                                            public void onSuccess(@Nullable T result) {
                                                _dataCache[index] = result;

                                                // Only the callback that brings the counter to zero
                                                // finishes the batch.
                                                if (atomicInteger.decrementAndGet() != 0) {
                                                    return;
                                                }

                                                // 所有索引都已返回，检查是否全部加载成功
                                                boolean isSuccess = true;
                                                for (int i = 0; i < _dataCache.length; ++i) {
                                                    if (_dataCache[i] == null) {
                                                        isSuccess = false;
                                                        break;
                                                    }
                                                }
                                                // This is set on failure too, which starts the cache
                                                // window for the entries that did load.
                                                lastLoadTimeMillis = System.currentTimeMillis();

                                                nextCheckTimeoutMillis = computeNextTimeMillis(isSuccess);
                                                notifyLoadComplete(isSuccess, number, Arrays.asList((T[]) _dataCache));
                                                // This puts the array back into dataCache in case it
                                                // was cleared while the fetches were pending.
                                                dataCache = _dataCache;

                                                // 还需继续加载时唤醒加载线程
                                                if (nextCheckTimeoutMillis >= 0) {
                                                    // A callback on another thread blocks here until the
                                                    // loading thread releases locker by entering wait.
                                                    synchronized (locker) {
                                                        locker.notify();
                                                    }
                                                }
                                            }
                                        });
                                    }
                                    // With fetches pending the thread waits for the final
                                    // callback's notify, or for the idle limit if it never comes;
                                    // if all callbacks already returned, it waits only the minimum
                                    // gap.
                                    waitMillis = atomicInteger.get() == 0 ? globalSendTimeIntervalMillis : singleResponseTimeoutMillis;
                                }

                                isLoadingNow = false;
                                if (waitMillis > 0) {
                                    startTimeMillis = System.currentTimeMillis();
                                    // wait releases locker, letting callbacks from other threads
                                    // finish and notify.
                                    locker.wait(waitMillis);
                                }
                                continue;
                            }

                            // 未到加载时间或无法加载，等待唤醒
                            isLoadingNow = false;
                            // Resetting to 0 makes the pass after this wait load at once, unless
                            // that wait used up the whole idle limit and ends the loop.
                            nextCheckTimeoutMillis = 0;
                            // Here a non-positive remaining time means there is no fetcher, no
                            // batch size, or loading has stopped, so the thread waits for the idle
                            // limit; a delay below 200 ms is raised to 200, for example 150
                            // becomes 200.
                            long nextTimeout = remainingMillis <= 0 ? singleResponseTimeoutMillis : Math.max(remainingMillis, globalSendTimeIntervalMillis);
                            startTimeMillis = System.currentTimeMillis();
                            locker.wait(nextTimeout);
                        }
                    }
                } catch (Exception e) {
                    // 加载中出错或被中断，通知失败
                    if (isLoadingNow) {
                        e.printStackTrace();
                        notifyLoadComplete(false, -1, Collections.<T>emptyList());
                    }
                } finally {
                    isLoadingNow = false;
                    // This is cleared only if no newer thread has taken its place, so a thread
                    // started after stop keeps its reference.
                    if (loadThread == Thread.currentThread()) loadThread = null;
                }
            }
        });
    }

    /**
     * 计算下一次加载的时间戳
     * @param isSuccess
     * @return 负数表示不再加载
     */
    private long computeNextTimeMillis(boolean isSuccess) {
        // -1 is returned when the refresh or retry limit is used up.
        long nextTimeout = -1;
        if (isSuccess) {
            currentBatchCount++;
            // This guards against the count wrapping to a negative value on overflow.
            if (currentBatchCount <= 0) currentBatchCount = 1;
            retryCount = 0;
            // 超过最大刷新次数，不再加载
            if (maxBatchRefreshCount >= 0 && currentBatchCount > maxBatchRefreshCount) return nextTimeout;
            // A success also clears retryCount, so the retry limit applies only to consecutive
            // failures.
            nextTimeout = System.currentTimeMillis() + refreshIntervalMillis + 20;
        } else {
            retryCount++;
            // 超过最大重试次数，不再加载
            if (maxRetryCount >= 0 && retryCount > maxRetryCount) return nextTimeout;
            nextTimeout = System.currentTimeMillis() + retryIntervalMillis;
        }

        return nextTimeout;
    }
}
