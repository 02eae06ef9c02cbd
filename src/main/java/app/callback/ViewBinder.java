package app.callback;

import android.view.View;

/**
 * Creates a binding target for a view, then binds data to it.
 */
public interface ViewBinder {
    void bind(ViewBindingTarget<View> viewBindingTarget, int i, int i2, Object obj);

    ViewBindingTarget<View> create(View view, int i);
}
