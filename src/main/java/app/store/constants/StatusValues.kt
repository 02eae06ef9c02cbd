/*
 * Two integer constants, 1 and 2, grouped under one object.
 */
package app.store.constants

object StatusValues {
    const val VALUE_ONE = 1
    const val VALUE_TWO = 2
}
