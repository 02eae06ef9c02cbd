/*
 * Static helpers that let routing code treat framework (android.app) and androidx fragments alike;
 * the unsuffixed and framework-named methods take android.app types, while the "2" and "Support"
 * variants take androidx types. Visibility checks combine the user-visible hint, attachment and
 * hidden state, and the parent checks apply them up the ancestor chain. Container lookups ask the
 * RouteFactory registered in ModuleHub before falling back to a new container.
 */
package app.router;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;


import com.drametro.support.base.CompatContainerFragment;
import com.drametro.support.base.ContainerFragment;

import java.util.List;

import app.context.ModuleHub;

public class FragmentUtils {

    /**
     * True only when the fragment exists, is added, is not hidden and its user-visible hint is
     * set; any one failing gives false.
     */
    public static boolean isVisible(Fragment fragment) {
        return fragment != null && fragment.getUserVisibleHint() && fragment.isAdded() && !fragment.isHidden();
    }

    public static boolean isVisible2(androidx.fragment.app.Fragment fragment) {
        return fragment != null && fragment.getUserVisibleHint() && fragment.isAdded() && !fragment.isHidden();
    }

    /**
     * Checks ancestors only, not the fragment itself: climbs getParentFragment to the root and
     * stops at the first ancestor that fails isVisible, so a hidden tab between a visible page and
     * the fragment gives false. No parent gives true; the argument must not be null.
     */
    public static boolean isParentVisible(Fragment view) {
        boolean ret = true;
        Fragment parent = view.getParentFragment();
        while (parent != null) {
            ret = isVisible(parent);
            if (!ret) {
                break;
            }
            parent = parent.getParentFragment();
        }
        return ret;
    }

    public static boolean isParentVisible2(androidx.fragment.app.Fragment view) {
        boolean ret = true;
        androidx.fragment.app.Fragment parent = view.getParentFragment();
        while (parent != null) {
            ret = isVisible2(parent);
            if (!ret) {
                break;
            }
            parent = parent.getParentFragment();
        }
        return ret;
    }

    /**
     * Uses the factory's container only when it is a CompatContainerFragment; a missing factory, a
     * null result or another host type all yield a new one, and only on that path are the
     * arguments set here.
     */
    public static CompatContainerFragment getOrCreateCompatContainer(@Nullable Bundle arguments) {
        RouteFactory factory = ModuleHub.getService(RouteFactory.class);
        ActivityHost host = factory == null ? null : factory.createContainer(arguments);
        CompatContainerFragment ret;
        if (host instanceof CompatContainerFragment) {
            ret = (CompatContainerFragment) host;
        } else {
            ret = new CompatContainerFragment();
            ret.setArguments(arguments);
        }
        return ret;
    }

    public static ContainerFragment getOrCreateContainer(@Nullable Bundle arguments) {
        RouteFactory factory = ModuleHub.getService(RouteFactory.class);
        ActivityHost host = factory == null ? null : factory.createContainer(arguments);
        ContainerFragment ret;
        if (host instanceof ContainerFragment) {
            ret = (ContainerFragment) host;
        } else {
            ret = new ContainerFragment();
            ret.setArguments(arguments);
        }
        return ret;
    }

    /**
     * Returns the manager a host uses for its own children (child manager for a fragment,
     * framework manager for an activity); null for null or other host types.
     */
    public static FragmentManager getFragmentManagerOf(ActivityHost host) {
        if (host == null) {
            return null;
        } else if (host instanceof Fragment) {
            return ((Fragment) host).getChildFragmentManager();
        } else if (host instanceof Activity) {
            return ((Activity) host).getFragmentManager();
        }
        return null;
    }

    public static androidx.fragment.app.FragmentManager getSupportFragmentManagerOf(ActivityHost host) {
        if (host == null) {
            return null;
        } else if (host instanceof androidx.fragment.app.Fragment) {
            return ((androidx.fragment.app.Fragment) host).getChildFragmentManager();
        } else if (host instanceof FragmentActivity) {
            return ((FragmentActivity) host).getSupportFragmentManager();
        }
        return null;
    }

    /**
     * Unlike getSupportFragmentManagerOf, returns the manager holding the fragment itself, so an
     * activity host gives null.
     */
    public static androidx.fragment.app.FragmentManager getHostSupportFragmentManager(ActivityHost host) {
        if (host instanceof androidx.fragment.app.Fragment) {
            return ((androidx.fragment.app.Fragment) host).getFragmentManager();
        }
        return null;
    }

    public static FragmentManager getHostFragmentManager(ActivityHost host) {
        if (host instanceof Fragment) {
            return ((Fragment) host).getFragmentManager();
        }
        return null;
    }


    /**
     * Passes the inverse of the visibility to each direct child, so visible true means hidden
     * false; grandchildren are not reached.
     */
    public static void dispatchHiddenChanged(Fragment fragment, boolean isVisibleToUser) {
        FragmentManager manager = fragment.getChildFragmentManager();
        List<Fragment> list = null;
        // The framework FragmentManager.getFragments exists only from API 26, so on older devices
        // no child is notified.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            list = manager.getFragments();
        }
        if (list != null) {
            for (Fragment child : list) {
                child.onHiddenChanged(!isVisibleToUser);
            }
        }
    }

    /**
     * The androidx getFragments works on every API level, so no version check is needed.
     */
    public static void dispatchHiddenChanged2(androidx.fragment.app.Fragment fragment, boolean isVisibleToUser) {
        androidx.fragment.app.FragmentManager manager = fragment.getChildFragmentManager();
        List<androidx.fragment.app.Fragment> list = manager.getFragments();
        if (list != null) {
            for (androidx.fragment.app.Fragment child : list) {
                child.onHiddenChanged(!isVisibleToUser);
            }
        }
    }

}
