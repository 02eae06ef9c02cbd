/*
 * Reports completion with a success flag and an optional result Bundle.
 */
package app.callback;

import android.os.Bundle;

import androidx.annotation.Nullable;

public interface CompletionCallback {
    void onComplete(boolean success, @Nullable Bundle result);
}
