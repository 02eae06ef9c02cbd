/*
 * Translates an integer animation type, 1 through 8, into an enter/exit pair of animation
 * resources. It applies the pair either to an Activity transition via overridePendingTransition or
 * to a fragment transaction via setCustomAnimations. The push methods serve showing a new screen
 * and mostly animate the outgoing one; the pop methods serve returning and mostly animate the
 * incoming one. A 0 resource id means that side gets no animation. The platform
 * FragmentTransaction versions take R.animator resources, while the Activity and androidx versions
 * take R.anim ones. Values outside 1–8 match no case and leave the transition untouched.
 */
package app.router;

import android.app.Activity;
import android.app.FragmentTransaction;

import com.drametro.support.R;
import com.drametro.support.util.StackInAnimType;

public class StackAnimations {


    /**
     * Must be called right after startActivity or finish so the pending transition is overridden.
     * For example, type 2 plays in_from_right for the new Activity and out_to_left for the old
     * one, while type 8 explicitly turns both animations off.
     */
    public static void pushActivity(Activity activity, @StackInAnimType int animType) {
        switch (animType) {
            case 1:
                // A 0 enter id leaves the incoming Activity unanimated; only the outgoing one
                // slides out.
                activity.overridePendingTransition(0, R.anim.out_to_left);
                break;
            case 2:
                activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            case 3:
                activity.overridePendingTransition(0, R.anim.out_to_right);
                break;
            case 4:
                activity.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                break;
            case 5:
                activity.overridePendingTransition(0, R.anim.out_to_bottom);
                break;
            case 6:
                activity.overridePendingTransition(0, R.anim.out_center_zoom);
                break;
            case 7:
                activity.overridePendingTransition(R.anim.in_center_zoom, R.anim.out_center_zoom);
                break;
            case 8:
                activity.overridePendingTransition(0, 0);
                break;
        }
    }

    /**
     * The platform transaction only accepts property animator resources, hence R.animator. The
     * two-argument setCustomAnimations leaves the pop animations at 0, and it affects only
     * operations added after this call.
     */
    public static void pushFragment(FragmentTransaction transaction, @StackInAnimType int animType) {
        switch (animType) {
            case 1:
                transaction.setCustomAnimations(0, R.animator.out_to_left);
                break;
            case 2:
                transaction.setCustomAnimations(R.animator.in_from_right, R.animator.out_to_left);
                break;
            case 3:
                transaction.setCustomAnimations(0, R.animator.in_from_left);
                break;
            case 4:
                transaction.setCustomAnimations(R.animator.in_from_left, R.animator.out_to_right);
                break;
            case 5:
                transaction.setCustomAnimations(0, R.animator.out_to_bottom);
                break;
            case 6:
                transaction.setCustomAnimations(R.animator.in_center_zoom, R.animator.out_center_zoom);
                break;
            case 7:
                transaction.setCustomAnimations(0, R.animator.out_center_zoom);
                break;
            case 8:
                transaction.setCustomAnimations(0, 0);
                break;
        }
    }

    /**
     * The androidx transaction can take view animation resources, so it reuses the same R.anim ids
     * as the Activity methods.
     */
    public static void pushSupportFragment(androidx.fragment.app.FragmentTransaction transaction, @StackInAnimType int animType) {
        switch (animType) {
            case 1:
                transaction.setCustomAnimations(0, R.anim.out_to_left);
                break;
            case 2:
                transaction.setCustomAnimations(R.anim.in_from_right, R.anim.out_to_left);
                break;
            case 3:
                transaction.setCustomAnimations(0, R.anim.in_from_left);
                break;
            case 4:
                transaction.setCustomAnimations(R.anim.in_from_left, R.anim.out_to_right);
                break;
            case 5:
                transaction.setCustomAnimations(0, R.anim.out_to_bottom);
                break;
            case 6:
                transaction.setCustomAnimations(0, R.anim.out_center_zoom);
                break;
            case 7:
                transaction.setCustomAnimations(0, R.anim.out_center_zoom);
                break;
            case 8:
                transaction.setCustomAnimations(0, 0);
                break;
        }
    }

    /**
     * Mirrors pushActivity for going back. For example, type 2 brings the revealed Activity
     * in_from_left and sends the finishing one out_to_right; types 5 and 6 animate only the
     * incoming side.
     */
    public static void popActivity(Activity activity, @StackInAnimType int animType) {
        switch (animType) {
            case 1:
                activity.overridePendingTransition(R.anim.in_from_left, 0);
                break;
            case 2:
                activity.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                break;
            case 3:
                activity.overridePendingTransition(R.anim.in_from_right, 0);
                break;
            case 4:
                activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            case 5:
                activity.overridePendingTransition(R.anim.in_from_bottom, 0);
                break;
            case 6:
                activity.overridePendingTransition(R.anim.in_center_zoom, 0);
                break;
            case 7:
                activity.overridePendingTransition(R.anim.in_center_zoom, R.anim.out_center_zoom);
                break;
            case 8:
                activity.overridePendingTransition(0, 0);
                break;
        }
    }

    /**
     * Meant for the transaction that reveals the previous fragment; as with push, it must run
     * before the add or replace it should animate.
     */
    public static void popFragment(FragmentTransaction transaction, @StackInAnimType int animType) {
        switch (animType) {
            case 1:
                transaction.setCustomAnimations(R.animator.in_from_left, 0);
                break;
            case 2:
                transaction.setCustomAnimations(R.animator.in_from_left, R.animator.out_to_right);
                break;
            case 3:
                transaction.setCustomAnimations(R.animator.in_from_right, 0);
                break;
            case 4:
                transaction.setCustomAnimations(R.animator.in_from_right, R.animator.out_to_left);
                break;
            case 5:
                transaction.setCustomAnimations(R.animator.in_from_bottom, 0);
                break;
            case 6:
                // Types 5 and 6 give the same result here: the incoming fragment enters from the
                // bottom and the leaving one is not animated.
                transaction.setCustomAnimations(R.animator.in_from_bottom, 0);
                break;
            case 7:
                transaction.setCustomAnimations(R.animator.in_center_zoom, R.animator.out_center_zoom);
                break;
            case 8:
                transaction.setCustomAnimations(0, 0);
                break;
        }
    }

    /**
     * Same pairing as popFragment but with R.anim ids for the androidx transaction.
     */
    public static void popSupportFragment(androidx.fragment.app.FragmentTransaction transaction, @StackInAnimType int animType) {
        switch (animType) {
            case 1:
                transaction.setCustomAnimations(R.anim.in_from_left, 0);
                break;
            case 2:
                transaction.setCustomAnimations(R.anim.in_from_left, R.anim.out_to_right);
                break;
            case 3:
                transaction.setCustomAnimations(R.anim.in_from_right, 0);
                break;
            case 4:
                transaction.setCustomAnimations(R.anim.in_from_right, R.anim.out_to_left);
                break;
            case 5:
                transaction.setCustomAnimations(R.anim.in_from_bottom, 0);
                break;
            case 6:
                transaction.setCustomAnimations(R.anim.in_from_bottom, 0);
                break;
            case 7:
                // Type 7 is the only pop type that animates both sides, with a center zoom in and
                // out.
                transaction.setCustomAnimations(R.anim.in_center_zoom, R.anim.out_center_zoom);
                break;
            case 8:
                transaction.setCustomAnimations(0, 0);
                break;
        }
    }

}
