package com.mivarex.store.data.request

import androidx.annotation.Keep
import com.mivarex.store.common.data.BasePageReq

/**
 * Only GroupId is added; paging fields come from BasePageReq.
 */
@Keep
class GoodsGroupPageReq(var GroupId: Long) : BasePageReq()
