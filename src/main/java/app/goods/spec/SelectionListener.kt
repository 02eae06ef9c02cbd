package app.goods.spec

/**
 * 选择变化监听
 *
 */
interface SelectionListener {
    /**
     * 选择发生变化
     *
     * @param oldId            旧的商品ID
     * @param newId            新的商品ID
     * @param missClassifyList 缺失的分类数据
     */
    fun onSelectionChanged(oldId: Long, newId: Long, missClassifyList: List<GoodsDetailItem>)
}
