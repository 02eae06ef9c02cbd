// Part of the shop backend stand-in (see StoreBackend.kt).
package com.mivarex.store.backend

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.io.File

/**
 * The signed-in user's addresses (UserApi address endpoints), kept per user (the Token header the app
 * sends), with one default among them. Area names come from the codes through the app's own area tree.
 */
object AddressRoutes : Routes {
    /** ApiResultBean.Code when the Token is missing or unknown. */
    const val NOT_LOGGED_IN = 401

    private val areaNames: Map<String, String> by lazy {
        val names = HashMap<String, String>()
        fun walk(items: JsonArray?) {
            items?.forEach {
                val area = it.asJsonObject
                names[area["Code"].asString] = area["Name"].asString
                walk(area.getAsJsonArray("Children"))
            }
        }
        walk(Gson().fromJson(File(System.getProperty("basedir", "."),
            "src/main/assets/bsstore_address.json").readText(), JsonArray::class.java))
        names
    }

    override fun register(backend: StoreBackend) = with(backend) {
        post("api/v1/user/address/list") { call ->
            addresses(call) { list ->
                val page = call.json()["Page"]?.asInt ?: 1
                val size = call.json()["PageSize"]?.asInt ?: 10
                ok(mapOf("List" to list.drop((page - 1) * size).take(size), "Total" to list.size))
            }
        }
        post("api/v1/user/address/detail") { call ->
            addresses(call) { list -> list.find { it["Id"] == call.json()["Id"] }?.let { ok(it) } ?: fail(StoreBackend.NOT_FOUND, "地址不存在") }
        }
        post("api/v1/user/address/add") { call ->
            addresses(call) { list ->
                val row = withAreaNames(call.json())
                row.addProperty("Id", (state.addresses.values.flatten().maxOfOrNull { it["Id"].asLong } ?: 0) + 1)
                list.add(row)
                keepOneDefault(list, row)
                ok(true)
            }
        }
        post("api/v1/user/address/update") { call ->
            addresses(call) { list ->
                val index = list.indexOfFirst { it["Id"] == call.json()["Id"] }
                if (index < 0) return@addresses fail(StoreBackend.NOT_FOUND, "地址不存在")
                list[index] = withAreaNames(call.json())
                keepOneDefault(list, list[index])
                ok(true)
            }
        }
        post("api/v1/user/address/delete") { call ->
            addresses(call) { list ->
                if (!list.removeIf { it["Id"] == call.json()["Id"] }) return@addresses fail(StoreBackend.NOT_FOUND, "地址不存在")
                keepOneDefault(list, null)
                ok(true)
            }
        }
    }

    private fun StoreBackend.addresses(call: BackendCall, handle: (MutableList<JsonObject>) -> Answer): Answer {
        val user = user(call) ?: return fail(NOT_LOGGED_IN, "请先登录")
        return handle(state.addresses.getOrPut(user) { ArrayList() })
    }

    private fun withAreaNames(row: JsonObject): JsonObject {
        for ((code, name) in listOf("ProvinceCode" to "Province", "CityCode" to "City", "RegionCode" to "Region")) {
            row.addProperty(name, areaNames[row[code]?.asString])
        }
        return row
    }

    /** A new default clears the others; with none left, the first address becomes the default. */
    private fun keepOneDefault(list: List<JsonObject>, changed: JsonObject?) {
        val default = changed?.takeIf { it["DefaultStatus"]?.asInt == 1 }
            ?: list.firstOrNull { it["DefaultStatus"]?.asInt == 1 } ?: list.firstOrNull()
        list.forEach { it.addProperty("DefaultStatus", if (it === default) 1 else 2) }
    }
}
