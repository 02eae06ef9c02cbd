/*
 * Type utilities that hand equality and printing to Gson's internal type helpers.
 */
package app.timer;

import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.Type;

/**
 * WildcardTypeImpl 用到的类型工具，与 Gson 的 $Gson$Types 相同。
 */
public final class TypeHelper {
    /**
     * One shared empty array, so callers need not allocate one.
     */
    public static final Type[] EMPTY_TYPE_ARRAY = new Type[0];

    /** 基本类型不能作为边界 */
    public static void validateType(Type type) {
        // Rejects primitive classes such as int.class; every other type passes.
        if (type instanceof Class<?> && ((Class<?>) type).isPrimitive()) throw new IllegalArgumentException();
    }

    public static boolean typesEqual(Type a, Type b) {
        return $Gson$Types.equals(a, b);
    }

    public static String typeToString(Type type) {
        return $Gson$Types.typeToString(type);
    }
}
