/*
 * Encodes each byte as two hex digits, high nibble first, and decodes the pairs back to bytes.
 */
package app.crypto.des;

/**
 * 字节与小写十六进制字符串互转
 */
class HexCodec {

    static String encode(byte[] data) {
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            // Masking with 0xf handles negative bytes, so -1 becomes "ff".
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }

    static byte[] decode(String text) {
        // An odd-length string drops its last character, and a non-hex pair throws
        // NumberFormatException.
        byte[] data = new byte[text.length() / 2];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) Integer.parseInt(text.substring(i * 2, i * 2 + 2), 16);
        }
        return data;
    }
}
