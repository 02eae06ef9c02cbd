// Part of the shop backend stand-in (see StoreBackend.kt).
package com.mivarex.store.backend

import com.mivarex.store.backend.GoodsRoutes.goods
import com.mivarex.store.backend.GoodsRoutes.listItem

/**
 * The category tab (HomeApi.getCategoryDetail): the catalogue's "categories", each with its goods
 * on sale (by CategoryId), and the hot words for the search bar.
 */
object CategoryRoutes : Routes {
    override fun register(backend: StoreBackend) = with(backend) {
        get("api/v1/category/detail") {
            val categories = catalogue.getAsJsonArray("categories").mapIndexed { i, it ->
                val category = it.asJsonObject
                mapOf("Id" to category["Id"].asLong, "Name" to category["Name"].asString, "Seq" to i + 1,
                    "ProductList" to goods().filter { g -> g["CategoryId"] == category["Id"] && g["OffSale"]?.asBoolean != true }.map { g -> listItem(g) + ("Id" to g["Id"].asLong) })
            }
            ok(mapOf("Id" to 1, "Name" to "分类", "SearchWords" to catalogue["hotWords"], "CategoryList" to categories))
        }
    }
}
