/*
 * Creates a ViewBindingTarget per view type, then binds item data by position.
 */
package app.callback;

import android.view.View;

public interface ViewBinder {
    void bind(ViewBindingTarget<View> target, int viewType, int position, Object data);

    ViewBindingTarget<View> create(View parent, int viewType);
}
