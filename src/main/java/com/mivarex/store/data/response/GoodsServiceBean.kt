/*
 * Gson-mapped service entry holding the "Name" and "Description" text, both null when absent.
 */
package com.mivarex.store.data.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class GoodsServiceBean {
    @SerializedName("Name") var name: String? = null
    @SerializedName("Description") var description: String? = null
}
