/*
 * Finds or installs a proxy fragment that serves as the ActivityHost for an activity or fragment.
 * Each method looks in the host's own manager for a fragment tagged with the prefix plus the
 * host's class name, reuses it and shows it if hidden, or else creates a proxy, attaches the host
 * and adds it under that tag. FragmentActivity and androidx fragments get a ProxyCompatContainer;
 * plain activities and framework fragments get a ProxyContainer.
 */
package app.router;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;


import com.drametro.support.util.ProxyCompatContainer;
import com.drametro.support.util.ProxyContainer;

public class ProxyContainerFactory {
    /**
     * Joined with the host class name, so a host class a.b.Home gives the tag Proxy_a.b.Home; one
     * tag per class within each manager.
     */
    private static final String tagPrefix = "Proxy_";

    public static ActivityHost attachToActivity(Activity activity) {
        ActivityHost ret;
        // A FragmentActivity keeps androidx fragments in its support manager, so the proxy must be
        // looked up and added there.
        if (activity instanceof FragmentActivity) {
            FragmentActivity supportActivity = (FragmentActivity) activity;
            FragmentManager fm = supportActivity.getSupportFragmentManager();
            FragmentTransaction fmTransaction = fm.beginTransaction();
            Fragment fragment = fm.findFragmentByTag(tagPrefix + activity.getClass().getName());
            if (fragment instanceof ProxyCompatContainer) {
                ret = (ProxyCompatContainer) fragment;
                // A reused proxy may have been hidden earlier; showing it makes it a visible host
                // again.
                if (((ProxyCompatContainer) ret).isHidden()) {
                    fmTransaction.show(fragment);
                }
            } else {
                ret = new ProxyCompatContainer();
                ((ProxyCompatContainer) ret).attachActivity(supportActivity);
                fmTransaction.add((ProxyCompatContainer) ret, tagPrefix + activity.getClass().getName());
            }
            // Allowing state loss keeps the commit from throwing after the activity saved its
            // state, at the cost that this add or show may be lost on restore.
            fmTransaction.commitAllowingStateLoss();
        } else {
            android.app.FragmentManager fm = activity.getFragmentManager();
            android.app.FragmentTransaction fmTransaction = fm.beginTransaction();
            android.app.Fragment fragment = fm.findFragmentByTag(tagPrefix + activity.getClass().getName());
            if (fragment instanceof ProxyContainer) {
                ret = (ProxyContainer) fragment;
                if (((ProxyContainer) ret).isHidden()) {
                    fmTransaction.show(fragment);
                }
            } else {
                ret = new ProxyContainer();
                ((ProxyContainer) ret).attachActivity(activity);
                fmTransaction.add((ProxyContainer) ret, tagPrefix + activity.getClass().getName());
            }
            fmTransaction.commitAllowingStateLoss();
        }
        return ret;
    }

    public static ActivityHost attachToFragment(android.app.Fragment fragment) {
        ActivityHost ret;
        // The child manager makes the proxy a child of the given fragment, so it is destroyed
        // along with it.
        android.app.FragmentManager fm = fragment.getChildFragmentManager();
        android.app.FragmentTransaction fmTransaction = fm.beginTransaction();
        android.app.Fragment target = fm.findFragmentByTag(tagPrefix + fragment.getClass().getName());
        if (target instanceof ProxyContainer) {
            ret = (ProxyContainer) target;
            if (((ProxyContainer) ret).isHidden()) {
                fmTransaction.show(target);
            }
        } else {
            ret = new ProxyContainer();
            ((ProxyContainer) ret).attachFragment(fragment);
            fmTransaction.add((ProxyContainer) ret, tagPrefix + fragment.getClass().getName());
        }
        fmTransaction.commitAllowingStateLoss();
        return ret;
    }

    /**
     * androidx counterpart of attachToFragment, placing a ProxyCompatContainer in the fragment's
     * child manager.
     */
    public static ActivityHost attachToSupportFragment(Fragment fragment) {
        ActivityHost ret;
        FragmentManager fm = fragment.getChildFragmentManager();
        FragmentTransaction fmTransaction = fm.beginTransaction();
        Fragment target = fm.findFragmentByTag(tagPrefix + fragment.getClass().getName());
        if (target instanceof ProxyCompatContainer) {
            ret = (ProxyCompatContainer) target;
            if (((ProxyCompatContainer) ret).isHidden()) {
                fmTransaction.show(target);
            }
        } else {
            ret = new ProxyCompatContainer();
            ((ProxyCompatContainer) ret).attachFragment(fragment);
            fmTransaction.add((ProxyCompatContainer) ret, tagPrefix + fragment.getClass().getName());
        }
        fmTransaction.commitAllowingStateLoss();
        return ret;
    }

}
