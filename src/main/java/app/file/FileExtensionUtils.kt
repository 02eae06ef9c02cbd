/*
 * Computes message digests as fixed-width strings in any radix, hashes text with an optional
 * prefix and suffix, copies files and reads extensions.
 */
package app.file

import java.io.File
import java.math.BigInteger
import java.security.MessageDigest

/**
 * 文件与文本摘要
 */
object FileExtensionUtils {

    /** 按 algorithm 求摘要，以 radix 进制补足位数输出 */
    @JvmStatic
    fun hash(data: ByteArray, algorithm: String, radix: Int, upperCase: Boolean): String {
        val digest = MessageDigest.getInstance(algorithm).digest(data)
        // The width is the digit count of the largest possible digest. Example: MD5's 16 bytes in
        // radix 16 give 32 digits, so leading zeros are kept.
        val width = BigInteger.ONE.shiftLeft(digest.size * 8).subtract(BigInteger.ONE).toString(radix).length
        // Signum 1 reads the digest as a positive number.
        val text = BigInteger(1, digest).toString(radix).padStart(width, '0')
        return if (upperCase) text.uppercase() else text
    }

    /**
     * Kotlin's toByteArray encodes the text as UTF-8.
     */
    @JvmStatic
    fun hashString(text: String, algorithm: String, radix: Int, upperCase: Boolean): String =
        hash(text.toByteArray(), algorithm, radix, upperCase)

    /** 文本加前后缀后的摘要（十六进制小写），用作缓存文件名 */
    @JvmStatic
    fun digest(text: String, prefix: String?, suffix: String?, algorithm: String): String =
        hashString(prefix.orEmpty() + text + suffix.orEmpty(), algorithm, 16, false)

    @JvmStatic
    fun copyFile(from: File, to: File): Boolean = try {
        // Missing parent folders are created and an existing target is overwritten. Any exception
        // returns false.
        to.parentFile?.mkdirs()
        from.copyTo(to, true)
        true
    } catch (e: Exception) {
        false
    }

    /** 路径的扩展名（不含点），没有时为空串 */
    @JvmStatic
    fun getExtension(path: String): String = File(path).extension
}
