/*
 * Request holding one order id, which is 0 unless set.
 */
package com.mivarex.store.data.request

import androidx.annotation.Keep

@Keep
data class PaymentMethodReq(

	/**
	 * 订单ID
	 */
	var OrderId: Long = 0,
)
