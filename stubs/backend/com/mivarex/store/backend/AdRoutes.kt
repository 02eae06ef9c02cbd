// Part of the shop backend stand-in (see StoreBackend.kt).
package com.mivarex.store.backend

import com.google.gson.JsonObject
import java.text.SimpleDateFormat
import java.util.Date

/** Ads (HomeApi.getAd / getAdList): the live ads of a position from the catalogue. */
object AdRoutes : Routes {
    /** Positions the app reads as one ad (HomeApi.getAd); the others answer a list. */
    private val onePerPosition = setOf("opening", "popup")

    override fun register(backend: StoreBackend) = with(backend) {
        // a position may have two segments, e.g. category/banner
        for (path in listOf("api/v1/ad/{type}", "api/v1/ad/{type}/{place}")) get(path) { call ->
            val type = call.path.substringAfter("api/v1/ad/")
            val live = liveAds(call, type) ?: return@get fail(StoreBackend.NOT_FOUND, "广告位不存在: $type")
            if (type in onePerPosition) ok(live.firstOrNull()) else ok(live)
        }
    }

    /** The live ads of a position with their images on this host, or null for an unknown position. */
    fun StoreBackend.liveAds(call: BackendCall, type: String): List<JsonObject>? {
        val ads = catalogue.getAsJsonObject("ads").getAsJsonArray(type) ?: return null
        val host = "http://${call.header("Host")}/"
        return ads.map { it.asJsonObject }.filter { isLive(it) }.map { ad ->
            ad.deepCopy().apply { addProperty("ImgUrl", host + ad.get("ImgUrl").asString) }
        }
    }

    /** On (Status 1) and within its optional StartTime..EndTime. */
    private fun isLive(ad: JsonObject): Boolean {
        val now = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())
        fun time(name: String) = ad.get(name)?.takeUnless { it.isJsonNull }?.asString
        return ad.get("Status").asInt == 1 && time("StartTime").orEmpty() <= now && (time("EndTime") ?: now) >= now
    }
}
