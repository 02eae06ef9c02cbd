package app.wheel.listener;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.drametro.wheelpicker.view.WheelView;

/**
 * Handles the gesture of scrolling
 */
public final class FlingGestureListener extends GestureDetector.SimpleOnGestureListener {
    /**
     * WheelView to scroll
     */
    private final WheelView wheelView;

    /**
     * Constructor
     * @param wheelView the wheel view
     */
    public FlingGestureListener(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    /**
     * Only the vertical velocity is used, so horizontal flings still scroll by their Y component.
     */
    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        wheelView.scrollBy(velocityY);
        return true;
    }
}
