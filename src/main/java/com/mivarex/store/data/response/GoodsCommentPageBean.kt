/*
 * Fixes BasePageListBean's element type to GoodsCommentBean for review pages.
 */
package com.mivarex.store.data.response

import androidx.annotation.Keep
import com.mivarex.store.common.data.BasePageListBean

@Keep
class GoodsCommentPageBean : BasePageListBean<GoodsCommentBean>()
