package app.timer;

import java.util.Timer;
import java.util.TimerTask;

import app.context.ModuleHub;

/**
 * 通用定时任务封装类
 *  - 核心功能是“定时”
 *  - 通过在基类实现核心定时器，可以实现通用自不同时刻定时执行的命令。
 *  - 可以定时执行放在工作线程，结果可交给主线程处理。
 *  - 也可以定时轮询，检测某些状态做出对应的逻辑执行。
 *
 *  - 回调接口 {@link PeriodicTask}
 *      - doWork: 后台执行的耗时逻辑
 *      - onResult: 主线程处理逻辑
 *
 * 使用方式：
 * - 创建匿名类或子类，实现 doWork() 和 onResult()
 * - 调用 start(delayMillis) 或 schedule(delayMillis, intervalMillis) 启动
 * - 调用 stop() 停止
 *
 * START BY:
 *      startCountIntervalReq = new PeriodicTask(){
 *           public void doWork() {
 *           }
 *           public void onResult(){
 *           }
 *       };
 *
 * Stop BY:
 *      startCountIntervalReq.stop();
 *      // clear what u need
 *
 */
public abstract class PeriodicTask {
    private Timer timer;
    private TimerTask task;
    private long intervalMillis = 3000;
    private volatile boolean running = false;

    /**
     * 获取任务执行间隔时间（毫秒）
     * @return 当前的间隔时间
     */
    public long getIntervalMillis() {
        return intervalMillis;
    }

    public PeriodicTask() {}

    /**
     * 启动定时任务
     *
     * @param delayMillis    延迟时间（毫秒）
     */
    public void start(long delayMillis) {
        // -99 is not positive, so the previously set interval stays in use and the task repeats;
        // start is therefore never one-shot.
        schedule(delayMillis, -99);
    }

    /**
     * 启动定时任务并可指定间隔
     *
     * @param delayMillis    延迟时间（毫秒）
     * @param intervalMillis 间隔时间（毫秒）
     */
    public void schedule(long delayMillis, long intervalMillis) {
        if (timer==null) {
            timer = new Timer();
        }
        // The task is created once and reused until stop; java.util.Timer refuses a task that was
        // already scheduled, so stop must run before rescheduling.
        if (task==null) {
            task = new TimerTask() {
                @Override
                public void run() {
                    doWork();

                    // doWork runs on the Timer thread; onResult is posted to the main thread only
                    // when shouldDeliver returns true.
                    if (shouldDeliver()==false) return;

                    ModuleHub.runOnMainThread(new Runnable() {
                        public void run() {
                            onResult();
                        }
                    });
                }
            };
        }

        // Zero or negative values keep the previous interval, which starts at 3000 ms.
        if (intervalMillis>0) {
            this.intervalMillis = intervalMillis;
        }

        // While running, a second call only updates the stored interval and does not reschedule,
        // so the new interval takes effect after stop and schedule.
        if (running) return;

        running = true;
        try {
            timer.schedule(task, delayMillis, this.intervalMillis);
        } catch (Exception e) {
            // On a failed schedule the flag is cleared so a later call can try again.
            running = false;
            e.printStackTrace();
        }
    }

    /**
     * 停止定时任务
     */
    public void stop() {
        if (timer!=null) {
            // A cancelled Timer cannot be reused, so both objects are dropped and schedule builds
            // new ones.
            timer.cancel();
            timer = null;
        }
        if (task!=null) {
            task.cancel();
            task = null;
        }
        running = false;
    }

    /**
     * 控制是否返回对象回调，
     * 因为 {@link #doWork()} 和 {@link #onResult()} 会分开调用。
     * 如果在 doWork 中没有数据变化，则可以在这里做一个标识位，
     * 做出控制，不在主线程更新没有变化的界面。
     *
     * @return true 刷新onResult
     */
    public boolean shouldDeliver() {
        return true;
    }

    /**
     * 后台线程执行的逻辑
     */
    public abstract void doWork();

    /**
     * 主线程处理的逻辑
     */
    public abstract void onResult();
}
