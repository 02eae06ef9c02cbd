package app.file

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
        val width = BigInteger.ONE.shiftLeft(digest.size * 8).subtract(BigInteger.ONE).toString(radix).length
        val text = BigInteger(1, digest).toString(radix).padStart(width, '0')
        return if (upperCase) text.uppercase() else text
    }

    @JvmStatic
    fun hashString(text: String, algorithm: String, radix: Int, upperCase: Boolean): String =
        hash(text.toByteArray(), algorithm, radix, upperCase)
}
