/*
 * Settles, once per touch gesture, whether this list or its parent handles the drag. A down event
 * records the raw start point and blocks parent interception. The first move beyond the system
 * touch slop compares horizontal and vertical travel. The block is kept only when the drag runs
 * along the list's scroll axis. Every event is then passed on to RecyclerView.
 */
package com.drametro.rvexpand;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 处理了滑动事件冲突的RecyclerView
 */
public class NestedRecyclerView extends RecyclerView {
    /**
     * Set once a gesture's direction is decided and cleared on each down event, so later moves in
     * the same gesture do not change the parent's permission.
     */
    private boolean confirmed = false;
    private float downX = 0, downY = 0;
    private int mTouchSlop = 0;

    public NestedRecyclerView(@NonNull Context context) {
        super(context);
        onViewCreate(context);
    }

    public NestedRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        onViewCreate(context);
    }

    public NestedRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        onViewCreate(context);
    }

    public void onViewCreate(Context context) {
        ViewConfiguration conf = ViewConfiguration.get(context);
        mTouchSlop = conf.getScaledTouchSlop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                confirmed = false;
                downX = event.getRawX();
                downY = event.getRawY();
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                LayoutManager lm = getLayoutManager();
                if (lm != null) {
                    // Vertical is checked first, so a layout manager that scrolls both ways
                    // follows the vertical rule.
                    if (lm.canScrollVertically()) {
                        float dx = Math.abs(downX - event.getRawX());
                        float dy = Math.abs(downY - event.getRawY());
                        if ((dx > mTouchSlop || dy > mTouchSlop) && !confirmed) {
                            confirmed = true;
                            // Example with a slop of 8: dx 20 and dy 5 on a vertical list pass
                            // false, letting the parent intercept the horizontal drag.
                            getParent().requestDisallowInterceptTouchEvent(dy > dx);
                        }
                    } else if (lm.canScrollHorizontally()) {
                        float dx = Math.abs(downX - event.getRawX());
                        float dy = Math.abs(downY - event.getRawY());
                        if ((dx > mTouchSlop || dy > mTouchSlop) && !confirmed) {
                            confirmed = true;
                            getParent().requestDisallowInterceptTouchEvent(dx > dy);
                        }
                    }
                }
            }
            break;
        }
        return super.dispatchTouchEvent(event);
    }
}
