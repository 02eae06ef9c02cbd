// Part of the shop backend stand-in (see StoreBackend.kt).
package com.mivarex.store.backend

import java.util.UUID

/**
 * Sign-in (UserApi.appLogin): the sign-in stand-in's code is the account typed there; it is exchanged
 * for a user of that name (its Uid and UnionId made from it) and a new token. Agreement versions
 * (UserApi.getComplianceInfo) come from the catalogue.
 */
object AccountRoutes : Routes {
    /** Refusal code for an empty or unknown authorisation code. */
    const val BAD_CODE = 400

    override fun register(backend: StoreBackend) = with(backend) {
        post("api/v1/account/appLogin") { call ->
            val account = call.json().get("Code")?.takeUnless { it.isJsonNull }?.asString.orEmpty()
            if (account.isBlank()) return@post fail(BAD_CODE, "授权码无效")
            val token = UUID.randomUUID().toString()
            state.tokens[token] = account
            ok(mapOf("Token" to token, "Uid" to (account.hashCode().toLong() and 0xffffffffL), "NickName" to account,
                "UnionId" to UUID.nameUUIDFromBytes(account.toByteArray()).toString()))
        }
        post("api/v1/compliance/info") { ok(catalogue.get("compliance")) }
    }
}
