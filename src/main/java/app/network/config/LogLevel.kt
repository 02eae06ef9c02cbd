/*
 * Defines named levels from LevelBase.level, and makes the negative variants by negating the
 * returned level.
 */
package app.network.config

import lib.util.dispatch.level.LevelBase

object LogLevel : LevelBase() {

    val levelOne = level(1)
    val levelTwo = level(2)
    val levelThree = level(3)

    val levelMinusOne = -level(1)
    val levelMinusTwo = -level(2)
}
