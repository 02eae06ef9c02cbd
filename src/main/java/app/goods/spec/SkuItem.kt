/*
 * Holds the price, stock, media and activity data for one SKU or for the SPU-level entry.
 * activityPrice and availableStock use the activity data only while activity.beforeEnd() is
 * positive; otherwise they fall back to shopPrice and stock.
 */
package app.goods.spec

import com.mivarex.store.common.project.preview.BsPreviewEntity
import com.mivarex.store.data.response.GoodsSkuActivityBean
import com.mivarex.store.data.response.GoodsSkuGiftBean

/**
 * 商品条目
 */
class SkuItem {
    var skuId: Long = 0
    var skuCode: String? = null
    var shopPrice: String? = null
    var status = 0
    var title: String? = null
    var listImage: String? = null
    /**
     * 库存（不区分活动状态）
     */
    var stock = 0
    var standardContent: String? = null
    val previews: ArrayList<BsPreviewEntity> = ArrayList()
    /**
     * 详情图列表
     */
    var detailImages: ArrayList<String> = ArrayList()
    /**
     * 规格信息
     */
    var specificationList: ArrayList<String> = ArrayList()
    var activity: GoodsSkuActivityBean? = null
    var gifts: List<GoodsSkuGiftBean>? = null

    val activityPrice: String?
        get() = if ((activity?.beforeEnd() ?: 0L) > 0) activity?.activityPrice else shopPrice

    val activityPriceValue: Double
        get() {
            val price = this.activityPrice
            if (price != null) {
                try {
                    // For example, "12.50" gives 12.5. A null or unparsable price gives 0.0, after
                    // the exception's stack trace is printed.
                    return price.toDouble()
                } catch (ignore: Exception) {
                    ignore.printStackTrace()
                }
            }
            return 0.0
        }

    /**
     * 可购买库存（活动进行中时取活动库存与库存的较小值）
     */
    val availableStock: Int
        get() {
            if ((activity?.beforeEnd() ?: 0L) > 0) {
                val actStock = activity?.stock ?: -1
                // For example, activity stock 5 and stock 8 give 5. An activity stock of 0 or
                // less, or a missing one, falls through to stock.
                if (actStock > 0) return minOf(actStock, stock)
            }
            return stock
        }

    val isOnSale: Boolean
        get() = status == 2
}
