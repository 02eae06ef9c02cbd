/*
 * Holds two process-wide mutable strings, each resettable to empty.
 */
package app.analytics

object PageParams {
    var primary = ""
    var secondary = ""
    fun clearPrimary() {
        primary = ""
    }

    fun clearSecondary() {
        secondary = ""
    }
}
