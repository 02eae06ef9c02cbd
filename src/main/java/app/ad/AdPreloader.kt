/*
 * Fetches one ad of the given type through Retrofit, preloads its image with Glide, and decides
 * whether the ad may be shown. A successful result passes through dispatchResult, which starts the
 * image preload before handing the result on. The Glide listener sets the bean's prepared flag,
 * which shouldShow and getCurrentAd read. markShown records the ad id and day in shared
 * preferences under a key built from the type's path, and the next instance restores that record
 * in init.
 */
package app.ad

import android.graphics.drawable.Drawable
import app.context.ModuleHub
import app.prefs.SharedPrefs
import app.request.retrofit.RetrofitRequest
import app.store.api.shop.HomeApi
import app.network.config.ApiServiceFactory
import com.mivarex.store.common.data.ApiResultBean
import com.mivarex.store.data.response.AdInfoBean
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import retrofit2.Call
import java.text.SimpleDateFormat
import java.util.Date

/**
 * The call factory ignores its Any argument and always requests the ad for this instance's type
 * path.
 */
class AdPreloader(private val type: AdType) : RetrofitRequest<Any, ApiResultBean<AdInfoBean>>({ o -> createAdCall(type, o) }) {


    companion object {
        private fun createAdCall(type: AdType, o: Any?): Call<ApiResultBean<AdInfoBean>> {
            return ApiServiceFactory.getService(HomeApi::class.java).getAd(type.path)
        }
    }

    private val storageKey = "last_show_ad_${type.path}"
    // Computed once at construction, so an instance kept past midnight still compares against the
    // earlier day.
    private val todayDate = SimpleDateFormat("yyyyMMdd").format(Date())

    private var lastShownId: String? = null
    private var lastShownDate: String? = null

    // Kept only in memory and set only by markShown, so the show-once policy starts over with each
    // new instance.
    private var shownOnce: Boolean = false

    init {
        // Stored as "<adId>-<yyyyMMdd>"
        val s = SharedPrefs.getString(storageKey).orEmpty()
        // An empty or dash-free stored value splits into a single element, which leaves both
        // fields null.
        val list = s.split("-")
        if (list.size > 1) {
            lastShownId = list[0]
            lastShownDate = list[1]
        }
    }

    fun getType(): AdType {
        return type
    }

    fun getCurrentAd(): AdInfoBean? {
        return if (shouldShow()) {
            result?.data
        } else {
            null
        }
    }

    override fun dispatchResult(success: Boolean, code: Int, bean: ApiResultBean<AdInfoBean>?, message: String?) {
        if (success && bean != null && bean.Data != null) {
            // The Glide preload finishes asynchronously, so the prepared flag is set after this
            // method has already dispatched.
            preloadImage(bean.Data!!)
        }
        super.dispatchResult(success, code, bean, message)
    }

    class PreloadListener(private val bean: AdInfoBean) : RequestListener<Drawable> {
        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
            bean.prepared = false
            // Returning false leaves the failure to Glide's normal handling.
            return false
        }

        override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
            bean.prepared = true
            return false
        }
    }

    private fun preloadImage(bean: AdInfoBean) {
        Glide.with(ModuleHub.getContext()).load(bean.imgUrl).listener(PreloadListener(bean)).preload()
    }

    fun markShown() {
        // With no loaded ad nothing is recorded or persisted.
        val data = result?.data ?: return
        lastShownDate = todayDate
        lastShownId = data.id.toString()
        shownOnce = true
        SharedPrefs.putValue(storageKey, "$lastShownId-$lastShownDate")
    }

    fun shouldShow(): Boolean {
        // A missing ad or an image that is not ready hides the ad. A recorded id that differs from
        // this ad's id shows it whatever the tactics value. For a recorded id 7, ad 7 with tactics
        // 1 is hidden if it was already shown today and shown again on a later day.
        val data = result?.data ?: return false
        if (!data.prepared) {
            return false
        }
        if (lastShownId != data.id.toString()) {
            return true
        }
        if (data.appShowTactics == 1 && lastShownDate == todayDate) {  // 每天一次
            return false
        } else if (data.appShowTactics == 2) {  // 仅一次
            if (shownOnce) {
                return false
            }
        }
        return true
    }
}
