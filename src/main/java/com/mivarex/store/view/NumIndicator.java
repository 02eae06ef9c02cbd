/*
 * A banner page indicator that draws the text "current/total", for example "2/5" at position 1 of
 * 5 pages. The text is white, centred on a semi-transparent dark rounded box of fixed 38×22 dp. It
 * reads the page count and the position from the inherited config. With one page or none, nothing
 * is drawn and the fixed size is not applied.
 */
package com.mivarex.store.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.youth.banner.indicator.BaseIndicator;
import com.youth.banner.util.BannerUtils;

public class NumIndicator extends BaseIndicator {

    private final int width;
    private final int height;
    private final int radius;

    public  NumIndicator(Context context) {
        this(context, null);
    }

    public NumIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Sizes are given in dp and converted to pixels; centred alignment makes the x passed to
        // drawText the text's midpoint.
        mPaint.setTextSize(BannerUtils.dp2px(12));
        mPaint.setTextAlign(Paint.Align.CENTER);
        width = BannerUtils.dp2px(38);
        height = BannerUtils.dp2px(22);
        radius = BannerUtils.dp2px(13);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = config.getIndicatorSize();
        if (count <= 1) {
            return;
        }
        RectF rectF = new RectF(0, 0, width, height);
        mPaint.setColor(Color.parseColor("#80404040"));
        canvas.drawRoundRect(rectF, radius, radius, mPaint);
        int current = config.getCurrentPosition() + 1;
        String str = current + "/" + count;
        mPaint.setColor(Color.WHITE);
        // The baseline sits at 70% of the height, 15.4 dp of 22, which places the 12 dp glyphs
        // roughly in the vertical centre.
        canvas.drawText(str, width / 2f, (float) (height * 0.7), mPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // With one page or none, the size from super is kept instead of the fixed box.
        if (config.getIndicatorSize() <= 1) {
            return;
        }
        setMeasuredDimension(width, height);
    }

}
