/*
 * Marks fields with a member-less annotation that is kept at runtime, so reflection can detect it.
 */
package com.drametro.tool;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD })
public @interface AutoSave {
}
