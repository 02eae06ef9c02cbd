// Part of the shop backend stand-in (see StoreBackend.kt).
package com.mivarex.store.backend

import java.security.MessageDigest

/**
 * The update service (UpdateManager, upgrade/check/{appId}): a version older than the catalogue's
 * "update" gets it with the package's URL, size and MD5; the package is served at upgrade/file/{version}.
 */
object UpdateRoutes : Routes {
    /** ApiResultBean code for "no newer version" (UpdateManager reads codes below 300 as up to date). */
    const val UP_TO_DATE = 204

    override fun register(backend: StoreBackend) = with(backend) {
        post("upgrade/check/{appId}") { call ->
            val latest = catalogue.getAsJsonObject("update")
            val sent = call.json().get("Version")?.asString.orEmpty()
            val dst = latest.get("DstVersion").asString
            if (compare(sent, dst) >= 0) return@post fail(UP_TO_DATE, "已是最新版本")
            val file = latest.get("File").asString.toByteArray()
            val md5 = MessageDigest.getInstance("MD5").digest(file).joinToString("") { "%02x".format(it) }
            ok(mapOf("AppName" to latest.get("AppName").asString, "SrcVersion" to sent, "DstVersion" to dst,
                "Description" to latest.get("Description").asString, "IsForceUpdate" to latest.get("IsForceUpdate").asBoolean,
                "FileUrl" to "http://${call.header("Host")}/upgrade/file/$dst", "FileSize" to file.size, "FileValidation" to md5))
        }
        get("upgrade/file/{version}") { Answer(200, catalogue.getAsJsonObject("update").get("File").asString) }
    }

    /** Dotted versions compared number by number. */
    private fun compare(a: String, b: String): Int {
        val x = a.split('.').map { it.toIntOrNull() ?: 0 }
        val y = b.split('.').map { it.toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(x.size, y.size)) {
            val d = x.getOrElse(i) { 0 } - y.getOrElse(i) { 0 }
            if (d != 0) return d
        }
        return 0
    }
}
