package com.mivarex.store.data.response

import androidx.annotation.Keep

/**
 * All fields are nullable and default to null.
 */
@Keep
class MineUserBean {
    var Phone/*手机*/: String? = null
    var NickName/*昵称*/: String? = null
    var Avatar/*头像*/: String? = null
}
