/*
 * Fixed string keys for goods detail tabs, including TAB_GONE.
 */
package app.goods.detail.tab

object TabKeys {

    const val TAB_GONE = "GONE"

    const val TAB_PRODUCT = "PRODUCT"

    const val TAB_COMMENT = "COMMENT"

    const val TAB_DETAIL = "DETAIL"

    const val TAB_PARAM = "PARAM"

    const val TAB_INSTRUCTIONS = "INSTRUCTIONS"
}
