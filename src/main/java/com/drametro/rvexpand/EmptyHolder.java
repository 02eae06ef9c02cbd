/*
 * Holds a placeholder row, by default a blank Space, whose size comes only from its layout params.
 * The adapter uses it for the empty view, the footer and any row that no factory could build.
 * Binding leaves it untouched, and lookups search the root view. checkLayoutChange compares the
 * current params with sizes cached at construction or at the previous call. It asks for a new
 * layout only when those params changed and the measured size no longer fits them.
 */
package com.drametro.rvexpand;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.ViewBindingTarget;

public class EmptyHolder extends RecyclerView.ViewHolder implements ViewBindingTarget<View> {
    /**
     * Cached params height and width. The starting -2 equals WRAP_CONTENT, so wrap-sized params
     * look unchanged on the first check.
     */
    private int lastHeight = -2, lastWidth = -2;

    public EmptyHolder(@NonNull Context context) {
        super(new Space(context));
    }

    public EmptyHolder(@NonNull Context context, int height, int width) {
        super(new Space(context));
        // LayoutParams takes width first, so the (height, width) arguments are swapped here: new
        // EmptyHolder(ctx, 40, MATCH_PARENT) gives a 40-pixel-high, full-width row.
        itemView.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        this.lastHeight = height;
        this.lastWidth = width;
    }

    public EmptyHolder(@NonNull Context context, @NonNull ViewGroup.LayoutParams params) {
        super(new Space(context));
        itemView.setLayoutParams(params);
        this.lastHeight = params.height;
        this.lastWidth = params.width;
    }

    public EmptyHolder(@NonNull View itemView, @NonNull ViewGroup.LayoutParams params) {
        super(itemView);
        itemView.setLayoutParams(params);
        this.lastHeight = params.height;
        this.lastWidth = params.width;
    }

    @Override
    public void onReceiveExtra(@Nullable Object extra, int extraId) {
    }

    @Override
    public void onBindData(@Nullable Object data, int pos) {
    }

    @Override
    public View findView(int id) {
        return itemView.findViewById(id);
    }

    @Override
    public View findViewByTag(String tag) {
        return itemView.findViewWithTag(tag);
    }

    @Override
    public View getRoot() {
        return itemView;
    }

    public void checkLayoutChange() {
        ViewGroup.LayoutParams rvp = itemView.getLayoutParams();
        // Null params or params equal to the cache end the check with no layout request.
        if (rvp != null && (rvp.height != lastHeight || rvp.width != lastWidth)) {
            lastHeight = rvp.height;
            lastWidth = rvp.width;
            boolean needRequest = false;
            // An exact size needs a layout when the measurement differs: params height 120 with
            // measured height 0 sets needRequest, while a measured 120 leaves it false.
            if (lastHeight > 0) {
                if (itemView.getMeasuredHeight() != lastHeight)
                    needRequest = true;
            }
            if (lastWidth > 0) {
                if (itemView.getMeasuredWidth() != lastWidth)
                    needRequest = true;
            }
            if (lastHeight == ViewGroup.LayoutParams.WRAP_CONTENT && itemView.getMeasuredHeight() > 0)
                needRequest = true;
            if (lastWidth == ViewGroup.LayoutParams.WRAP_CONTENT && itemView.getMeasuredWidth() > 0)
                needRequest = true;
            // A MATCH_PARENT side still measured at zero has not been laid out against its parent
            // yet.
            if (lastHeight == ViewGroup.LayoutParams.MATCH_PARENT && itemView.getMeasuredHeight() == 0)
                needRequest = true;
            if (lastWidth == ViewGroup.LayoutParams.MATCH_PARENT && itemView.getMeasuredWidth() == 0)
                needRequest = true;
            if (needRequest)
                itemView.requestLayout();
        }
    }
}
