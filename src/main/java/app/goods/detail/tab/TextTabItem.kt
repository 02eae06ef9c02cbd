/*
 * Tab item that carries a plain string value along with its type.
 */
package app.goods.detail.tab

class TextTabItem(
    type: Int, tabType: String, val value: String
) : TabItem(type, tabType)
