/*
 * Web view that keeps the three BridgeWebView constructors unchanged and overrides only the hook
 * that supplies the bridge script string.
 */
package com.mivarex.store.common.project.web;

import android.content.Context;
import android.util.AttributeSet;

import com.drametro.webview.BridgeWebView;

public class BsWebview extends BridgeWebView {

    public BsWebview(Context context) {
        super(context);
    }

    public BsWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BsWebview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns null instead of a script string for every instance.
     */
    @Override
    public String initJsBridgeString() {
        return null;
    }
}
