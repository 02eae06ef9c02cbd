/*
 * Names the update lifecycle states as Int values 0 to 6, which UpdateManager stores in
 * AppVersionBean.state and compares.
 */
package app.update

object UpdateState {

    private val STATE_NONE = 0

    private val STATE_NEED_NETWORK = 1

    private val STATE_IDLE = 2

    private val STATE_DOWNLOADING = 3

    private val STATE_DOWNLOADED = 4

    private val STATE_FAILED = 5

    private val STATE_INSTALLED = 6

    /**
     * Read-only getters expose the private constants, so callers cannot reassign them.
     */
    val none: Int
        get() = STATE_NONE

    val needNetwork: Int
        get() = STATE_NEED_NETWORK

    val idle: Int
        get() = STATE_IDLE

    val downloading: Int
        get() = STATE_DOWNLOADING

    val downloaded: Int
        get() = STATE_DOWNLOADED

    val failed: Int
        get() = STATE_FAILED

    val installed: Int
        get() = STATE_INSTALLED
}
