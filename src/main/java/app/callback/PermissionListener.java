/*
 * Receives permission request results as parallel arrays of permissions and grant codes.
 */
package app.callback;

import androidx.annotation.NonNull;

public interface PermissionListener {
    void onRequestPermissionsResult(int i, @NonNull String[] permissions, @NonNull int[] grantResults);
}
