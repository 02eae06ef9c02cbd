/*
 * Tab item that carries a CommentQuery along with its type.
 */
package app.goods.detail.tab

import app.goods.spec.CommentQuery

class GoodsTabItem(
    type: Int, tabType: String, val goodsInfo: CommentQuery
) : TabItem(type, tabType)
