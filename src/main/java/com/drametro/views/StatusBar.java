/*
 * Reserves vertical space equal to the system status bar, with the pixel height fixed once at
 * construction. Layout params are rewritten to full width and that height on every get and set,
 * and measurement enforces the same height when the parent's spec yields another.
 */
package com.drametro.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

/**
 * 通知栏占位View
 */
public class StatusBar extends View {
    /**
     * Pixel height cached by the constructor; every sizing override reads it.
     */
    private final int statusBarHeight;

    public StatusBar(Context context) {
        this(context, null);
    }

    public StatusBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StatusBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        statusBarHeight = getStatusBarHeight(context);
    }

    /**
     * 获得状态栏的高度
     *
     * @return 返回状态栏高度的像素值。
     */
    public static int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        int resourceId = context.getResources()
                .getIdentifier("status_bar_height", "dimen", "android");
        // A zero id means the platform dimension lookup found nothing.
        if (resourceId != 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        // Falls back to 24dp when the lookup fails or gives zero, e.g. 72 px at density 3.0.
        if (statusBarHeight == 0) {
            statusBarHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                    context.getResources().getDisplayMetrics());
        }
        return statusBarHeight;
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        // Mutates the stored params object itself, so the forced size persists for later layout
        // passes.
        ViewGroup.LayoutParams lp = super.getLayoutParams();
        if (lp != null) {
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = statusBarHeight;
        }
        return lp;
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        // Null params pass through unchanged to the superclass.
        if (params != null) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = statusBarHeight;
        }
        super.setLayoutParams(params);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        // Overrides only when the spec-derived height differs; the width still follows the spec.
        if (height != statusBarHeight) {
            getLayoutParams().height = statusBarHeight;
            int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
            setMeasuredDimension(width, statusBarHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public int getMinimumHeight() {
        return statusBarHeight;
    }

}
