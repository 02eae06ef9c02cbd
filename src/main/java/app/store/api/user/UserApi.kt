/*
 * Retrofit declarations for login, account check, share config, compliance info and address
 * management on the CONFIG_HOST_STORE host.
 */
package app.store.api.user

import com.mivarex.store.common.data.ApiResultBean
import com.mivarex.store.common.data.BasePageReq
import com.mivarex.store.common.data.HostName
import com.mivarex.store.data.BsStoreUserBean
import com.mivarex.store.project.address.data.AddressInfoBean
import com.mivarex.store.project.address.data.TotalAddressListBean
import com.mivarex.store.project.agreement.AgreementBean
import com.mivarex.store.project.share.ShareConfigBean
import com.mivarex.store.project.share.ShareConfigReq
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST

@HostName(name = "CONFIG_HOST_STORE")
interface UserApi {
    /**
     * Takes a raw RequestBody, so the caller chooses both the content and its media type.
     */
    @POST("api/v1/account/appLogin")
    fun appLogin(@Body body: RequestBody): Call<ApiResultBean<BsStoreUserBean>>

    /**
     * The leading slash makes this path resolve from the host root, unlike the other address
     * endpoints.
     */
    @POST("/api/v1/user/address/add")
    fun addAddress(@Body address: AddressInfoBean): Call<ApiResultBean<Any>>

    @POST("api/v1/wxShare/GetAppShareConfig")
    fun getShareConfig(@Body req: ShareConfigReq): Call<ApiResultBean<ShareConfigBean>>

    @GET("api/v1/account/check")
    fun checkAccount(): Call<ApiResultBean<Any>>

    @POST("api/v1/user/address/update")
    fun updateAddress(@Body address: AddressInfoBean): Call<ApiResultBean<Any>>

    /**
     * A form-encoded POST with no parameters.
     */
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @POST("api/v1/compliance/info")
    fun getComplianceInfo(): Call<ApiResultBean<AgreementBean>>

    @POST("api/v1/user/address/list")
    fun listAddresses(@Body req: BasePageReq): Call<ApiResultBean<TotalAddressListBean>>

    /**
     * Detail and delete both post a whole AddressInfoBean as the body.
     */
    @POST("api/v1/user/address/detail")
    fun getAddressDetail(@Body address: AddressInfoBean): Call<ApiResultBean<AddressInfoBean>>

    @POST("api/v1/user/address/delete")
    fun deleteAddress(@Body address: AddressInfoBean): Call<ApiResultBean<Any>>
}
