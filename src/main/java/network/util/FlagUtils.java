package network.util;

/**
 * 请求标志位工具
 */
public final class FlagUtils {

    private FlagUtils() {}

    /** value 中是否含有 flag 的全部位 */
    public static boolean hasFlag(int value, int flag) {
        // value 6 (110) with flag 2 gives true, but flag 3 (011) gives false; flag 0 is always
        // true.
        return (value & flag) == flag;
    }
}
