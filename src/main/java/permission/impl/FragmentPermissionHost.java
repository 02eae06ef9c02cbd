/*
 * Adapts a platform Fragment to PermissionHost through a weak reference, so the Fragment can be
 * collected while this object lives. attach must return true first, since the other methods read
 * the reference without a null check. After collection, requests are ignored and rationale checks
 * return false.
 */
package permission.impl;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.content.Context;
import android.os.Build.VERSION_CODES;

import java.lang.ref.WeakReference;

import permission.contract.PermissionHost;

@TargetApi(VERSION_CODES.M)
public class FragmentPermissionHost implements PermissionHost {
    private WeakReference<Fragment> fragmentRef;

    public FragmentPermissionHost() {
    }

    @Override
    public boolean attach(Object host) {
        if (host instanceof Fragment) {
            this.fragmentRef = new WeakReference<Fragment>((Fragment) host);
            return true;
        }
        return false;
    }

    @Override
    public void requestPermissions(String[] permissions, int requestCode) {
        Fragment fragment = this.fragmentRef.get();
        if (fragment != null) {
            fragment.requestPermissions(permissions, requestCode);
        }
    }

    @Override
    public boolean shouldShowRationale(String permission) {
        Fragment fragment = this.fragmentRef.get();
        if (fragment != null) {
            return fragment.shouldShowRequestPermissionRationale(permission);
        }
        return false;
    }

    @Override
    public Context getContext() {
        // The context comes from the Fragment, so it is null both after collection and while the
        // Fragment has no context of its own.
        Fragment fragment = fragmentRef.get();
        if (fragment != null) {
            return fragment.getContext();
        }
        return null;
    }
}
