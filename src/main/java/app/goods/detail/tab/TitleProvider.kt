/*
 * Contract for anything that gives back a title string.
 */
package app.goods.detail.tab

interface TitleProvider {
    fun getTitle(): String
}
