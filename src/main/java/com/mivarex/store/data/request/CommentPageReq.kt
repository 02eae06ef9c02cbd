package com.mivarex.store.data.request

import androidx.annotation.Keep
import com.mivarex.store.common.data.BasePageReq

/**
 * Both filters are nullable; paging fields come from BasePageReq.
 */
@Keep
class CommentPageReq(var SkuCode: String? = null, var SpuId: Long? = null) : BasePageReq()
