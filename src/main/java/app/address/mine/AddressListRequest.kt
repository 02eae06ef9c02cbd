/*
 * Loads up to 100 of the user's addresses in one page through UserApi.listAddresses. Before the
 * base class delivers a successful result, it moves the first default address to the front.
 */
package app.address.mine

import app.request.retrofit.RetrofitRequest
import app.store.api.user.UserApi
import app.network.config.ApiServiceFactory
import com.mivarex.store.common.data.ApiResultBean
import com.mivarex.store.common.data.BasePageReq
import com.mivarex.store.project.address.data.TotalAddressListBean
import retrofit2.Call

class AddressListRequest : RetrofitRequest<BasePageReq, ApiResultBean<TotalAddressListBean>>() {
    /**
     * One request body is built once and reused; createCall ignores its argument and always sends
     * this instance.
     */
    private val req: BasePageReq = BasePageReq()

    init {
        req.pageSize = 100
        data = req
    }

    override fun createCall(req: BasePageReq?): Call<ApiResultBean<TotalAddressListBean>>? {
        return ApiServiceFactory.getService(UserApi::class.java).listAddresses(this.req)
    }

    override fun dispatchResult(success: Boolean, code: Int, result: ApiResultBean<TotalAddressListBean>?, message: String?) {
        if (success) {
            var addressList = result?.Data?.list
            if (addressList?.isNotEmpty() == true) {
                // 默认地址移到列表首位
                for (i in addressList.indices) {
                    if (addressList[i].isDefault) {
                        val ttype = addressList[i]
                        addressList.removeAt(i)
                        addressList.add(0, ttype)
                        break
                    }
                }
                result?.Data?.list = addressList
            }
        }
        // Failed results pass through unchanged.
        super.dispatchResult(success, code, result, message)
    }
}
