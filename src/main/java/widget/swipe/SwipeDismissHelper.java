/*
 * Drags a target view to dismiss it. While the finger moves the view follows it, and downward
 * drags shrink the view and fade the root. On release the helper either reports a dismissal or
 * animates the view back. The host sends events to interceptTouch, which asks the callback on
 * ACTION_DOWN whether a drag may start, then claims the move events; onTouchEvent tracks movement
 * and velocity and decides on release. Both methods do nothing until a listener and a target are
 * set, and every event is consumed while the return animation runs.
 */
package widget.swipe;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewParent;

public class SwipeDismissHelper {
    public static final int STATE_IDLE = 0;
    public static final int STATE_DRAGGING = 1;
    public static final int STATE_SETTLING = 2;

    /**
     * Smallest scale the target shrinks to while dragged.
     */
    public static final float DISMISS_THRESHOLD = 0.3F;

    public static final int ANIMATION_DURATION = 300;

    /**
     * Idle becomes dragging on an allowed press, settling while animating back, then idle again.
     */
    private int state = STATE_IDLE;

    private VelocityTracker velocityTracker;
    private DismissCallback listener;
    private View targetView;
    private View rootView;
    private float downX;
    private float downY;
    private float releaseX;
    private float releaseY;
    /**
     * As the value goes from 0 to 1 the view moves from the release point back to the press point;
     * e.g. a release 200px below the press sits 100px below at 0.5, and at 0.99 it snaps home.
     */
    private ValueAnimator.AnimatorUpdateListener animationListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float percent = (float) animation.getAnimatedValue();
            if (percent >= 0.99F) {
                applyTranslation(downX, downY);
                state = STATE_IDLE;
            } else {
                float ax = releaseX + (downX - releaseX) * percent;
                float ay = releaseY + (downY - releaseY) * percent;
                applyTranslation(ax, ay);
                state = STATE_SETTLING;
            }
        }
    };

    public SwipeDismissHelper() {
    }

    private void addMovement(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
    }

    /**
     * Returns pixels per second, since 1000 ms is the unit; the tracker is released afterwards, so
     * each gesture reads it once.
     */
    private float computeVelocityY() {
        float yVelocity = 0;
        if (velocityTracker != null) {
            velocityTracker.computeCurrentVelocity(1000);
            yVelocity = velocityTracker.getYVelocity();
            releaseVelocityTracker();
        }
        return yVelocity;
    }

    private void applyTranslation(float x, float y) {
        if (targetView == null) {
            return;
        }
        float dx = x - downX;
        float dy = y - downY;
        float scale = 1.0F;
        float alpha = 1.0F;
        // Example: root height 1000 and a 200px downward drag give scale 0.8 and alpha 0.6.
        if (dy > 0) {
            scale = 1.0F - Math.abs(dy) / rootView.getHeight();
            alpha = 1.0F - Math.abs(dy) / (rootView.getHeight() * 0.5F);
        }
        targetView.setTranslationX(dx);
        targetView.setTranslationY(dy);
        applyScale(scale);
        rootView.setAlpha(alpha);
    }

    private void releaseVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.clear();
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private void settle() {
        state = STATE_SETTLING;
        // With no movement no animation runs, so state returns to idle at once.
        if (releaseX != downX || releaseY != downY) {
            ValueAnimator tra = ValueAnimator.ofFloat(0, 1);
            tra.setDuration(ANIMATION_DURATION);
            tra.addUpdateListener(animationListener);
            tra.start();
        } else {
            state = STATE_IDLE;
        }
    }

    @SuppressWarnings("Range")
    private void applyScale(float scale) {
        // Example: an 800px drag on a 1000px root gives 0.2, which is raised to 0.3.
        scale = Math.min(Math.max(scale, DISMISS_THRESHOLD), 1.0F);
        targetView.setScaleX(scale);
        targetView.setScaleY(scale);
    }

    public boolean onTouchEvent(MotionEvent event) {
        if (state == STATE_SETTLING) {
            return true;
        }
        // Events are handled only after interceptTouch has started a drag.
        if (listener == null || targetView == null || state != STATE_DRAGGING) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                addMovement(event);
                break;
            case MotionEvent.ACTION_MOVE:
                addMovement(event);
                applyTranslation(event.getRawX(), event.getRawY());
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
            case MotionEvent.ACTION_UP:
                releaseX = event.getRawX();
                releaseY = event.getRawY();
                float vy = computeVelocityY();
                // Dismisses on a downward fling of at least 1200 px/s or a vertical drag either
                // way beyond a quarter of the root height, e.g. 250px on a 1000px root.
                if (vy >= 1200 || Math.abs(releaseY - downY) > (rootView.getHeight() * 0.25F)) {
                    listener.onDismiss(targetView);
                } else {
                    settle();
                }
                break;
        }
        return true;
    }

    public void setListener(DismissCallback listener) {
        this.listener = listener;
    }

    /**
     * The root is the Activity's decor view, or else the highest View ancestor of the target at
     * call time; its height sets scale, fade and dismiss distance.
     */
    public void setTargetView(View target) {
        if (target == null) {
            targetView = null;
            rootView = null;
        } else {
            targetView = target;
            Context context = target.getContext();
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                rootView = activity.getWindow().getDecorView();
            } else {
                rootView = targetView;
                ViewParent parent = targetView.getParent();
                while (parent instanceof View) {
                    rootView = (View) parent;
                    parent = parent.getParent();
                }
            }
        }
    }

    public boolean interceptTouch(MotionEvent event) {
        if (state == STATE_SETTLING) {
            return true;
        }
        if (listener == null || targetView == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                // canDismiss decides for each press whether a drag may start.
                if (listener.canDismiss(targetView)) {
                    state = STATE_DRAGGING;
                    addMovement(event);
                } else {
                    state = STATE_IDLE;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Claims move events only for an allowed drag, so later events reach onTouchEvent.
                return state == STATE_DRAGGING;
            default:
                break;
        }
        return false;
    }

    public interface DismissCallback {
        void onDismiss(View v);

        boolean canDismiss(View v);
    }
}
