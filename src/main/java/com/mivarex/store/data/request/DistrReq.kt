/*
 * Request body of two optional strings, both null by default.
 */
package com.mivarex.store.data.request

import androidx.annotation.Keep

@Keep
class DistrReq(
	/**
	 * 分销ID
	 */
	var DistrId: String? = null,

	/**
	 * 访问页面的URL
	 */
	var RouteUrl: String? = null,
)
