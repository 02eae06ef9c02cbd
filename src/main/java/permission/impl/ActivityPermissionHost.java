/*
 * Adapts an Activity to PermissionHost through a weak reference, so this object does not keep the
 * Activity alive. attach must return true before the other methods run, since they read the
 * reference without a null check. Once the Activity is collected, requests are dropped, rationale
 * checks return false and the context is null.
 */
package permission.impl;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build.VERSION_CODES;

import java.lang.ref.WeakReference;

import permission.contract.PermissionHost;

@TargetApi(VERSION_CODES.M)
public class ActivityPermissionHost implements PermissionHost {

    private WeakReference<Activity> activityRef;

    public ActivityPermissionHost() {
    }

    @Override
    public boolean attach(Object host) {
        // Any other host, null included, is rejected and leaves an earlier binding unchanged.
        if (host instanceof Activity) {
            this.activityRef = new WeakReference<Activity>((Activity) host);
            return true;
        }
        return false;
    }

    @Override
    public void requestPermissions(String[] permissions, int requestCode) {
        Activity activity = this.activityRef.get();
        if (activity != null) {
            activity.requestPermissions(permissions, requestCode);
        }
    }

    @Override
    public boolean shouldShowRationale(String permission) {
        Activity activity = this.activityRef.get();
        if (activity != null) {
            return activity.shouldShowRequestPermissionRationale(permission);
        }
        return false;
    }

    @Override
    public Context getContext() {
        return this.activityRef.get();
    }
}
