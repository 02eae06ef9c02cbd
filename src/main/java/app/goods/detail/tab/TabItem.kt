/*
 * Base tab list entry. Its id is the row position and its item type is the type given when built,
 * one of the TYPE_ constants.
 */
package app.goods.detail.tab

import app.callback.ItemIdProvider

open class TabItem(
    val type: Int,
    val tabType: String
) : ItemIdProvider {

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getItemType(position: Int): Int {
        return this.type
    }

    companion object {

        const val TYPE_NORMAL = 0

        const val TYPE_COUPON = 1

        const val TYPE_DETAIL = 2

        const val TYPE_COMMENT = 3

        const val TYPE_PARAM = 4

        const val TYPE_INSTRUCTIONS = 5

        const val TYPE_FOOTER = 6
    }
}
