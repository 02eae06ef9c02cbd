/*
 * Payment selection request; PayId must be given, while the other fields default to null.
 */
package com.mivarex.store.data.request

import androidx.annotation.Keep

@Keep
data class PaymentSelectReq(
	var PayId: Long,
	var Sign: String? = null,
	var TimeStamp: String? = null,
	/**
	 * 期数
	 */
	var HbFqNum: String? = null,
	var HbFqSellerPercent: String? = null
)
