/*
 * Request type with no fields, kept intact by @Keep.
 */
package com.mivarex.store.data.request

import androidx.annotation.Keep

@Keep
class HomeReq
