/*
 * Retrofit declarations for goods detail, recommendations, cart, order pricing and submission,
 * comments, coupons, group goods and purchase limits, on the CONFIG_HOST_STORE host. Most
 * endpoints post a request bean as the body, serialized by whatever converter the service factory
 * configures. Each call returns an ApiResultBean whose data type is the endpoint's response bean.
 */
package app.store.api.shop

import com.mivarex.store.common.data.ApiResultBean
import com.mivarex.store.common.data.HostName
import com.mivarex.store.data.request.CommentPageReq
import com.mivarex.store.data.request.CouponMinePageReq
import com.mivarex.store.data.request.CouponPeq
import com.mivarex.store.data.request.CouponQueryReq
import com.mivarex.store.data.request.GoodsDetailPeq
import com.mivarex.store.data.request.GoodsGroupPageReq
import com.mivarex.store.data.request.PurchaseCalculationReq
import com.mivarex.store.data.request.PurchaseLimitReq
import com.mivarex.store.data.request.PurchaseSubmitReq
import com.mivarex.store.data.request.RecommendPageReq
import com.mivarex.store.data.request.ShoppingCartModifyCountReq
import com.mivarex.store.data.request.ShoppingCartOperateReq
import com.mivarex.store.data.response.CouponBean
import com.mivarex.store.data.response.CouponListBean
import com.mivarex.store.data.response.GoodPurchaseLimitBean
import com.mivarex.store.data.response.GoodsCommentPageBean
import com.mivarex.store.data.response.GoodsDetailInfoBean
import com.mivarex.store.data.response.OrderCodeBean
import com.mivarex.store.data.response.PurchaseInfoBean
import com.mivarex.store.data.response.PurchasePriceBean
import com.mivarex.store.data.response.RecommendListBean
import com.mivarex.store.data.response.ShoppingCartGoodsDetailBean
import com.mivarex.store.data.response.ShoppingCartPriceBean
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST

@HostName(name = "CONFIG_HOST_STORE")
interface ShopApi {
    @POST("api/v1/goods/detail")
    fun getGoodsDetail(@Body req: GoodsDetailPeq): Call<ApiResultBean<GoodsDetailInfoBean>>

    @POST("api/v1/recommend/list")
    fun getRecommendList(@Body req: RecommendPageReq): Call<ApiResultBean<RecommendListBean>>

    /**
     * The cart count arrives directly as an Int in the data field.
     */
    @GET("api/v1/cart/count")
    fun getCartCount(): Call<ApiResultBean<Int>>

    @GET("api/v1/cart/list")
    fun getCartList(): Call<ApiResultBean<ShoppingCartGoodsDetailBean>>

    @POST("api/v1/cart/edit")
    fun editCart(@Body req: ShoppingCartOperateReq): Call<ApiResultBean<ShoppingCartPriceBean>>

    /**
     * A form-encoded POST with no parameters, returning no typed data.
     */
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @POST("api/v1/cart/clear/failure")
    fun clearFailureCart(): Call<ApiResultBean<Any>>

    @POST("api/v1/cart/add")
    fun addToCart(@Body req: ShoppingCartModifyCountReq): Call<ApiResultBean<Any>>

    /**
     * Shares PurchaseCalculationReq with getSettlementInfo but returns only the price breakdown.
     */
    @POST("api/v1/order/amount/calculation")
    fun calculateAmount(@Body req: PurchaseCalculationReq): Call<ApiResultBean<PurchasePriceBean>>

    /**
     * The same request as calculateAmount, returning the full settlement information.
     */
    @POST("api/v1/order/settlement/info")
    fun getSettlementInfo(@Body req: PurchaseCalculationReq): Call<ApiResultBean<PurchaseInfoBean>>

    /**
     * Shares its request and response types with getBatchComments and differs only in the endpoint
     * path.
     */
    @POST("api/v1/comment/goods/list")
    fun getCommentList(@Body req: CommentPageReq): Call<ApiResultBean<GoodsCommentPageBean>>

    /**
     * The leading slash makes this and the other coupon and group-goods paths resolve from the
     * host root rather than from the base URL's path.
     */
    @POST("/api/v1/coupon/recommendation")
    fun getCouponRecommendation(@Body req: CouponQueryReq): Call<ApiResultBean<CouponListBean>>

    @POST("/api/v1/coupon/receive")
    fun receiveCoupon(@Body req: CouponPeq): Call<ApiResultBean<CouponBean>>

    @POST("/api/v1/my/coupon")
    fun getMyCoupons(@Body req: CouponMinePageReq): Call<ApiResultBean<CouponListBean>>

    @POST("api/v1/comment/goods/batch")
    fun getBatchComments(@Body req: CommentPageReq): Call<ApiResultBean<GoodsCommentPageBean>>

    /**
     * Returns the same RecommendListBean shape as getRecommendList, so both can feed one list
     * adapter type.
     */
    @POST("/api/v1/goods/group/goodsList")
    fun getGroupGoods(@Body req: GoodsGroupPageReq): Call<ApiResultBean<RecommendListBean>>

    /**
     * On success the data holds the OrderCodeBean for the new order.
     */
    @POST("api/v1/order/submit")
    fun submitOrder(@Body req: PurchaseSubmitReq): Call<ApiResultBean<OrderCodeBean>>

    @POST("api/v1/order/goods/limit")
    fun checkPurchaseLimit(@Body req: PurchaseLimitReq): Call<ApiResultBean<GoodPurchaseLimitBean>>
}
