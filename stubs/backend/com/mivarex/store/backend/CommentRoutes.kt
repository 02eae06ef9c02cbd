// Part of the shop backend stand-in (see StoreBackend.kt).
package com.mivarex.store.backend

import com.google.gson.JsonObject
import com.mivarex.store.backend.GoodsRoutes.goods
import com.mivarex.store.backend.GoodsRoutes.skus

/**
 * Goods comments from the catalogue's "comments" rows ([SKU code, user, score, text, appended
 * text, shop reply]), paged: by SKU code (list) or for all SKUs of an SPU (batch). Every third
 * comment carries a picture.
 */
object CommentRoutes : Routes {
    override fun register(backend: StoreBackend) = with(backend) {
        post("api/v1/comment/goods/list") { call -> page(call, comments().filter { it.first == call.json()["SkuCode"]?.asString }) }
        post("api/v1/comment/goods/batch") { call ->
            val codes = goods().find { it["Id"] == call.json()["SpuId"] }?.let { g -> skus(g).map { it["SkuCode"].asString } }.orEmpty()
            page(call, comments().filter { it.first in codes })
        }
    }

    private fun StoreBackend.page(call: BackendCall, list: List<Pair<String, JsonObject>>) =
        ok(mapOf("List" to GoodsRoutes.page(list.map { it.second }, call.json()), "Total" to list.size))

    /** (SKU code, GoodsCommentBean) for every catalogue comment, newest first. */
    private fun StoreBackend.comments(): List<Pair<String, JsonObject>> =
        catalogue.getAsJsonArray("comments").mapIndexed { i, it ->
            val row = it.asJsonArray.map { v -> v.asString }
            val id = i + 1L
            fun part(text: String) = JsonObject().apply {
                addProperty("Id", id)
                addProperty("CommentId", id)
                addProperty("Content", text)
                addProperty("UserName", if (text == row[5]) "官方客服" else row[1])
            }
            row[0] to JsonObject().apply {
                add("Comment", part(row[3]).apply {
                    addProperty("Score", row[2].toInt())
                    addProperty("UserId", 1000 + id)
                    addProperty("UserAvatar", "img/avatar.png")
                    addProperty("CreatedAt", "2024-03-%02d 10:00:00".format(id))
                    add("Urls", gson.toJsonTree(if (id % 3 == 0L) listOf("img/comment-$id.png") else emptyList()))
                })
                if (row[4].isNotEmpty()) add("CommentAppend", part(row[4]))
                if (row[5].isNotEmpty()) add("CommentReply", part(row[5]))
            }
        }.reversed()
}
