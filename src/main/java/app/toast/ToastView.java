/*
 * Contract for a toast display that queues messages, exposes its window parameters, text view and
 * container, and has a dismiss hook.
 */
package app.toast;

import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

public interface ToastView {

    boolean isShowing();

    void enqueue(CharSequence text);

    WindowManager.LayoutParams getLayoutParams();

    View getView();

    ViewGroup getContainer();

    void onDismiss();
}
