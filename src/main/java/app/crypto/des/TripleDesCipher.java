package app.crypto.des;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class TripleDesCipher {

    /**
     * Both encryptBytes and decryptBytes read this field on each call, so a message decrypts only
     * under the same value used to encrypt it: CBC mode with PKCS5 padding.
     */
    public static String transformation =
            "DESede/CBC/PKCS5Padding"; //TripleDES, 3DES

    public TripleDesCipher() {
    }


    /**
     * Reverses encryptString: the input must be the hex text that encryptString produces, and null
     * comes back if hex decoding or decryption fails.
     */
    public static String decryptString(String secretKey, String toBeDecrypted,
                                       String ivParameter) {
        String retVal = null;
        try {
            byte[] decodedBytes = decryptBytes(secretKey, HexCodec.decode(toBeDecrypted),
                    ivParameter);
            // Turns the plaintext bytes into text with the platform default charset, matching the
            // getBytes call in encryptString.
            retVal = new String(decodedBytes);
        } catch (Exception ex) {
        }
        return retVal;
    }


    public static byte[] decryptBytes(String secretKey, byte[] toBeDecrypted,
                                      String ivParameter) {
        byte[] retVal = null;
        try {
            // The key bytes come from the platform default charset, and the key length is checked
            // only when the cipher is initialised.
            SecretKeySpec key = new SecretKeySpec(secretKey.getBytes(), "DESede");
            Cipher cipher = Cipher.getInstance(transformation);
            // Decryption needs the same key and IV parameter that were used to encrypt.
            cipher.init(Cipher.DECRYPT_MODE, key,
                    new IvParameterSpec(CipherIv.toIvBytes(cipher, ivParameter)));
            // Any exception, such as a wrong key, wrong padding or a bad IV, is swallowed and
            // leaves null.
            retVal = cipher.doFinal(toBeDecrypted);
        } catch (Exception ex) {
        }
        return retVal;
    }


    public static String encryptString(String secretKey, String toBeEncrypted,
                                       String ivParameter) {
        String retVal = null;
        try {
            // A null plaintext throws here and gives a null result.
            byte[] encryptedBytes =
                    encryptBytes(secretKey, toBeEncrypted.getBytes(), ivParameter);
            // Hex encoding makes the ciphertext printable, and decryptString expects this form.
            retVal = HexCodec.encode(encryptedBytes);
        } catch (Exception ex) {
        }
        return retVal;
    }


    public static byte[] encryptBytes(String secretKey, byte[] toBeEncrypted,
                                      String ivParameter) {
        byte[] retVal = null;
        try {
            SecretKeySpec key = new SecretKeySpec(secretKey.getBytes(), "DESede");
            Cipher cipher = Cipher.getInstance(transformation);
            cipher.init(Cipher.ENCRYPT_MODE, key,
                    new IvParameterSpec(CipherIv.toIvBytes(cipher, ivParameter)));
            // Padding means the output length is always a multiple of the 8-byte block, and it
            // grows by a full block when the input is already aligned.
            retVal = cipher.doFinal(toBeEncrypted);
        } catch (Exception ex) {
        }
        return retVal;
    }
}
