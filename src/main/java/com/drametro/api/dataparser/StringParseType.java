package com.drametro.api.dataparser;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The kind a text parses to: 0 unknown, 1 empty, 2 boolean, 3 number, 4 string, 5 JSONObject, 6 JSONArray.
 */
@IntDef({0, 1, 2, 3, 4, 5, 6})
@Retention(RetentionPolicy.SOURCE)
public @interface StringParseType {
}
