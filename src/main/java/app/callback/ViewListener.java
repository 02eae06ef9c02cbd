/*
 * Item click callback receiving an int and an optional view.
 */
package app.callback;

import android.view.View;

import androidx.annotation.Nullable;

public interface ViewListener {
    void onItemClick(int i, @Nullable View view);
}
