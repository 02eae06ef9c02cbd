/*
 * Holds the user's phone, nickname and avatar, each a nullable string that stays null when its key
 * is absent.
 */
package com.mivarex.store.data.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class MineUserBean {
    @SerializedName("Phone") var phone/*手机*/: String? = null
    @SerializedName("NickName") var nickName/*昵称*/: String? = null
    @SerializedName("Avatar") var avatar/*头像*/: String? = null
}
