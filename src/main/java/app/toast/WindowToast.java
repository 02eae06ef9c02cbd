/*
 * Shows toast-style messages in a system overlay window that ignores touches and focus, fed by a
 * bounded queue and a background worker thread. enqueue offers text to the queue. The worker polls
 * it and posts each message to the UI thread through the container view; when nothing arrives for
 * displayDuration milliseconds it posts onDismiss, which fades the text out and hides the
 * container. show attaches the window once, which needs overlay permission from API level O, and
 * starts a worker if none is running; stop clears the worker reference so the running loop ends at
 * its next check. The constructor calls show, so window and worker start as soon as an instance is
 * built.
 */
package app.toast;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;

public class WindowToast implements ToastView {
    private Application application;
    private WindowManager windowManager;
    /**
     * Volatile so the loop sees it cleared by stop or replaced; a thread that is no longer the
     * worker leaves its loop.
     */
    private volatile Thread worker = null;
    /**
     * Holds at most 128 pending messages; offer drops new text while the queue is full instead of
     * blocking the caller.
     */
    private BlockingQueue<CharSequence> pending = new LinkedBlockingQueue<>(128);
    private volatile boolean stopped;
    private TextView textView;
    private LinearLayout container;
    private LayoutParams layoutParams;
    /**
     * Both durations are public and read each time they are used, so a change applies to the next
     * animation or poll.
     */
    public int animDuration = 300;
    public int displayDuration = 3000;
    /**
     * Set once the container is added to the window manager and not cleared here, so show adds the
     * view only once.
     */
    private boolean attached = false;

    private Thread newWorkerThread() {
        return new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    // The check runs only between polls, so a stopped worker may still wait up to
                    // displayDuration before it exits.
                    while (!WindowToast.isStopped(WindowToast.this) && WindowToast.this.worker == Thread.currentThread()) {
                        BlockingQueue queue = WindowToast.getPendingQueue(WindowToast.this);
                        long timeout = WindowToast.this.displayDuration;
                        TimeUnit unit = TimeUnit.MILLISECONDS;
                        CharSequence text = (CharSequence)queue.poll(timeout, unit);
                        if (text == null) {
                            // View.post runs the dismissal on the UI thread, since views must not
                            // be changed from this worker.
                            WindowToast.getContainerView(WindowToast.this).post(new Runnable() {
                                public void run() {
                                    WindowToast.this.onDismiss();
                                }
                            });
                        } else {
                            WindowToast.getContainerView(WindowToast.this).post(new Runnable() {
                                public void run() {
                                    // The fade-in runs only when the container is hidden, so
                                    // back-to-back messages just swap the text.
                                    if (WindowToast.getContainerView(WindowToast.this).getVisibility() != View.VISIBLE) {
                                        WindowToast.getContainerView(WindowToast.this).setVisibility(View.VISIBLE);
                                        AlphaAnimation awayAnim = new AlphaAnimation(0.0F, 1.0F);
                                        awayAnim.setDuration(WindowToast.this.animDuration);
                                        WindowToast.getTextView(WindowToast.this).startAnimation(awayAnim);
                                    }

                                    WindowToast.getTextView(WindowToast.this).setText(text);
                                }
                            });

                            // Pauses about 100 ms after each message, so queued messages are shown
                            // one after another instead of being overwritten at once.
                            LockSupport.parkNanos(WindowToast.this, unit.toNanos(100L));
                        }
                    }
                } catch (Exception e) {
                    // Any failure, such as an interrupt while polling, ends the loop and calls
                    // show from this thread.
                    WindowToast.this.show();
                }

            }
        });
    }

    /**
     * Static accessors through which the anonymous runnables reach instance state.
     */
    public static boolean isStopped(WindowToast toast) {
        return toast.stopped;
    }

    public static BlockingQueue getPendingQueue(WindowToast toast) {
        return toast.pending;
    }

    public static LinearLayout getContainerView(WindowToast toast) {
        return toast.container;
    }

    public static TextView getTextView(WindowToast toast) {
        return toast.textView;
    }



    public WindowToast(Application application) {
        this.application = application;
        this.windowManager = (WindowManager)application.getSystemService(Context.WINDOW_SERVICE);
        // Sizes are scaled by the system display density, so 80, 12, 8 and 16 are dp values; at
        // density 2.0 the minimum width is 160 px and the corner radius is 24 px.
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        float density = dm.density;
        this.textView = new TextView(application);
        this.textView.setMinWidth((int)(density * 80.0F));
        float radius = density * 12.0F;
        int padding = (int)radius;
        int paddingY = (int)(density * 8.0F);
        this.textView.setPadding(padding, paddingY, padding, paddingY);
        this.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
        this.textView.setTextColor(Color.WHITE);
        this.textView.setGravity(Gravity.CENTER_HORIZONTAL);
        GradientDrawable gv = new GradientDrawable();
        gv.setCornerRadius(radius);
        gv.setColor(Color.parseColor("#aa000000"));
        this.textView.setBackground(gv);

        this.container = new LinearLayout(application);
        // The container is full screen, disabled, not focusable and starts GONE; together with the
        // flags below it lets touches and focus pass to whatever lies beneath.
        this.container.setEnabled(false);
        this.container.setFocusable(false);
        this.container.addView(this.textView);
        padding = (int)(density * 16.0F);
        this.container.setPadding(padding, padding, padding, padding);
        this.container.setVisibility(View.GONE);
        this.container.setGravity(Gravity.CENTER);

        this.layoutParams = new LayoutParams();
        this.layoutParams.format = PixelFormat.RGBA_8888;
        this.layoutParams.flags = LayoutParams.FLAG_NOT_TOUCHABLE | LayoutParams.FLAG_NOT_TOUCH_MODAL | LayoutParams.FLAG_NOT_FOCUSABLE;
        this.layoutParams.gravity = Gravity.CENTER;
        this.layoutParams.height = LayoutParams.MATCH_PARENT;
        this.layoutParams.width = LayoutParams.MATCH_PARENT;
        // When overlay permission is missing this returns false; the instance then stays
        // unattached and no worker starts.
        this.show();
    }

    @Override
    public void enqueue(CharSequence text) {
        // Messages are ignored after stop until show is called again.
        if (!this.stopped) {
            this.pending.offer(text);
        }
    }

    @Override
    public LayoutParams getLayoutParams() {
        return this.layoutParams;
    }

    @Override
    public boolean isShowing() {
        return attached && !stopped;
    }


    @Override
    public View getView() {
        return this.textView;
    }

    @Override
    public ViewGroup getContainer() {
        return this.container;
    }

    public void stop() {
        // The window stays attached and any visible text stays until the next dismissal; a later
        // show clears stopped and starts a fresh worker because the reference is null.
        this.stopped = true;
        this.worker = null;
    }

    public boolean show() {
        if (!this.attached) {
            // From API level O an overlay needs the draw-over-apps permission and the overlay
            // window type; older levels use TYPE_TOAST.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (!Settings.canDrawOverlays(application)) {
                    return false;
                }

                this.layoutParams.type = LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                this.layoutParams.type = LayoutParams.TYPE_TOAST;
            }

            try {
                this.windowManager.addView(this.container, this.layoutParams);
            } catch (Exception e) {
                // attached stays false here, so a later call tries to add the view again.
                return false;
            }

            this.attached = true;
        }

        // A dead worker is discarded so a new one can start; a live one is kept instead of being
        // duplicated.
        if (this.worker != null && !this.worker.isAlive()) {
            try {
                this.worker.interrupt();
            } catch (Exception e) {
            } finally {
                this.worker = null;
            }
        }

        // Cleared before the worker starts, so the new thread does not see an earlier stop().
        this.stopped = false;

        if (this.worker == null) {
            this.worker = this.newWorkerThread();
            this.worker.start();
        }

        return true;
    }

    @Override
    public void onDismiss() {
        // Runs on the UI thread through the worker's post; the fade-out lasts animDuration and
        // ends by hiding the container, which the next message detects so that it fades in again.
        AlphaAnimation disappearAnim = new AlphaAnimation(1.0F, 0.0F);
        disappearAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                container.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        disappearAnim.setDuration(this.animDuration);
        this.textView.startAnimation(disappearAnim);
    }
}
