package com.mivarex.store.data.response

import android.annotation.SuppressLint
import androidx.annotation.Keep
import app.timer.ResourceStrings
import com.mivarex.store.goods.R
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import com.google.gson.annotations.SerializedName

@Keep
class GoodsSkuActivityBean (
    @SerializedName("Id") var id: Long = 0,
    @SerializedName("ActivityType") var activityType: Int = 0,
    @SerializedName("ActivityPrice") var activityPrice: String? = null,
    @SerializedName("Stock") var stock: Int = -1,
    @SerializedName("StartTime") var startTime: String? = null,
    @SerializedName("TagUrl") var tagUrl: String? = null,
    @SerializedName("EndTime") var endTime: String? = null,
    var TimeRangeMs: Long? = null,
) {


    companion object{
        private const val GOODS_ACTIVITY_SCEKILL = 1//秒杀
        private const val GOODS_ACTIVITY_FULL_MINUS =2//满减

        val seckillType: Int get() {
           return GOODS_ACTIVITY_SCEKILL
        }

        val fullMinusType: Int get() {
            return GOODS_ACTIVITY_FULL_MINUS
        }

        /** 不可用券的活动类型（秒杀） */
        fun getNoCouponType(): Int = GOODS_ACTIVITY_SCEKILL
    }

    var endDateCache: Date? = null //  结束时间date
    var startDateCache: Date? = null //  开始时间date
    /**
     * SimpleDateFormat keeps state between parses, so each instance owns its own parser and must
     * not share it across threads.
     */
    @SuppressLint("SimpleDateFormat")
    private val dateParser = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

    /**
     * Milliseconds left until endTime, negative once it has passed. With a null endTime the cached
     * date is the time of the first call, so later calls go ever more negative.
     */
    fun beforeEnd(): Long {
        if (null == endDateCache) {
            // The parsed date is cached, so changing endTime afterwards has no effect on this
            // bean.
            endDateCache = endTime?.let { dateParser.parse(it) } ?: Date()
        }
        return (endDateCache ?: Date()).time - Date().time

    }
    @Throws(ParseException::class)
    fun beforeStart(): Long {

        if(null == startDateCache){
            startDateCache = startTime?.let { dateParser.parse(it) } ?: Date()
        }
        return Date().time - (startDateCache?:Date()).time

    }

    /**
     * Returns null for any activityType other than 1 or 2.
     */
    fun getActivityName(): String? {

        return when(activityType){
            GOODS_ACTIVITY_SCEKILL ->{
                ResourceStrings.getString(R.string.bsstore_goods_activity_scekill)
            }
            GOODS_ACTIVITY_FULL_MINUS ->{
                ResourceStrings.getString(R.string.bsstore_goods_activity_full_minus)
            }
            else->null
        }


    }
}
