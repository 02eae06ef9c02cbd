package app.goods.spec

import com.mivarex.store.data.response.GoodsCommentPageBean
import com.mivarex.store.data.response.GoodsServiceBean

class CommentQuery {
    var category: String? = null
    var sortOrder: String? = null
    /**
     * Page numbering starts at 1.
     */
    var page = 1
    var keyword: String? = null
    var services: List<GoodsServiceBean>? = null
    var startTime: Long = 0
    var endTime: Long = 0
    var selectedItem: SkuItem? = null
    var hasMore = false
    var isLoading = false
    /**
     * Keyed cache of comment pages; null until first assigned, so callers must create it before
     * use.
     */
    var commentMap: HashMap<String, GoodsCommentPageBean?>? = null
    val items: ArrayList<GoodsDetailItem?> = ArrayList<GoodsDetailItem?>()
}
