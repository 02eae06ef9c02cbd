/*
 * Plain holder for one product's detail state: name, tagline, chosen quantity, installment text,
 * services, SPU and SKU ids, the chosen SKU item, selection and stock flags, a comment page map
 * and a list of detail rows.
 */
package app.goods.spec

import com.mivarex.store.data.response.GoodsCommentPageBean
import com.mivarex.store.data.response.GoodsServiceBean

class CommentQuery {
    var goodsName: String? = null
    var slogan: String? = null
    /**
     * The chosen quantity starts at 1.
     */
    var count = 1
    var freeInstallments: String? = null
    var services: List<GoodsServiceBean>? = null
    var spuId: Long = 0
    var skuId: Long = 0
    var selectedItem: SkuItem? = null
    var allSpecsSelected = false
    var soldOut = false
    var commentMap: HashMap<String, GoodsCommentPageBean?>? = null
    /**
     * Read-only reference, but the list itself is mutable, so callers fill or clear it in place.
     */
    val items: ArrayList<GoodsDetailItem?> = ArrayList<GoodsDetailItem?>()
}
