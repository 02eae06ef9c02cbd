/*
 * Gson response model holding a nullable name and a Long id that defaults to zero.
 */
package com.mivarex.store.data.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class NameIdBean(
        @SerializedName("Name") var name: String? = null,
        @SerializedName("Id") var id:Long = 0
)
