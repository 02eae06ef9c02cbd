/*
 * Reports a permission request's outcome, including which permissions were denied.
 */
package permission.contract;

import androidx.annotation.Nullable;

import java.util.List;

public interface PermissionCallback {
    void onPermissionResult(boolean isAllAccepted, int requestCode, String[] permissions, @Nullable List<String> deniedPermissions);
}
