package com.mivarex.store.data.response

import android.annotation.SuppressLint
import androidx.annotation.Keep
import app.timer.ResourceStrings
import com.mivarex.store.goods.R
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

@Keep
class GoodsSkuActivityBean (
    var Id: Long = 0,
    var ActivityType: Int = 0,
    var ActivityPrice: String? = null,
    var Stock: Int = -1,
    var StartTime: String? = null,
    var TagUrl: String? = null,
    var EndTime: String? = null,
    var TimeRangeMs: Long? = null,
) {


    companion object{
        private const val GOODS_ACTIVITY_SCEKILL = 1//秒杀
        private const val GOODS_ACTIVITY_FULL_MINUS =2//满减

        fun getSeckillType():Int{
           return GOODS_ACTIVITY_SCEKILL
        }

        fun getFullMinusType():Int{
            return GOODS_ACTIVITY_FULL_MINUS
        }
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
     * Milliseconds left until EndTime, negative once it has passed. With a null EndTime the cached
     * date is the time of the first call, so later calls go ever more negative.
     */
    fun beforeEnd(): Long {
        if (null == endDateCache) {
            // The parsed date is cached, so changing EndTime afterwards has no effect on this
            // bean.
            endDateCache = EndTime?.let { dateParser.parse(it) } ?: Date()
        }
        return (endDateCache ?: Date()).time - Date().time

    }
    @Throws(ParseException::class)
    fun beforeStart(): Long {

        if(null == startDateCache){
            startDateCache = StartTime?.let { dateParser.parse(it) } ?: Date()
        }
        return Date().time - (startDateCache?:Date()).time

    }

    /**
     * Returns null for any ActivityType other than 1 or 2.
     */
    fun getActivityName(): String? {

        return when(ActivityType){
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
