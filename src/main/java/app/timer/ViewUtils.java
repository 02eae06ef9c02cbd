/*
 * Static Android view helpers: status and navigation bar sizing, a transparent status bar setup,
 * scroll-position checks for lists, scroll containers and web views, soft keyboard show and hide,
 * and a background bitmap scaled to the view's width and repeated along one axis. Both public
 * tiling entry points feed drawTiledBackground, which either builds the background at once or,
 * when the view has no width yet, waits for one pre-draw pass and retries a single time. The
 * methods share no state, and each null argument check returns false rather than throwing.
 */
package app.timer;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.AbsListView;

public class ViewUtils {
    
    /**
     * With recurse false, a view whose width is still zero is left without any new background.
     */
    public static void applyBackgroundTiling(View v, int id, Resources res, boolean isHoriztonal, boolean recurse) {
        drawTiledBackground(v, id, res, isHoriztonal, recurse);
    }
    
    public static int getStatusBarHeight(Context context) {
        return com.drametro.views.StatusBar.getStatusBarHeight(context);
    }

    /**
     * Alias that returns the same value as getStatusBarHeight.
     */
    public static int statusBarHeight(Context context) {
        return getStatusBarHeight(context);
    }

    /** 沉浸式状态栏：页面画到透明状态栏下（由 StatusBar 占位），darkIcons 为 true 时状态栏图标为深色 */
    public static void setWindowMode(android.view.Window window, boolean darkIcons) {
        window.addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(android.graphics.Color.TRANSPARENT);
        // LAYOUT_FULLSCREEN lets content extend under the status bar, and LAYOUT_STABLE keeps the
        // reported insets fixed when system bars change visibility.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        window.getDecorView().setSystemUiVisibility(darkIcons ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags);
    }

    public static int getNavigationBarHeight(Context context) {
        // A returned id of 0 means this device defines no such platform dimension, so the method
        // falls through and returns 0.
        int resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        if(resourceId != 0) {
            try {
                return context.getResources().getDimensionPixelSize(resourceId);
            }catch(Exception e) {
                // fall back to 0 when the dimension can't be resolved
            }
        }
        return 0;
    }
    
    public static boolean isListAtBottom(AbsListView list) {
        // True only when the adapter's last item is the last visible one and its bottom edge fits
        // inside the measured height; for example, with 20 items, last visible position 19, child
        // bottom 800 and height 800, the result is true. A null list, a null adapter or a list
        // with no children gives false.
        return list != null && list.getAdapter() != null && list.getChildCount() > 0 &&
                list.getLastVisiblePosition() == (list.getAdapter().getCount() - 1) && list.getChildAt(list.getChildCount() - 1).getBottom() <= list.getMeasuredHeight();
    }
    
    public static boolean isListAtTop(AbsListView list) {
        if(list == null) return false;
        int topY = 0;
        // topY is the first child's offset from the top padding; with no children it stays 0, so
        // an empty list at first position 0 counts as at the top.
        if(list.getChildCount() > 0) topY = list.getChildAt(0).getTop() - list.getPaddingTop();
        return list.getFirstVisiblePosition() == 0 && topY == 0;
    }
    
    public static boolean isScrollAtBottom(ViewGroup group) {
        // The first child is taken as the content; for example, a child 1500 tall in a group 1000
        // tall is at the bottom once scrollY reaches 500.
        return group != null && group.getChildAt(0) != null &&
                group.getScrollY() >= (group.getChildAt(0).getHeight() - group.getMeasuredHeight());
    }
    
    public static boolean isScrolledToTop(View v) {
        return v != null && v.getScrollY() == 0;
    }
    
    public static boolean isWebViewAtBottom(WebView myWebView) {
        // Content height is multiplied by the scale to get screen pixels before the viewport
        // height is subtracted; for example, 1000 × 1.5 − 800 gives 700.
        return myWebView != null && myWebView.getScrollY() >= ((myWebView.getContentHeight() * myWebView.getScale()) - myWebView.getMeasuredHeight());
    }
    
    public static boolean hideKeyboard(View v) {
        if(v == null) return false;
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if(imm != null) {
            // Returns true once the hide request is sent, whether or not a keyboard was showing.
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            return true;
        }
        return false;
    }
    
    public static boolean hideKeyboardFromActivity(Activity a) {
        if(a == null) return false;
        InputMethodManager imm = (InputMethodManager) a.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // A focused view is needed to supply the window token, so the method returns false when
        // nothing has focus.
        if(imm != null && imm.isActive() && a.getCurrentFocus() != null) {
            try {
                imm.hideSoftInputFromWindow(a.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                return true;
            }catch(Exception e) { e.printStackTrace(); }
        }
        return false;
    }
    
    public static void setBackgroundTiled(final View v, final int id, final Resources res, final boolean isHoriztonal) {
        // Always allows one deferred retry when the view is not yet laid out.
        drawTiledBackground(v, id, res, isHoriztonal, true);
    }
    
    // Scales the bitmap to the view's width; if the view isn't laid out yet, retries once before the next draw.
    private static void drawTiledBackground(final View v, final int id, final Resources res, final boolean isHoriztonal, final boolean recurse) {
        int viewWidth = v.getWidth();
        if(viewWidth > 0) {
            BitmapDrawable bg;
            {
                int width;
                BitmapFactory.Options justBoundsOptions = new BitmapFactory.Options();
                justBoundsOptions.inJustDecodeBounds = true;
                // A bounds-only decode reads dimensions without allocating pixels, giving the
                // width that the scale is computed from.
                BitmapFactory.decodeResource(res, id, justBoundsOptions);
                width = justBoundsOptions.outWidth;
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inDensity = res.getDisplayMetrics().densityDpi;
                // The decode scales by inTargetDensity / inDensity, which equals viewWidth /
                // width; for example, at 320 dpi with a view 1080 wide and a width of 540, the
                // target is 640 and the bitmap is doubled.
                options.inTargetDensity = (viewWidth * options.inDensity) / width;
                Bitmap background = BitmapFactory.decodeResource(res, id, options);
                bg = new BitmapDrawable(res, background);
                // Repeats along one axis and leaves the other untiled.
                if(isHoriztonal) bg.setTileModeXY(Shader.TileMode.REPEAT, null);
                else bg.setTileModeXY(null, Shader.TileMode.REPEAT);
                bg.setDither(true);
            }
            v.setBackground(bg);
        }else if(recurse) {
            v.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    ViewTreeObserver observer = v.getViewTreeObserver();
                    // The listener removes itself before retrying so that it fires only once, and
                    // the retry passes recurse false so that a width still at zero cannot register
                    // another listener.
                    observer.removeOnPreDrawListener(this);
                    applyBackgroundTiling(v, id, res, isHoriztonal, false);
                    // Returning false cancels this draw pass, so the next frame is drawn with the
                    // new background.
                    return false;
                }
            });
        }
    }
    
    public static boolean toggleKeyboardIfHidden(Activity a) {
        if(a == null) return false;
        Rect r = new Rect();
        a.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        // Treats a visible frame taller than two thirds of the screen as keyboard hidden; on a
        // 1920-pixel screen the threshold is about 1280, so an 1800-pixel frame counts as hidden.
        boolean isKeyboardHidden = (r.bottom - r.top) > (a.getResources().getDisplayMetrics().heightPixels * 0.667);
        if(isKeyboardHidden) {
            InputMethodManager imm = (InputMethodManager) a.getSystemService(Context.INPUT_METHOD_SERVICE);
            if(imm != null) {
                // Toggling from the hidden state brings the keyboard up; true means only that the
                // request was sent.
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                return true;
            }
        }
        return false;
    }
    
    public static boolean showKeyboard(View v) {
        if(v == null) return false;
        // The view is made focusable and focused first, because showSoftInput acts on the view
        // that holds input focus.
        v.setFocusable(true);
        v.requestFocus();
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if(imm != null) {
            imm.showSoftInput(v, 0);
            return true;
        }
        return false;
    }
    
}
