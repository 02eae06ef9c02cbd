/*
 * Uses the default charset. Example: a 10-byte IV on 8-byte blocks keeps its first 8 bytes.
 */
package app.crypto.des;

import java.util.Arrays;

import javax.crypto.Cipher;

/**
 * 向量字符串补零或截断到分组长度
 */
class CipherIv {

    static byte[] toIvBytes(Cipher cipher, String ivParameter) {
        return Arrays.copyOf(ivParameter.getBytes(), cipher.getBlockSize());
    }
}
