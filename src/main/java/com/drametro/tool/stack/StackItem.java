/*
 * Tags classes with a name that is kept at runtime, so reflection can read it.
 */
package com.drametro.tool.stack;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface StackItem {
    // It has no default, so every use must supply it.
    String name();
}
