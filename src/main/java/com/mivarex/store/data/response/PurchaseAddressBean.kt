/*
 * Has no fields, so deserializing JSON into it captures no values.
 */
package com.mivarex.store.data.response

import androidx.annotation.Keep

@Keep
class PurchaseAddressBean {
}
