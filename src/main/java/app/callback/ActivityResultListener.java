/*
 * Callback receiving an activity's request code, result code and optional result intent.
 */
package app.callback;

import android.content.Intent;

import androidx.annotation.Nullable;

public interface ActivityResultListener {
    void onActivityResult(int requestCode, int resultCode, @Nullable Intent data);
}
