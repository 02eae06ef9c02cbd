/*
 * Holds one selectable entry's display and selection fields. Both ItemIdProvider methods store the
 * queried position, so position ends up as the index most recently asked about.
 */
package app.goods.spec

import app.callback.ItemIdProvider

/**
 * 分类数据
 *
 */
open class GoodsDetailItem : ItemIdProvider {
    /**
     * 名称
     */
    var text: String? = null
    /**
     * 数量
     */
    var count = 0
    /**
     * 图片地址
     */
    var imageUrl: String? = null
    /**
     * 详情页地址
     */
    var detailUrl: String? = null
    /**
     * 标签，自定义数据
     */
    var tag: String? = null
    /**
     * 选中
     */
    var isSelected = false
    /**
     * 类型，用于区分其他类型数据
     */
    var type = 0
    /**
     * 条目序号，用于缓存位置信息等
     */
    var position = -1
    /**
     * 是否是可以被选中的数据
     */
    var isEnabled = true

    /**
     * The index itself is the id, so an item's id changes whenever its position does.
     */
    override fun getItemId(position: Int): Long {
        this.position = position
        return position.toLong()
    }

    override fun getItemType(position: Int): Int {
        this.position = position
        return type
    }

}
