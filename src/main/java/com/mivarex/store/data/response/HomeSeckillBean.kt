package com.mivarex.store.data.response

import androidx.annotation.Keep

/**
 * Start and end are Unix timestamps per their names.
 */
@Keep
class HomeSeckillBean : HomeModuleBaseBean() {
    var ActivityId/*活动id*/: Long = 0
    var StartTimeUnix/*开始时间*/: Long = 0
    var EndTimeUnix/*结束时间*/: Long = 0
}
