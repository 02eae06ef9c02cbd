/*
 * Click listener that passes a click on to onSingleClick only when its own RateLimiter allows it.
 */
package app.timer;

import android.view.View;

/**
 * 防重复点击：间隔 500ms 内的再次点击被丢弃，其余交给 onSingleClick。
 */
public abstract class ClickHandler implements View.OnClickListener {

    /**
     * Each handler has its own limiter, so two buttons do not block each other.
     */
    private final RateLimiter limiter = new RateLimiter();

    @Override
    public void onClick(View v) {
        if (limiter.allow()) {
            onSingleClick(v);
        }
    }

    public void onSingleClick(View v) {
    }
}
