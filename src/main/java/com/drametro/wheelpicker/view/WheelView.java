/*
 * Vertical picker that draws the items of a WheelAdapter around a fractional row position.
 * Dragging moves that position by the finger's pixel travel divided by the row height. Releasing,
 * flinging through scrollBy, or changing bounds calls settle, which animates to a whole row
 * clamped to the bounds unless looping. The item scroll listener hears each change of the centred
 * index. The value listener hears the final index after a settle and on notifyDataChanged. Row
 * height comes from the text size and line spacing in config, which onMeasure and onDraw both use.
 */
package com.drametro.wheelpicker.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import app.wheel.adapter.EmptyWheelAdapter;
import app.wheel.adapter.WheelAdapter;
import app.wheel.listener.FlingGestureListener;
import app.wheel.listener.OnItemScrollListener;
import app.wheel.listener.OnValueChangedListener;
import app.wheel.model.PickerItem;
import app.wheel.model.PickerViewTextProvider;
import app.wheel.style.TextStyle;
import app.wheel.style.WheelConfig;

/**
 * 滚轮：按 WheelConfig 绘制 WheelAdapter 的条目，拖动或甩动后停在整行上，并通知监听器。
 * 属性按应用 R 中 WheelView 的真实 id 读取（下标与 wheelpicker.R 的相同）。
 */
public class WheelView extends View {

    /**
     * FILL draws the dividers across the full width; WRAP spans only the centred item's text.
     */
    public enum DividerType {FILL, WRAP}

    // 甩动的距离 = 速度 × 此时间（秒）
    private static final float FLING_SECONDS = 0.25f;

    /**
     * Package-visible so WheelsLayout can swap in one config shared by all columns.
     */
    WheelConfig config = new WheelConfig();
    private WheelAdapter<?> adapter = new EmptyWheelAdapter();
    private OnValueChangedListener valueChangedListener;
    private OnItemScrollListener itemScrollListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestureDetector;
    private ValueAnimator animator;
    // 当前位置（以行计，可带小数）
    private float position;
    /**
     * Index last reported to the item scroll listener, so it fires only when the centred item
     * changes.
     */
    private int scrolledIndex;
    private float lastY;
    /**
     * True from scrollBy until its settle animation ends, so the ACTION_UP that ends a fling does
     * not start a second settle.
     */
    private boolean flinging;
    private int lowerBoundary = 0;
    /**
     * Upper bound defaults to no limit; the getters clamp both bounds to the adapter's range.
     */
    private int upperBoundary = Integer.MAX_VALUE;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reads the styled attributes into config; the TypedArray must be recycled once read.
        TypedArray a = context.obtainStyledAttributes(attrs, com.mivarex.store.R.styleable.WheelView);
        config.applyAttributes(a);
        a.recycle();
        gestureDetector = new GestureDetector(context, new FlingGestureListener(this));
    }

    public void setAdapter(WheelAdapter<?> adapter) {
        this.adapter = adapter;
        // A new adapter always starts at its first item.
        setCurrentItem(0);
    }

    public WheelAdapter<?> getAdapter() {
        return adapter;
    }

    public void setOnValueChangedListener(OnValueChangedListener listener) {
        valueChangedListener = listener;
    }

    public void setOnItemScrollListener(OnItemScrollListener listener) {
        itemScrollListener = listener;
    }

    public int getCurrentItem() {
        // Rounds to the nearest row and folds it when looping, e.g. 5 items and position -1.4
        // round to -1 and fold to 4.
        return indexOf(Math.round(position));
    }

    public void setCurrentItem(int index) {
        stopAnimation();
        // Clamped to the adapter range but not to the bounds, e.g. index 9 with 5 items gives 4;
        // an empty adapter gives 0.
        position = Math.max(0, Math.min(index, adapter.getItemCount() - 1));
        scrolledIndex = getCurrentItem();
        invalidate();
    }

    public int getLowerBoundary() {
        return Math.max(lowerBoundary, 0);
    }

    public int getUpperBoundary() {
        return Math.min(upperBoundary, adapter.getItemCount() - 1);
    }

    /**
     * 限定可停留的下标范围，当前项在范围外时滚回范围内
     */
    public void setBoundary(int lower, int upper) {
        lowerBoundary = lower;
        upperBoundary = upper;
        int index = getCurrentItem();
        // In loop mode the index is left alone; otherwise an index outside the bounds animates
        // back, e.g. bounds 2..5 with item 7 settles on 5.
        if (!config.loop && (index < getLowerBoundary() || index > getUpperBoundary())) {
            settle(index);
        }
        invalidate();
    }

    /**
     * 数据已更换：index >= 0 时选中该项，否则保留当前项（超出时取最后一项），然后通知监听器
     */
    public void notifyDataChanged(int index) {
        // A negative index keeps the current item, which setCurrentItem clamps to the last item if
        // the data shrank. The listener fires even when the index is unchanged.
        setCurrentItem(index >= 0 ? index : getCurrentItem());
        if (valueChangedListener != null) {
            valueChangedListener.onValueChanged(this, getCurrentItem());
        }
    }

    /**
     * 按甩动速度（像素/秒）滚动，停在最近的整行上
     */
    public void scrollBy(float velocityY) {
        flinging = true;
        // Distance is velocity times FLING_SECONDS in rows. For example -2000 px/s with 50 px rows
        // moves 2000*0.25/50 = 10 rows forward, since an upward fling has negative velocity.
        settle(position - velocityY * FLING_SECONDS / itemHeight());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees the event before the switch, so a fling detected on ACTION_UP that
        // reaches scrollBy sets flinging before the UP case reads it.
        gestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Touching stops any running settle so the finger catches the wheel where it is;
                // the parent is told not to intercept, so it cannot take the vertical drag.
                stopAnimation();
                flinging = false;
                lastY = event.getY();
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up (y falls) increases position, bringing later items to the
                // centre; without looping the drag stops at the first and last item.
                position += (lastY - event.getY()) / itemHeight();
                if (!config.loop) {
                    position = Math.max(0, Math.min(position, adapter.getItemCount() - 1));
                }
                lastY = event.getY();
                onScrolled();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!flinging) settle(position);
                break;
        }
        // Consuming every event keeps the rest of the gesture coming to this view.
        return true;
    }

    private void settle(float target) {
        stopAnimation();
        int index = Math.round(target);
        if (!config.loop) {
            // Loop mode skips clamping, so end may lie outside 0..count-1 until onAnimationEnd
            // folds it.
            index = Math.max(getLowerBoundary(), Math.min(index, getUpperBoundary()));
        }
        final int end = index;
        animator = ValueAnimator.ofFloat(position, end).setDuration(200);
        animator.addUpdateListener(a -> {
            position = (float) a.getAnimatedValue();
            onScrolled();
        });
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator a) {
                animator = null;
                flinging = false;
                // Snaps to an exact row and folds it, e.g. end 7 with 5 items leaves position 2,
                // so looping never lets position drift far from the data.
                position = indexOf(end);
                onScrolled();
                if (valueChangedListener != null) {
                    valueChangedListener.onValueChanged(WheelView.this, getCurrentItem());
                }
            }
        });
        animator.start();
    }

    private void stopAnimation() {
        if (animator != null) {
            // Listeners are removed before cancel because cancel still triggers onAnimationEnd,
            // which would otherwise snap the position and report a value.
            animator.removeAllListeners();
            animator.cancel();
            animator = null;
        }
    }

    private void onScrolled() {
        int index = getCurrentItem();
        if (index != scrolledIndex) {
            scrolledIndex = index;
            if (itemScrollListener != null) {
                itemScrollListener.onItemScrolled(this, index, getLowerBoundary(), getUpperBoundary());
            }
        }
        invalidate();
    }

    // 循环时把任意行号折回 [0, count)
    private int indexOf(int row) {
        int count = adapter.getItemCount();
        // Without looping, or with no items, the row is returned unchanged, and onDraw skips rows
        // outside the data.
        return config.loop && count > 0 ? Math.floorMod(row, count) : row;
    }

    private float itemHeight() {
        // Falls back to 16 sp when no size is configured. The paint is left set to this size and
        // typeface, and onDraw relies on that for its font metrics.
        float size = config.textStyle.textSize > 0 ? config.textStyle.textSize
                : TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        paint.setTextSize(size);
        paint.setTypeface(config.textStyle.typeface);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Row height is the font's line height times the line spacing.
        return (fm.descent - fm.ascent) * config.getLineSpacing();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Requested height is itemHeight × (visible count − 2), e.g. 7 visible and 60 px rows ask
        // for 300 px; resolveSize lets the parent's spec cap or replace it.
        int height = (int) (itemHeight() * (config.getVisibleCount() - 2));
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = itemHeight();
        float centerY = getHeight() / 2f;
        Paint.FontMetrics fm = paint.getFontMetrics();
        int count = adapter.getItemCount();
        int half = config.getVisibleCount() / 2;
        float centerTextWidth = 0;
        // Draws from half the visible count above the rounded row to half below, each shifted by
        // the fractional part of position.
        for (int row = Math.round(position) - half; row <= Math.round(position) + half; row++) {
            int index = indexOf(row);
            if (index < 0 || index >= count) continue;
            Object item = adapter.getItem(index);
            String text = item instanceof PickerViewTextProvider
                    ? ((PickerViewTextProvider) item).getPickerViewText() : String.valueOf(item);
            TextStyle style = TextStyle.merge(item instanceof PickerItem ? ((PickerItem) item).getStyle() : null,
                    config.textStyle);
            float y = centerY + (row - position) * h;
            // The row lying within half a row of the centre gets the centre colour, and its width
            // sizes WRAP dividers.
            boolean center = Math.abs(y - centerY) < h / 2;
            paint.setColor(center ? style.centerColor : style.outerColor);
            float width = paint.measureText(text);
            if (center) centerTextWidth = width;
            float x;
            // Only exact LEFT and RIGHT are matched; any other horizontal gravity centres the
            // text.
            switch (config.itemGravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
                case Gravity.LEFT:
                    x = getPaddingLeft();
                    break;
                case Gravity.RIGHT:
                    x = getWidth() - getPaddingRight() - width;
                    break;
                default:
                    x = (getWidth() - width) / 2;
            }
            // Moving the baseline by half of ascent+descent centres the glyphs vertically on y.
            canvas.drawText(text, x, y - (fm.ascent + fm.descent) / 2, paint);
        }
        // 中间行上下的分割线
        paint.setColor(config.dividerColor);
        // With WRAP and no row within half a row of the centre, the width stays 0 and the dividers
        // shrink to the midpoint.
        float left = config.dividerType == DividerType.FILL ? 0 : (getWidth() - centerTextWidth) / 2;
        float right = getWidth() - left;
        for (float y : new float[]{centerY - h / 2, centerY + h / 2}) {
            canvas.drawRect(left, y - config.dividerWidth / 2f, right, y + config.dividerWidth / 2f, paint);
        }
    }
}
