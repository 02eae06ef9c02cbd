package app.goods.spec

/**
 * The ids here are Int, while SelectionListener uses Long ids.
 */
interface SkuListener {
    /**
     * 商品被选择时回调
     *
     * @param item        选中商品
     */
    fun onSkuSelected(item: SkuItem, last_id: Int, id: Int)

    /**
     * 商品状态改变时回调
     */
    fun onSkuStatusChanged(id: Int)
}
