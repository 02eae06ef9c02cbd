package app.file;

import java.nio.charset.StandardCharsets;

/**
 * 字符串与二进制文本互转
 */
public class BinaryText{
    private static final String SEPARATOR = " ";

    /**
     * Reads a string of 0 and 1 characters as an unsigned binary number with the most significant
     * bit first; "1000001" gives 65, which is 'A'. Any other character still adds its offset from
     * '0'.
     */
    private static char binaryToChar(String binary) {
        int[]digits = toDigits(binary);
        int code = 0;
        for (int i=0; i<digits.length; i++) {
            code +=  digits[digits.length - 1 - i] << i;
        }
        return (char)code;
    }

    private static int[] toDigits(String num) {
        char[]chars = num.toCharArray();
        int[]digits = new int[chars.length];
        for (int i=0; i<chars.length; i++) {
            digits[i] = chars[i] - '0';
        }
        return digits;
    }

    /**
     * Expects groups separated by single spaces. A trailing separator leaves no empty group,
     * because split drops trailing empty strings.
     */
    public static String binaryToString(String data) {
        if(data == null){
            return null;
        }
        String[] codes = data.split(SEPARATOR);
        StringBuilder res = new StringBuilder();
        for (String code : codes) {
            res.append(binaryToChar(code));
        }
        // Each group is one byte of the text's default-charset encoding, read back as a whole.
        return new String(res.toString().getBytes(StandardCharsets.ISO_8859_1));
    }

    public static String stringToBinary(String data) {
        if(data == null){
            return null;
        }
        StringBuilder code = new StringBuilder();
        // Uses the platform default charset; each byte is written unsigned, so a non-ASCII UTF-8
        // byte gives eight digits.
        byte[] bytes = data.getBytes();
        for (byte v : bytes) {
            // Leading zeros are not padded, so groups vary in length; 'A' gives "1000001".
            code.append(Integer.toBinaryString(v & 0xFF));
            code.append(SEPARATOR);
        }
        return code.toString();
    }
}
