/*
 * Holds the home detail request and the popup ad preloader as shared state. Every module in each
 * detail result's list is formatted before the result is passed on, and resetLoaders resets both
 * loaders and loads them again with the same flag.
 */
package app.home.module

import app.request.retrofit.RetrofitRequest
import app.store.api.shop.HomeApi
import app.network.config.ApiServiceFactory
import app.ad.AdPreloader
import app.ad.PopupType
import com.mivarex.store.common.data.ApiResultBean
import com.mivarex.store.data.response.HomeDetailBean
import retrofit2.Call

/**
 * 首页loader
 */
object HomeDetailLoader {
    val detailLoader: RetrofitRequest<Any, ApiResultBean<HomeDetailBean>> =
        object :
            RetrofitRequest<Any, ApiResultBean<HomeDetailBean>>({ requestDetail() }) {
            override fun dispatchResult(
                isSuccess: Boolean,
                code: Int,
                bean: ApiResultBean<HomeDetailBean>?,
                msg: String?
            ) {
                // Formatting runs before super.dispatchResult, so receivers already see itemType
                // and the parsed data set; a null bean, Data or list skips it.
                bean?.Data?.list?.forEach {
                    formatModule(it)
                }
                super.dispatchResult(isSuccess, code, bean, msg)
            }
        }

    private fun requestDetail(): Call<ApiResultBean<HomeDetailBean>> {
        return ApiServiceFactory.getService(HomeApi::class.java).getHomeDetail()
    }

    fun resetLoaders() {
        detailLoader.apply {
            reset()
            loadWithFlags(2)
        }
        statsHelper.apply {
            reset()
            loadWithFlags(2)
        }
    }

    val statsHelper = AdPreloader(PopupType)
}
