/*
 * Adds a Timestamp header to every request, and encrypts and decrypts traffic for paths that
 * contain a v1 segment. Those paths are rewritten to v2, and their request body is encrypted with
 * appId and the timestamp. A successful response body is then decrypted with the same appId and
 * timestamp. The timestamp is made once per call and shared by the header, the encryption and the
 * decryption, so all three must see the same value.
 */
package app.gateway

import app.crypto.CryptoUtils
import app.dispatch.AppLogger
import java.nio.charset.Charset
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer
import okio.BufferedSource

class EncryptionInterceptor(private val appId: String) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val orgReq = chain.request()
        val reqBuilder = orgReq.newBuilder()
        val timestamp = System.currentTimeMillis().toString()
        reqBuilder.header("Timestamp", timestamp)
        // Only v1 paths are switched to the encrypted v2 API
        val verIndex = orgReq.url.pathSegments.indexOf("v1")
        if (verIndex < 0) {
            return chain.proceed(reqBuilder.build())
        }
        val pathBuilder = orgReq.url.newBuilder()
        // Only the first v1 segment is replaced, e.g. /api/v1/goods becomes /api/v2/goods.
        pathBuilder.setPathSegment(verIndex, "v2")
        reqBuilder.url(pathBuilder.build())
        var contentType = orgReq.body?.contentType()
        if (null == contentType) {
            // A body without its own media type is sent as JSON once encrypted.
            contentType = "application/json".toMediaType()
        }
        try {
            val body = orgReq.body
            if (null != body) {
                val buffer = Buffer()
                body.writeTo(buffer)
                val reqText = buffer.readUtf8()
                val encryptText = CryptoUtils.encrypt(reqText, appId, timestamp)
                val newBody = encryptText.toRequestBody(contentType)
                reqBuilder.method(orgReq.method, newBody)
            }
        } catch (e: Exception) {
            // If reading or encrypting fails, the request still goes to the v2 URL, but with its
            // original plain body.
            e.printStackTrace()
        }
        var orgRsp = chain.proceed(reqBuilder.build())
        if (!orgRsp.isSuccessful) {
            return orgRsp
        }
        val rspBody = orgRsp.body
        if (null == rspBody) {
            AppLogger.info("Response body is empty.")
            return orgRsp
        }
        var bufferedSource: BufferedSource? = null
        var buffer: Buffer? = null
        try {
            bufferedSource = rspBody.source()
            // Buffers the whole body, so the clone below reads all of it without consuming the
            // source.
            bufferedSource.request(Long.MAX_VALUE)
            buffer = bufferedSource.buffer
            var charset: Charset? = Charset.forName("UTF-8")
            val type = rspBody.contentType()
            if (null != type) {
                // The content type's charset wins; UTF-8 is only the fallback.
                charset = type.charset(charset)
            }
            val encryptText = buffer.clone().readString(charset!!)
            val plainText = CryptoUtils.decrypt(encryptText, appId, timestamp)
            // The decrypted body keeps the original content type, which may be null.
            val newBody = plainText.toResponseBody(type)
            orgRsp = orgRsp.newBuilder().body(newBody).build()
        } catch (e: Exception) {
            // On failure the response is returned without its body replaced.
            AppLogger.error("Parse response fail: $e")
        } finally {
            try {
                bufferedSource?.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            try {
                buffer?.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return orgRsp
    }
}
