// Part of the shop backend stand-in (see StoreBackend.kt).
package com.mivarex.store.backend

import com.mivarex.store.backend.GoodsRoutes.goods
import com.mivarex.store.backend.GoodsRoutes.listItem

/**
 * Search (HomeApi.getHotWords, HomeApi.search): the catalogue's "hotWords", and the goods on sale
 * whose name holds the search word (case ignored), a page at a time.
 */
object SearchRoutes : Routes {
    override fun register(backend: StoreBackend) = with(backend) {
        post("api/v1/search/hotWord") { ok(mapOf("List" to catalogue["hotWords"])) }
        post("api/v1/search") { call ->
            val req = call.json()
            val word = req["SearchWord"]?.takeUnless { it.isJsonNull }?.asString.orEmpty()
            val found = goods().filter { word.isNotEmpty() && it["OffSale"]?.asBoolean != true && it["Name"].asString.contains(word, ignoreCase = true) }.map { listItem(it) }
            ok(mapOf("List" to GoodsRoutes.page(found, req), "Total" to found.size))
        }
    }
}
