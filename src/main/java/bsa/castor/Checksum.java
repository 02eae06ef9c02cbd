/*
 * Computes an MD5 hex string, and from it the checksum bytes both senders attach to commands.
 */
package bsa.castor;

import java.security.MessageDigest;

public class Checksum {
    private static final char[] HEX_CHAR = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * Returns 32 lowercase hex characters, two per digest byte, or null if the digest throws.
     */
    public static final String md5Hex(byte[] srcData) {
        try {
            MessageDigest md5Digest = MessageDigest.getInstance("MD5");
            md5Digest.update(srcData);
            byte[] bytes = md5Digest.digest();
            final int len = bytes.length;
            final char[] chars = new char[len << 1];
            int pos = 0;
            for (int i = 0; i < len; i++) {
                // High nibble first, then low; the mask after the shift drops sign extension, so
                // byte 0xA7 gives 'a' then '7'.
                chars[pos++] = HEX_CHAR[bytes[i] >>> 4 & 0x0f];
                chars[pos++] = HEX_CHAR[bytes[i] & 0x0f];
            }
            return new String(chars);
        } catch (Exception e) {
        }

        return null;
    }

    public static byte[] build(String content, int sdkVersion, String appPackage) {
        // build checksum using md5
        StringBuffer md5Buffer = new StringBuffer();
        if (content != null) {
            md5Buffer.append(content);
        }
        md5Buffer.append(sdkVersion);
        md5Buffer.append(appPackage);
        md5Buffer.append("ddIiidfd");
        // Only characters 1 to 8 are hashed: content "hello", version 6 and package "com.a" hash
        // "ello6com".
        String checkSum = Checksum.md5Hex(md5Buffer.toString().substring(1, 9).getBytes());
        return checkSum.getBytes();
    }
}
