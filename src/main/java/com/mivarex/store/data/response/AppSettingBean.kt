/*
 * Holds a single nullable Path value read from a settings response.
 */
package com.mivarex.store.data.response

import androidx.annotation.Keep

@Keep
class AppSettingBean  {
    var Path:String? = null
}
