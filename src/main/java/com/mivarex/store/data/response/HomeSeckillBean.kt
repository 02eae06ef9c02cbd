/*
 * Adds the seckill activity id and its start and end Unix timestamps to the inherited module
 * fields.
 */
package com.mivarex.store.data.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class HomeSeckillBean : HomeModuleBaseBean() {
    @SerializedName("ActivityId") var activityId/*活动id*/: Long = 0
    @SerializedName("StartTimeUnix") var startTimeUnix/*开始时间*/: Long = 0
    @SerializedName("EndTimeUnix") var endTimeUnix/*结束时间*/: Long = 0
}
