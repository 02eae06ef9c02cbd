/*
 * Text view that places one drawable on any side and scales it to a chosen height while keeping
 * its aspect ratio. setImageHeight converts dp to pixels once, and every later setImage uses that
 * height.
 */
package com.drametro.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * 带图标的文本：图标按设定高度等比缩放，position 为 0 左、1 上、2 右、3 下
 */
public class IconTextView extends AppCompatTextView {
    private int imageHeight;

    public IconTextView(Context context) {
        super(context);
    }

    public IconTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 图标高度，单位 dp
     */
    public void setImageHeight(int heightDp) {
        // Rounded to whole pixels, e.g. 24 dp at density 2.75 gives 66 px; 0 means use each
        // drawable's own height.
        imageHeight = Math.round(heightDp * getResources().getDisplayMetrics().density);
    }

    public void setImage(@DrawableRes int resId, int position) {
        // Resource id 0 clears that side instead of loading a drawable.
        setImage(resId == 0 ? null : AppCompatResources.getDrawable(getContext(), resId), position);
    }

    public void setImage(@Nullable Drawable drawable, int position) {
        if (drawable != null) {
            int height = imageHeight > 0 ? imageHeight : drawable.getIntrinsicHeight();
            // Width keeps the aspect ratio with integer division, e.g. a 48×32 image at height 66
            // gives 48*66/32 = 99; with no intrinsic height the image is made square.
            int width = drawable.getIntrinsicHeight() > 0
                    ? drawable.getIntrinsicWidth() * height / drawable.getIntrinsicHeight() : height;
            // setCompoundDrawables draws with the bounds as set, so they must be assigned first.
            drawable.setBounds(0, 0, width, height);
        }
        Drawable[] drawables = getCompoundDrawables();
        // Slots follow getCompoundDrawables order: 0 left, 1 top, 2 right, 3 bottom; the other
        // three sides are kept.
        drawables[position] = drawable;
        setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
    }
}
