/*
 * Retrofit declarations for the home, ad, profile, search, category, payment and settings
 * endpoints, annotated with HostName CONFIG_HOST_STORE. Each method returns an unexecuted Call
 * wrapping an ApiResultBean, and the caller must execute or enqueue it.
 */
package app.store.api.shop

import com.mivarex.store.common.data.ApiResultBean
import com.mivarex.store.common.data.HostName
import com.mivarex.store.data.request.DistrReq
import com.mivarex.store.data.request.PaymentMethodReq
import com.mivarex.store.data.request.PaymentSelectReq
import com.mivarex.store.data.request.SearchPageReq
import com.mivarex.store.data.response.AdInfoBean
import com.mivarex.store.data.response.AppSettingBean
import com.mivarex.store.data.response.GoodsClassifyDetailBean
import com.mivarex.store.data.response.HomeDetailBean
import com.mivarex.store.data.response.MineDetailBean
import com.mivarex.store.data.response.PaymentInfoBean
import com.mivarex.store.data.response.PaymentMethodBean
import com.mivarex.store.data.response.SearchHotWordListBean
import com.mivarex.store.data.response.SearchResultBean
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Url

@HostName(name = "CONFIG_HOST_STORE")
interface HomeApi {
    /**
     * Sends a form-encoded POST that carries no parameters.
     */
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @POST("api/v1/home/detail")
    fun getHomeDetail(): Call<ApiResultBean<HomeDetailBean>>

    @GET("api/v1/ad/{type}")
    fun getAd(@Path("type") type: String): Call<ApiResultBean<AdInfoBean>>

    /**
     * Uses the same path as getAd; the two differ only in whether the data is parsed as one ad or
     * as a list.
     */
    @GET("api/v1/ad/{type}")
    fun getAdList(@Path("type") type: String): Call<ApiResultBean<List<AdInfoBean>>>

    @GET("api/v1/profile")
    fun getProfile(): Call<ApiResultBean<MineDetailBean>>

    @POST("api/v1/distr/log")
    fun logDistribution(@Body req: DistrReq): Call<ApiResultBean<Any>>

    /**
     * With a leading slash, Retrofit resolves the path against the host root and drops any path in
     * the base URL, unlike the relative endpoints here.
     */
    @POST("/api/v1/search/hotWord")
    fun getHotWords(): Call<ApiResultBean<SearchHotWordListBean?>>

    /**
     * Both the result wrapper and its data are nullable, so callers must handle a null body.
     */
    @POST("/api/v1/search")
    fun search(@Body req: SearchPageReq): Call<ApiResultBean<SearchResultBean?>?>

    @GET("api/v1/category/detail")
    fun getCategoryDetail(): Call<ApiResultBean<GoodsClassifyDetailBean>>

    @POST
    fun getPaymentInfo(@Url url: String, @Body req: PaymentSelectReq): Call<ApiResultBean<PaymentInfoBean>>

    @POST("pay-api/v1/order/payUrl")
    fun getPaymentUrl(@Body req: PaymentMethodReq): Call<ApiResultBean<PaymentMethodBean>>


    @GET("api/v1/common/h5/blink")
    fun getAppSettings(): Call<ApiResultBean<AppSettingBean>>
}
