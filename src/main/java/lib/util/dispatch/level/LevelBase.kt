package lib.util.dispatch.level

import app.prefs.SharedPrefs

/**
 * Keys of the keyed store (app.prefs.SharedPrefs), numbered by level.
 */
open class LevelBase {

    /**
     * Returns n unchanged, so level(1) is key 1.
     */
    fun level(n: Int): Int = n

    /** the logged-in user as stored under level 1 */
    fun getUserInfo(): String? = SharedPrefs.getString(level(1))
}
