package com.mivarex.store.data.response

import androidx.annotation.Keep

@Keep
data class NameIdBean(
        var Name: String? = null,
        var Id:Long = 0
)
