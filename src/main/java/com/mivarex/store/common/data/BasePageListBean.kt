/*
 * Gson-mapped page of results with a total count, which decides whether more pages exist.
 */
package com.mivarex.store.common.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
open class BasePageListBean<T> {
    @SerializedName("List") var list: MutableList<T>? = null
    @SerializedName("Total") var total: Int = 0 //"(int)泛型T的总数？"

    //分页请求的信息
    private var currentPage: Int = 0
    /**
     * Also stores the requested page, which isFirstPage reads; before the first call currentPage
     * is 0 and isFirstPage reports true.
     */
    fun hasMore(pageReq: BasePageReq): Boolean {
        //保存页码
        currentPage = pageReq.page
        val listSize = list?.size ?: 0
        return if (listSize <= 0) false
        else {
            // With page 2, size 10 and total 25, 20 < 25 gives true. With no total, a full page of
            // 10 items implies more.
            if (total == 0) listSize >= pageReq.pageSize //无总数时按本页数量判断
            else (pageReq.page * pageReq.pageSize) < total //按总数判断
        }
    }

    //判断是否为第一页
    fun isFirstPage(): Boolean {
        return currentPage <= 1
    }
}
