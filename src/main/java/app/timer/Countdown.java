/*
 * Wraps Android's CountDownTimer, converting the given amounts to milliseconds and forwarding each
 * tick to a single listener, either as whole seconds or split into days, hours, minutes and
 * seconds. A threshold is subtracted from the time left, so the countdown can end early with the
 * same finish callback. Both the listener and the threshold are read on every tick, so they can be
 * set after construction, and nothing runs until start is called.
 */
package app.timer;

import android.os.CountDownTimer;

import java.util.concurrent.TimeUnit;

/**
 * 倒计时封装类
 *
 * 功能：
 *  - 基于 CountDownTimer 的倒计时封装
 *  - 可设置总时长与间隔
 *  - 支持 tick 回调和完成回调
 *  - 支持取消倒计时
 *  - 可设置提前结束阈值
 *
 * 接口：
 *  - {@link FinishListener}：倒计时完成回调
 *  - {@link TickListener}：倒计时 tick 回调
 *  - {@link DetailedTickListener}：带天/时/分/秒的 tick 回调
 */
public class Countdown {

    /**
     * onFinish2 is called both at the natural end and when the threshold ends the countdown early.
     */
    public interface FinishListener {
        void onFinish2();
    }
    public interface DetailedTickListener extends FinishListener {
        void onTickDetailed(int daysRemaining, int hoursRemaining, int minutesRemaining, int secondsRemaining);
    }
    /**
     * TickListener is checked first, so a listener that implements both tick interfaces only
     * receives onTick2.
     */
    public interface TickListener extends FinishListener {
        void onTick2(long currentSecondsRemaining);
    }

    private CountDownTimer timer;

    private long thresholdMillisElapsed = 0; // 阈值，提前结束倒计时
    private FinishListener listener;

    /**
     * 构造方法（使用指定时间单位）
     * @param countdown 总倒计时数值
     * @param interval 间隔数值
     * @param unit 时间单位
     */
    public Countdown(long countdown, long interval, TimeUnit unit) {
        // For example, with TimeUnit.MINUTES a countdown of 2 becomes 120000 ms.
        long unitMillis = unit.toMillis(1L);
        createTimer(countdown * unitMillis, interval * unitMillis);
    }

    /**
     * 构造方法（默认间隔1秒）
     * @param countdownSeconds 总倒计时秒数
     */
    public Countdown(long countdownSeconds) {
        createTimer(countdownSeconds * 1000L, 1000L);
    }

    /**
     * 内部创建 Timer
     *
     * @param totalMillis    总倒计时毫秒数
     * @param intervalMillis 间隔毫秒数
     */
    private void createTimer(long totalMillis, long intervalMillis) {
        timer = new CountDownTimer(totalMillis, intervalMillis) {
            @Override
            public void onTick(long millisUntilFinished) {
                // 减去阈值后判断是否提前结束
                long remaining = millisUntilFinished - thresholdMillisElapsed;
                if (remaining <= 0) {
                    // Cancelling also stops the timer's own onFinish, so onFinish2 is delivered
                    // only once from here.
                    cancel();
                    if (listener != null) listener.onFinish2();
                    return;
                }

                if (listener == null) return;

                // Integer division truncates, so 7999 ms is reported as 7 seconds.
                long secondsRemaining = remaining / 1000;
                if (listener instanceof TickListener) {
                    ((TickListener) listener).onTick2(secondsRemaining);
                } else if (listener instanceof DetailedTickListener) {
                    // For example, 90061 seconds gives 1501 minutes and 1 second, then 25 hours
                    // and 1 minute, then 1 day and 1 hour.
                    int seconds = (int) (secondsRemaining % 60);
                    long minutes = secondsRemaining / 60;
                    int minute = (int) (minutes % 60);
                    long hours = minutes / 60;
                    int hour = (int) (hours % 24);
                    int day = (int) (hours / 24);
                    ((DetailedTickListener) listener).onTickDetailed(day, hour, minute, seconds);
                }
            }

            @Override
            public void onFinish() {
                if (listener != null) listener.onFinish2();
            }
        };
    }

    /**
     * 取消倒计时
     */
    public void cancel2() {
        if (timer != null) timer.cancel();
    }

    /**
     * 设置倒计时监听器
     *
     * @param listener FinishListener
     */
    public void setListener(FinishListener listener) {
        this.listener = listener;
    }

    /**
     * 设置提前结束阈值（秒）
     *
     * @param seconds 阈值时间
     */
    public void setThresholdSeconds(long seconds) {
        this.thresholdMillisElapsed = seconds * TimeUnit.SECONDS.toMillis(1L);
    }

    /**
     * 设置提前结束阈值（指定单位）
     *
     * @param value 阈值数值
     * @param unit  时间单位
     */
    public void setThreshold(long value, TimeUnit unit) {
        this.thresholdMillisElapsed = value * unit.toMillis(1L);
    }

    /**
     * 启动倒计时
     */
    public void start() {
        if (timer != null) timer.start();
    }
}
