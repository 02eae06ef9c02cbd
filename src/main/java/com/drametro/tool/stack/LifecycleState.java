package com.drametro.tool.stack;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Lifecycle state codes: 0 none, 1 create, 2 start, 3 resume, 4 pause, 5 stop, 6 destroy.
 */
@IntDef({0, 0x001, 0x002, 0x003, 0x004, 0x005, 0x006})
@Retention(RetentionPolicy.SOURCE)
public @interface LifecycleState {
}
