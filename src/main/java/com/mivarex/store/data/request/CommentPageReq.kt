/*
 * Paging request for comments that names one SKU by code and its SPU by id.
 */
package com.mivarex.store.data.request

import androidx.annotation.Keep
import com.mivarex.store.common.data.BasePageReq
import com.google.gson.annotations.SerializedName

@Keep
class CommentPageReq(@SerializedName("SkuCode") var skuCode: String? = null, @SerializedName("SpuId") var spuId: Long? = null) : BasePageReq()
