package com.drametro.support.util;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Page transition types 1 to 8 (see app.router.StackAnimations); 2 slides in from the right, 7 zooms, 8 is none.
 */
@IntDef({1, 2, 3, 4, 5, 6, 7, 8})
@Retention(RetentionPolicy.SOURCE)
public @interface StackInAnimType {
}
