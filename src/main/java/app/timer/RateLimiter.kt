/*
 * Allows an action at most once per interval on the elapsed-realtime clock, and refuses all calls
 * while paused.
 */
package app.timer

import android.os.SystemClock

/**
 * 频率限制：两次放行之间至少间隔 intervalMs；pause 期间一律不放行。
 */
class RateLimiter @JvmOverloads constructor(private val intervalMs: Long = 500) {

    /**
     * Starting one interval in the past lets the first call pass.
     */
    private var lastTime = -intervalMs
    private var paused = false

    fun allow(): Boolean {
        val now = SystemClock.elapsedRealtime()
        // A refused call leaves lastTime alone: with 500 ms, a pass at 1000 refuses 1300 and
        // allows 1500.
        if (paused || now - lastTime < intervalMs) return false
        lastTime = now
        return true
    }

    fun tryAcquire(): Boolean = allow()

    fun canClick(): Boolean = allow()

    fun canRun(): Boolean = allow()

    fun check(): Boolean = allow()

    fun pause() {
        paused = true
    }

    fun resume() {
        paused = false
    }

    fun reset() {
        lastTime = -intervalMs
    }
}
