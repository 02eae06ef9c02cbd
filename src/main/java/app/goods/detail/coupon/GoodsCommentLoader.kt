/*
 * Loads comment pages and caches them by SKU code, and also by spuId when one is set.
 * loadSkuComments answers from commentCache and otherwise starts a load, or queues the SKU while
 * another load runs. dispatchResult stores each reply and then works through the queue. A set
 * spuId switches the call to the batch endpoint.
 */
package app.goods.detail.coupon

import com.mivarex.store.common.data.ApiResultBean
import com.mivarex.store.data.request.CommentPageReq
import com.mivarex.store.data.response.GoodsCommentPageBean

import app.network.config.ApiServiceFactory
import app.request.retrofit.RetrofitRequest
import app.store.api.shop.ShopApi

import retrofit2.Call

class GoodsCommentLoader : RetrofitRequest<CommentPageReq, ApiResultBean<GoodsCommentPageBean>>() {

    /**
     * SKU codes asked for while a load was running; dispatchResult works through them.
     */
    private val pendingSkus = HashSet<String>()
    private val request = CommentPageReq()
    private var currentResponse: GoodsCommentPageBean? = null
    /**
     * A key holding null still counts as cached, so that SKU is not loaded again.
     */
    val commentCache = HashMap<String, GoodsCommentPageBean?>()

    init {
        setData(request)
    }

    /**
     * Returns true only when the cached page has entries. Example: spuId 42 and SKU "A" unseen.
     * Key "42" is missing, so "A" is mapped to null, cached stays false and a load for A starts.
     */
    fun loadSkuComments(skuCode: String): Boolean {
        val itemId = request.spuId ?: 0
        val response: GoodsCommentPageBean?
        val cached: Boolean
        if (itemId > 0) {
            response = commentCache[itemId.toString()]
            // With a spu set, the spu-level page is copied to the SKU key, even when it is null.
            commentCache[skuCode] = response
            cached = commentCache.containsKey(itemId.toString())
        } else {
            response = commentCache[skuCode]
            cached = commentCache.containsKey(skuCode)
        }
        if (response != null && !response.list.isNullOrEmpty()) {
            return true
        }
        if (!cached) {
            if (isIdle()) {
                request.skuCode = skuCode
                loadWithFlags(3)
            } else {
                pendingSkus.add(skuCode)
            }
        } else {
            // The page is cached but empty, so nothing loads and the SKU leaves the queue.
            pendingSkus.remove(skuCode)
        }
        return false
    }

    fun setSpuId(spuId: Long) {
        if (spuId > 0) {
            request.spuId = spuId
        } else {
            request.spuId = null
        }
    }

    /**
     * Builds the call from the request field rather than data; a spuId above zero selects
     * getBatchComments.
     */
    override fun createCall(data: CommentPageReq?): Call<ApiResultBean<GoodsCommentPageBean>> {
        return if ((request.spuId ?: 0) > 0) {
            ApiServiceFactory.getService(ShopApi::class.java).getBatchComments(request)
        } else {
            ApiServiceFactory.getService(ShopApi::class.java).getCommentList(request)
        }
    }

    override fun dispatchResult(
        success: Boolean,
        code: Int,
        bean: ApiResultBean<GoodsCommentPageBean>?,
        errorMessage: String?
    ) {
        if (success) {
            val itemId = request.spuId ?: 0
            if (itemId > 0) {
                commentCache[itemId.toString()] = bean?.Data
            }
            commentCache[request.skuCode ?: ""] = bean?.Data
            if (pendingSkus.size > 0) {
                // keep going through the queued skus while their comments are already cached
                val iterator = pendingSkus.iterator()
                while (iterator.hasNext()) {
                    if (!loadSkuComments(iterator.next())) {
                        break
                    }
                }
            }
        }
        // Caching runs before this call, so anything it reaches can already read the new entries.
        super.dispatchResult(success, code, bean, errorMessage)
    }
}
