/*
 * A quantity stepper: a minus icon at the start, a plus icon at the end and a count label between
 * them, all on the same light rounded background. setScope, changeSaleOut and setCount store state
 * and then call checkScope, which clamps current into the min..max range, enables or dims each
 * button and refreshes the label. onMeasure sizes both buttons as squares of the content height
 * and records the deleteX and plusX tap boundaries. dispatchTouchEvent records the touch x and
 * shades the button under the finger. The frame's own onClick then uses that x to choose minus,
 * plus or the inert middle, rate-limits the tap and reports changes or limit hits to the
 * listeners.
 */
package com.mivarex.store.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.timer.RateLimiter;
import com.mivarex.store.goods.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class BsCounterView extends FrameLayout implements OnClickListener {

    private final ImageView ivDelete;
    private final ImageView ivPlus;
    private final TextView tvCount;
    private CountChangedListener countChangedListener;
    private OutLimitListener outLimitListener;

    /**
     * Gap in pixels on each side of the label; the setter only stores it, so a new value takes
     * effect at the next measure pass, as with iconSize.
     */
    private int spaceWidth;
    private int iconSize;
    private float textSize;

    private int minCount = 0;
    private int maxCount = Integer.MAX_VALUE;
    /**
     * Starts at 1 to match the label's initial text; it is only clamped to the bounds once
     * checkScope runs.
     */
    private int current = 1;
    /**
     * Null when unset or set to an empty string; it is passed unchanged to every OutLimitListener
     * callback.
     */
    private String errorMessage;
    /**
     * Last x from a down or move event, in this view's coordinates; onClick reads it to decide
     * which part was tapped.
     */
    private float touchX;
    /**
     * deleteX and plusX are the tap boundaries computed in onMeasure; both stay 0 until a measure
     * pass sees a positive content size.
     */
    private float deleteX;
    private float plusX;
    /**
     * When true, both buttons are disabled and the count is pinned to minCount.
     */
    private boolean saleOut = false;
    /**
     * Side taps that canClick rejects are dropped without changing the count.
     */
    private final RateLimiter clickShakeInterceptor = new RateLimiter();

    public interface CountChangedListener {
        void onCountChanged(int count);
    }

    public interface OutLimitListener {
        /**
         * 超出最大可设置数量限制（点后数量发生变化后触发）
         *
         * @param limitCount   最大数量限制
         * @param errorMessage 错误信息
         */
        void onOverMax(int limitCount, String errorMessage);

        /**
         * 低于最小可设置数量限制（点后数量发生变化后触发）
         *
         * @param limitCount   最小数量限制
         * @param errorMessage 错误信息
         */
        void onUnderMin(int limitCount, String errorMessage);

        /**
         * 达到最大可设置数量限制（尝试点击但是数量未发生变化时触发）
         *
         * @param limitCount   最大数量限制
         * @param errorMessage 错误信息
         */
        void onReachMax(int limitCount, String errorMessage);

        /**
         * 达到最小可设置数量限制（尝试点击但是数量未发生变化时触发）
         *
         * @param limitCount   最小数量限制
         * @param errorMessage 错误信息
         */
        void onReachMin(int limitCount, String errorMessage);
    }

    public BsCounterView(Context context) {
        this(context, null);
    }

    public BsCounterView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BsCounterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Density converts the dp values below (corner radius, spacing, icon size) to pixels.
        float scale = context.getResources().getDisplayMetrics().density;

        ivDelete = new ImageView(context);
        ivPlus = new ImageView(context);
        tvCount = new TextView(context);
        tvCount.setTextColor(Color.parseColor("#111111"));
        tvCount.setGravity(Gravity.CENTER);
        ivDelete.setImageResource(R.mipmap.bsstore_minus_black);
        ivPlus.setImageResource(R.mipmap.bsstore_plus_black);

        int color_bg = Color.parseColor("#F0F0F0");
        GradientDrawable gradientDrawable_l = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[] {color_bg, color_bg});
        gradientDrawable_l.setCornerRadius(3 * scale);
        GradientDrawable gradientDrawable_r = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[] {color_bg, color_bg});
        gradientDrawable_r.setCornerRadius(3 * scale);
        GradientDrawable gradientDrawable_c = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[] {color_bg, color_bg});
        gradientDrawable_c.setCornerRadius(3 * scale);
        ivDelete.setBackground(gradientDrawable_l);
        ivPlus.setBackground(gradientDrawable_r);
        tvCount.setBackground(gradientDrawable_c);

        tvCount.setText("1");
        // All children start as MATCH_PARENT; onMeasure replaces their width and height before the
        // children are measured. Plus is placed at the end edge, minus at the default start edge
        // and the label in the centre.
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.END;
        addView(ivPlus, layoutParams);

        LayoutParams layoutParams4 = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(ivDelete, layoutParams4);

        LayoutParams layoutParams2 = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams2.gravity = Gravity.CENTER;
        addView(tvCount, layoutParams2);

        // The children register no listeners; the frame takes every click and decides which part
        // was hit from touchX.
        setOnClickListener(this);

        // For example, at density 2 the gap is 8 px and the icon 12 px; text size 12 is in sp, the
        // unit of TextView.setTextSize(float).
        spaceWidth = (int) (4 * scale);
        iconSize = (int) (6 * scale);
        textSize = 12;
        tvCount.setTextSize(textSize);
    }

    public void setErrorMessage(String errorMessage) {
        if (errorMessage != null && !TextUtils.isEmpty(errorMessage)) {
            this.errorMessage = errorMessage;
        } else {
            this.errorMessage = null;
        }
    }

    public void setSpaceWidth(int spaceWidth) {
        this.spaceWidth = spaceWidth;
    }

    /**
     * Icon size in pixels; onMeasure centres an icon of this size inside each square button.
     */
    public void setIconSize(int iconSize) {
        this.iconSize = iconSize;
    }

    /**
     * Applied to the label at once, in sp.
     */
    public void setTextSize(float textSize) {
        this.textSize = textSize;
        tvCount.setTextSize(textSize);
    }

    public void setCountChangedListener(
            @Nullable CountChangedListener countChangedListener) {
        this.countChangedListener = countChangedListener;
    }

    public void setOutLimitListener(@Nullable OutLimitListener outLimitListener) {
        this.outLimitListener = outLimitListener;
    }

    /**
     * Bounds may be passed in either order: setScope(10, 2, false) gives min 2 and max 10; current
     * is then clamped into that range.
     */
    public void setScope(int x, int y, boolean saleOut) {
        maxCount = Math.max(y, x);
        minCount = Math.min(y, x);
        this.saleOut = saleOut;
        checkScope(saleOut);
    }

    /**
     * Example with min 1 and max 5: current 7 becomes 5 and plus is disabled while minus stays
     * enabled; if min equals max, both buttons are disabled. Alpha 0.4 marks a disabled part, and
     * onClick and the touch feedback read the enabled flags set here.
     */
    private void checkScope(boolean saleOut) {
        if (saleOut) {
            current = minCount;
            ivPlus.setEnabled(false);
            ivPlus.setAlpha(0.4f);
            ivDelete.setEnabled(false);
            ivDelete.setAlpha(0.4f);
            tvCount.setAlpha(0.4f);
        } else {
            tvCount.setAlpha(1f);
            if (current >= maxCount) {
                current = maxCount;
                ivPlus.setEnabled(false);
                ivPlus.setAlpha(0.4f);
            } else {
                ivPlus.setEnabled(true);
                ivPlus.setAlpha(1f);
            }
            if (current <= minCount) {
                current = minCount;
                ivDelete.setEnabled(false);
                ivDelete.setAlpha(0.4f);
            } else {
                ivDelete.setEnabled(true);
                ivDelete.setAlpha(1f);
            }
        }
        tvCount.setText(String.valueOf(current));
    }

    /**
     * Keeps the current bounds and only switches between the sold-out state and the normal state.
     */
    public void changeSaleOut(boolean saleOut) {
        this.saleOut = saleOut;
        checkScope(saleOut);
    }

    public int getCount() {
        return current;
    }

    public int getIconSize() {
        return iconSize;
    }

    public int getSpaceWidth() {
        return spaceWidth;
    }

    public float getTextSize() {
        return textSize;
    }

    /**
     * Example: content 30 px high and 120 px wide, icon 12 px, gap 8 px: each button is 30×30 with
     * padding 9, and the label is 120 − 60 − 16 = 44 px wide. deleteX is 38 plus left padding, so
     * the tap zones also cover the gaps. Child params are changed before super.onMeasure so the
     * children are measured with them. If either content size is not positive, the children keep
     * their previous sizes.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int realHeight = height - getPaddingTop() - getPaddingBottom();
        int realWidth = width - getPaddingLeft() - getPaddingRight();
        if (realHeight > 0 && realWidth > 0) {
            int safePadding = (realHeight - iconSize) / 2;
            ivPlus.getLayoutParams().height = realHeight;
            ivPlus.getLayoutParams().width = realHeight;
            ivPlus.setPadding(safePadding, safePadding, safePadding, safePadding);
            ivDelete.getLayoutParams().height = realHeight;
            ivDelete.getLayoutParams().width = realHeight;
            ivDelete.setPadding(safePadding, safePadding, safePadding, safePadding);
            tvCount.getLayoutParams().width =
                    Math.max(0, (realWidth - realHeight * 2 - spaceWidth * 2));
            tvCount.getLayoutParams().height = realHeight;

            deleteX = realHeight + spaceWidth + getPaddingLeft();
            plusX = width - getPaddingRight() - realHeight - spaceWidth;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On down and move, the enabled button under the finger is dimmed to 0.6 and the other
        // enabled button is restored; any other action restores both. Disabled buttons keep their
        // 0.4 alpha. The event always reaches super, so click detection still runs.
        if (isEnabled()) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN ||
                    ev.getAction() == MotionEvent.ACTION_MOVE) {
                touchX = ev.getX();
                if (touchX < deleteX) {
                    if (ivDelete.isEnabled()) {
                        ivDelete.setAlpha(0.6f);
                    }
                    if (ivPlus.isEnabled()) {
                        ivPlus.setAlpha(1f);
                    }
                } else if (touchX > plusX) {
                    if (ivDelete.isEnabled()) {
                        ivDelete.setAlpha(1f);
                    }
                    if (ivPlus.isEnabled()) {
                        ivPlus.setAlpha(0.6f);
                    }
                } else {
                    reduction();
                }

            } else {
                reduction();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Restores full opacity only on enabled buttons, so the disabled look is left as it is.
     */
    private void reduction() {
        if (ivDelete.isEnabled()) {
            ivDelete.setAlpha(1f);
        }
        if (ivPlus.isEnabled()) {
            ivPlus.setAlpha(1f);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {

        // Taps in the middle label are ignored, and only side taps go through the rate limiter.
        // Every exit path below still calls trackViewOnClick.
        if (touchX < deleteX || touchX > plusX) {
            if (!clickShakeInterceptor.canClick()){
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
        } else {
            // 点击在中间数字区域，不响应
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        if (touchX < deleteX) {
            // A tap on disabled minus leaves the count as it is and reports onReachMin, except
            // when sold out.
            if (!ivDelete.isEnabled()) {
                if (outLimitListener != null && !saleOut) {
                    outLimitListener.onReachMin(minCount, errorMessage);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            } else {
                // If the count drops below minCount, onUnderMin fires instead of onCountChanged,
                // and checkScope below clamps it back to minCount.
                current--;
                if (current < minCount) {
                    if (outLimitListener != null) {
                        outLimitListener.onUnderMin(minCount, errorMessage);
                    }
                } else if (countChangedListener != null) {
                    countChangedListener.onCountChanged(current);
                }
            }
        } else {
            if (!ivPlus.isEnabled()) {
                if (outLimitListener != null && !saleOut) {
                    outLimitListener.onReachMax(maxCount, errorMessage);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            } else {
                current++;
                if (current > maxCount) {
                    if (outLimitListener != null) {
                        outLimitListener.onOverMax(maxCount, errorMessage);
                    }
                } else if (countChangedListener != null) {
                    countChangedListener.onCountChanged(current);
                }
            }
        }
        // Re-clamps the count and updates the buttons; for example, with max 3, a plus tap from 2
        // gives 3 and disables plus.
        checkScope(saleOut);
        tvCount.setText(String.valueOf(current));
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Clamps without notifying any listener: setCount(0) with min 1 shows 1, and when sold out the
     * count becomes minCount whatever was passed.
     */
    public void setCount(int count) {
        this.current = count;
        checkScope(saleOut);
        tvCount.setText(String.valueOf(current));
    }
}
