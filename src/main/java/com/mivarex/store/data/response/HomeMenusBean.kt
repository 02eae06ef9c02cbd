package com.mivarex.store.data.response

import androidx.annotation.Keep

@Keep
class HomeMenusBean : HomeModuleBaseBean() {

    /**
     * Defaults to four blocks per row when the response omits it.
     */
    var Count: Int = 4     //每行块数量
}
