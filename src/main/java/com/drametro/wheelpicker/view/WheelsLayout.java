/*
 * Lays out one WheelView per column of a PickerModel with equal widths. All columns share a single
 * WheelConfig, so later changes to getOptions reach every column when it next measures and draws.
 * The model gets this layout as its change listener, through which it narrows a column's range or
 * replaces its data by column index.
 */
package com.drametro.wheelpicker.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import app.wheel.model.PickerChangeListener;
import app.wheel.model.PickerModel;
import app.wheel.style.WheelConfig;

/**
 * 多列滚轮：按 PickerModel 的列数排出 WheelView，各列共用 options；列间联动经 PickerChangeListener 回到这里
 */
public class WheelsLayout extends LinearLayout implements PickerChangeListener {

    /**
     * Read from the same WheelView attributes as a single wheel, then handed to every column.
     */
    private final WheelConfig options = new WheelConfig();

    public WheelsLayout(Context context) {
        this(context, null);
    }

    public WheelsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, com.mivarex.store.R.styleable.WheelView);
        options.applyAttributes(a);
        a.recycle();
    }

    public WheelConfig getOptions() {
        return options;
    }

    public void setDataManager(PickerModel<?> dataManager) {
        // The listener is set and items refreshed before columns are built, so the adapters and
        // selected indexes read below are current.
        dataManager.setChangeListener(this);
        dataManager.updateItems();
        // Calling again replaces every earlier column.
        removeAllViews();
        for (int i = 0; i < dataManager.getColumnCount(); i++) {
            WheelView wheel = new WheelView(getContext());
            wheel.config = options;
            wheel.setAdapter(dataManager.getAdapter(i));
            // Applied after setAdapter, which resets to item 0, and clamped to the adapter's size.
            wheel.setCurrentItem(dataManager.getSelectedIndex(i));
            wheel.setOnValueChangedListener(dataManager.getItemHolder(i));
            wheel.setOnItemScrollListener(dataManager.getItemListener(i));
            // Zero width with weight 1 splits the width evenly across columns.
            addView(wheel, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    @Override
    public boolean changeItemBoundary(int itemIndex, int lowerMax, int upperMax) {
        // A column index past the last wheel returns false and changes nothing.
        if (itemIndex >= getChildCount()) return false;
        ((WheelView) getChildAt(itemIndex)).setBoundary(lowerMax, upperMax);
        return true;
    }

    @Override
    public boolean notifyItemDataChanged(int itemIndex, int index) {
        if (itemIndex >= getChildCount()) return false;
        ((WheelView) getChildAt(itemIndex)).notifyDataChanged(index);
        return true;
    }
}
