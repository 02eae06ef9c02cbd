/*
 * Entry points that forward the text, the appId key and the IV string to TripleDesCipher
 * unchanged.
 */
package app.crypto

import app.crypto.des.TripleDesCipher

/**
 * 3DES 加解密：appId 为密钥，iv 为向量（缺省为空，即全 0）
 */
object CryptoUtils {

    @JvmStatic
    @JvmOverloads
    fun encrypt(text: String?, appId: String, iv: String = "") = TripleDesCipher.encryptString(appId, text, iv)

    @JvmStatic
    fun decrypt(text: String, appId: String, iv: String) = TripleDesCipher.decryptString(appId, text, iv)
}
