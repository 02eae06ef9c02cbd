/*
 * Linear layout manager that catches IndexOutOfBoundsException from onLayoutChildren and prints
 * it.
 */
package com.drametro.rvexpand;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 数据变更未及时通知时，布局抛出的 IndexOutOfBoundsException（Inconsistency detected）被吞掉，不致崩溃
 */
public class SafeLinearLayoutManager extends LinearLayoutManager {

    public SafeLinearLayoutManager(Context context) {
        super(context);
    }

    public SafeLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // When the exception is swallowed, that layout pass stops partway, so the list can
            // show stale items until the next layout.
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
