/*
 * Builds a centred long toast whose view is a padded full-size container holding a rounded,
 * translucent dark text bubble, sized in density-scaled pixels. enqueue sets the text on the main
 * thread. It then uses a static last-show timestamp, shared by all instances, to throttle shows.
 * An old enough previous show lets the toast show at once, a mid-window one cancels it and shows
 * it again shortly after, and a recent one only swaps the text.
 */
package com.drametro.tool.toast;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.toast.ToastView;
import app.context.ModuleHub;

/**
 * 默认的toast实现
 */
public class DefToaster implements ToastView {

    private TextView textView;

    private Toast toast;

    private LinearLayout container;

    private WindowManager.LayoutParams layoutParams;

    /**
     * Starts at 0, so the first enqueue always passes the window check.
     */
    private static volatile long lastShowTime = 0;

    public DefToaster(Context context) {
        toast = new Toast(context);
        // Density turns dp into pixels: at density 2 the 16dp padding becomes 32px and the corner
        // radius becomes 24px.
        float scale = context.getResources().getDisplayMetrics().density;

        container = new LinearLayout(context);
        layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        container.setLayoutParams(layoutParams);
        int space = (int) (16 * scale);
        container.setPadding(space, space, space, space);
        container.setGravity(Gravity.CENTER);
        textView = new TextView(context);
        textView.setMinWidth((int) (80 * scale));
        float cornerRadius = 12 * scale;
        // Horizontal padding equals the corner radius, for example 24px at density 2.
        int hSpace = (int) cornerRadius;
        int vSpace = (int) (8 * scale);
        textView.setPadding(hSpace, vSpace, hSpace, vSpace);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(cornerRadius);
        // ARGB black with alpha 0xaa, so the bubble is partly transparent.
        gradientDrawable.setColor(Color.parseColor("#aa000000"));
        textView.setBackground(gradientDrawable);
        container.addView(textView);

        // LENGTH_LONG makes enqueue use a 7-second window; any other duration gives 4 seconds.
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(container);
    }

    public static TextView getTextView(DefToaster DefToaster) {
        return DefToaster.textView;
    }

    /**
     * Lets enqueue's anonymous runnables reach this instance's toast.
     */
    public static Toast getToast(DefToaster DefToaster) {
        return DefToaster.toast;
    }

    public static long getLastShowTime() {
        return lastShowTime;
    }

    /**
     * Returns the value just stored, not the previous one.
     */
    public static long setLastShowTime(long lastShowTime) {
        DefToaster.lastShowTime = lastShowTime;
        return lastShowTime;
    }

    @Override
    public View getView() {
        // Returns the bubble TextView, while getContainer returns the layout that wraps it.
        return textView;
    }

    @Override
    public ViewGroup getContainer() {
        return container;
    }

    @Override
    public void enqueue(final CharSequence text) {
        ModuleHub.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                textView.setText(text);
                // With LENGTH_LONG, a call 8000 ms after the last show shows at once, one at 5000
                // ms cancels and re-shows, and one at 2000 ms only changes the text.
                final long delay = getToast(DefToaster.this).getDuration() == Toast.LENGTH_LONG ? 7 * 1000 : 4 * 1000;
                if (System.currentTimeMillis() - getLastShowTime() > delay) {
                    setLastShowTime(System.currentTimeMillis());
                    getToast(DefToaster.this).show();
                } else if (System.currentTimeMillis() - getLastShowTime() >= (delay * 0.5)) {
                    // At half the window or more, the toast is cancelled and shown again after a
                    // 10 ms post.
                    getToast(DefToaster.this).cancel();

                    // Resetting the timestamp before the delayed show makes calls in the next
                    // half-window only update the text.
                    setLastShowTime(System.currentTimeMillis());

                    ModuleHub.postDelayed2(new Runnable() {
                        @Override
                        public void run() {
                            getToast(DefToaster.this).show();
                        }
                    }, 10);
                }
            }
        });

    }

    @Override
    public WindowManager.LayoutParams getLayoutParams() {
        return layoutParams;
    }

    @Override
    public boolean isShowing() {
        // Reports true unconditionally, without checking the toast.
        return true;
    }

    @Override
    public void onDismiss() {

    }
}
