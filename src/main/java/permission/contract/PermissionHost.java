/*
 * Abstracts whatever asks for runtime permissions; attach binds it before any request, rationale
 * check or context lookup.
 */
package permission.contract;

import android.content.Context;

public interface PermissionHost {
    boolean attach(Object host);

    void requestPermissions(String[] permissions, int requestCode);

    boolean shouldShowRationale(String permission);

    Context getContext();

}
