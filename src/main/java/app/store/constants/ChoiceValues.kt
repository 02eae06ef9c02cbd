/*
 * Three integer constants, 1 to 3, and allValues lists them in order.
 */
package app.store.constants

object ChoiceValues {
    const val VALUE_ONE = 1
    const val VALUE_TWO = 2
    const val VALUE_THREE = 3

    fun allValues(): List<Int> = listOf(VALUE_ONE, VALUE_TWO, VALUE_THREE)
}
