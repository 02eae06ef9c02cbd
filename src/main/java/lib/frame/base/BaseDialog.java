/*
 * Lifecycle calls are forwarded to a LifecycleTracker, and onCreate and onDestroy also add the
 * page to and remove it from the static livePages list. Dialogs shown on the page register through
 * the WindowList manager, and close() dismisses them newest first. The layout view is built lazily
 * by layout() and cached, so find calls and the onCreate insertion at order 0 share one instance.
 * Many getters are aliases that return the same container or root layout.
 */
package lib.frame.base;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drametro.views.StatusBar;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import app.callback.Decorations;
import app.callback.Result;
import app.context.ModuleHub;
import app.event.EventBean;
import app.router.ActivityHost;
import app.router.LifecycleTracker;
import app.router.RouteTarget;
import app.router.ViewRouter;
import app.webbridge.WebPageHost;
import widget.dialog.window.manager.Managed;
import widget.dialog.window.manager.Manager;

/**
 * 页面基类：页面不是 Activity，而是由 ViewRouter 创建、放在容器（ActivityHost）里的视图控制器。
 * 构造时从 ViewRouter.currentHost 取得宿主；布局在第一次 find 或 onCreate 时创建，
 * 放进根布局 mRootLayout（标题栏，其下按层级叠放布局和装饰视图）。
 */
public class BaseDialog implements RouteTarget, View.OnClickListener {
    /**
     * The host is captured from ViewRouter.currentHost at construction, so a page must be created
     * while the router holds the intended host.
     */
    public final ActivityHost mContainer;
    public final RootLayout mRootLayout;
    private final LifecycleTracker state = new LifecycleTracker();
    private final WindowList customWindowManager = new WindowList();
    /** 存活（已创建未销毁）的页面，EventBus 的事件经 StoreModuleProvider 交给它们的 onEvent */
    public static final List<BaseDialog> livePages = new ArrayList<>();
    /**
     * Replaced wholesale by onParamChanged; it starts as an empty Bundle so getViewParams never
     * returns null.
     */
    private Bundle viewParams = new Bundle();
    /**
     * Created once by layout() and not replaced afterwards.
     */
    private View layoutView;

    /**
     * Builds the root layout with the host's context; the title bar and page layout are added
     * later, on demand.
     */
    public BaseDialog() {
        mContainer = ViewRouter.currentHost;
        mRootLayout = new RootLayout(mContainer.getContext());
    }

    public Context getContext() {
        return mContainer.getContext();
    }

    public Activity getCurrentActivity() {
        return mContainer.getCurrentActivity();
    }

    /** 页面参数（容器的 intent extras 或 fragment arguments） */
    @NonNull
    public Bundle getViewParams() {
        return viewParams;
    }

    public LifecycleTracker getState() {
        return state;
    }

    /** 页面上对话框的管理器，close() 关闭最上面的一个 */
    public Manager getCustomWindowManager() {
        return customWindowManager;
    }

    /** 标题栏；isToolbarEnabled() 为 false 时为 null */
    @Nullable
    public TopBar getTitleBar() {
        return mRootLayout.getTopBar();
    }

    // 页面里用到的其他名字
    public ActivityHost getContainer() {
        return mContainer;
    }

    public ActivityHost getHost() {
        return mContainer;
    }

    public ActivityHost getActivity() {
        return mContainer;
    }

    public ActivityHost getLoadingView() {
        return mContainer;
    }

    public RootLayout getRootLayout() {
        return mRootLayout;
    }

    public RootLayout getContentView() {
        return mRootLayout;
    }

    public RootLayout getDecorationHost() {
        return mRootLayout;
    }

    public RootLayout getTopBarHost() {
        return mRootLayout;
    }

    public RootLayout getRecyclerView() {
        return mRootLayout;
    }

    @Nullable
    public TopBar titleBar() {
        return getTitleBar();
    }

    /** 布局资源，0 时为空布局 */
    public int getLayoutId() {
        return 0;
    }

    public View getLayoutView(Context context) {
        // Web pages skip the layout id entirely and use the WebView from createWebView.
        if (this instanceof WebPageHost) {
            return ((WebPageHost) this).createWebView(context);
        }
        int id = getLayoutId();
        // The parent is passed only for layout params and attachToRoot is false, so the view is
        // attached later by onCreate's addDecoration. An id of 0 gives an empty FrameLayout.
        return id == 0 ? new FrameLayout(context) : LayoutInflater.from(context).inflate(id, mRootLayout, false);
    }

    private View layout() {
        // Example: a subclass calling find before onCreate builds the view here, and onCreate
        // later reuses it instead of building a second copy.
        if (layoutView == null) {
            layoutView = getLayoutView(getContext());
        }
        return layoutView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T find(int id) {
        return (T) layout().findViewById(id);
    }

    /** find 并把点击交给 onClick */
    public <T extends View> T bind(int id) {
        // find returns null when the id is not in the layout, and then no listener is set.
        T view = find(id);
        if (view != null) {
            view.setOnClickListener(this);
        }
        return view;
    }

    public <T extends View> T bindClick(int id) {
        return bind(id);
    }

    public View setIcon(int id) {
        return bind(id);
    }

    @Override
    public void onClick(View v) {
    }

    /** 关闭页面上最上面的对话框，没有时返回 false */
    public boolean close() {
        // Targets the most recently attached window, which is the last entry in the list.
        if (customWindowManager.windows.isEmpty()) {
            return false;
        }
        Managed top = customWindowManager.windows.get(customWindowManager.windows.size() - 1);
        // Only windows that are a DialogInterface can be dismissed; any other window is just
        // dropped from the list.
        if (top instanceof DialogInterface) {
            ((DialogInterface) top).dismiss();
        }
        // If dismiss has already led to detach, this second remove finds nothing and changes
        // nothing.
        customWindowManager.windows.remove(top);
        return true;
    }

    public boolean isToolbarEnabled() {
        return true;
    }

    public boolean isSwipeEnabled() {
        return true;
    }

    public boolean isLazyLoad() {
        return true;
    }

    @Override
    public boolean showLoadingView() {
        return true;
    }

    @NonNull
    @Override
    public View getView() {
        return mRootLayout;
    }

    @Override
    public boolean initWindow(@NonNull Window window) {
        return false;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onParamChanged(Bundle bundle) {
        // A null bundle keeps the current params instead of clearing them.
        if (bundle != null) {
            viewParams = bundle;
        }
    }

    @Override
    public void onVisibleChanged(boolean visible) {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout view is inserted at order 0, so it stays beneath decorations with higher
        // orders.
        state.onCreate(savedInstanceState);
        livePages.add(this);
        mRootLayout.addDecoration(layout(), 0);
    }

    @Override
    public void onStart() {
        state.onStart();
    }

    @Override
    public void onResume() {
        state.onResume();
    }

    @Override
    public void onPause() {
        state.onPause();
    }

    @Override
    public void onStop() {
        state.onStop();
    }

    @Override
    public void onDestroy() {
        state.onDestroy();
        // Removing the page here stops a destroyed page from receiving further onEvent calls
        // through livePages.
        livePages.remove(this);
    }

    /** EventBus 发出的全局事件（如 type 1：登录态变化） */
    public void onEvent(@Nullable EventBean event, @Nullable Result<?> data) {
    }

    /** 把任务抛到主线程稍后执行，showLoading 为 true 时先显示容器的加载框 */
    public void postTask(Runnable task, boolean showLoading) {
        if (showLoading) {
            mContainer.showLoading(null);
        }
        ModuleHub.postDelayed2(task, 0);
    }

    @Override
    public void onFinish() {
        state.onFinish();
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        state.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveState(@NonNull Bundle outState) {
        state.onSaveState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    }

    /** 记录页面上显示着的对话框 */
    private static class WindowList implements Manager {
        final List<Managed> windows = new ArrayList<>();

        @Override
        public boolean canShow(Managed window) {
            // Every window may show; this manager only tracks them.
            return true;
        }

        @Override
        public void attach(Managed window) {
            // Attach order matters: close() treats the last attached window as the top one.
            windows.add(window);
        }

        @Override
        public void detach(Managed window) {
            windows.remove(window);
        }
    }

    /**
     * 页面根布局：上面是标题栏，下面一层层叠放页面布局（第 0 层）和 addDecoration 加入的视图（层级大的在上）。
     */
    public class RootLayout extends FrameLayout implements Decorations<View> {
        private final LinearLayout column;
        private final FrameLayout stack;
        /**
         * Remembers each stacked view's order; weak keys let removed views be garbage-collected
         * without explicit cleanup.
         */
        private final WeakHashMap<View, Integer> orders = new WeakHashMap<>();
        private TopBar topBar;

        RootLayout(Context context) {
            super(context);
            column = new LinearLayout(context);
            column.setOrientation(LinearLayout.VERTICAL);
            stack = new FrameLayout(context);
            // The stack takes all the height left under the title bar, through weight 1 with a
            // height of 0.
            column.addView(stack, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
            addView(column);
        }

        @Nullable
        public TopBar getTopBar() {
            // The title bar is created on the first request, and only when isToolbarEnabled() is
            // true. It is inserted at index 0 so it sits above the stack, and later calls return
            // the same bar.
            if (topBar == null && isToolbarEnabled()) {
                topBar = new TopBar(getContext());
                // The back icon forwards to the current activity's onBackPressed.
                topBar.getLeftImage().setOnClickListener(v -> getCurrentActivity().onBackPressed());
                column.addView(topBar, 0);
            }
            return topBar;
        }

        @Override
        public void addDecoration(View view, int order) {
            int index = 0;
            // Skips past children whose order is less than or equal to the new one, so views with
            // equal orders keep insertion order. Example: children with orders 0, 5 and 10 plus a
            // new view of order 5 give index 2, between the existing 5 and the 10. FrameLayout
            // draws later children on top.
            while (index < stack.getChildCount() && orders.get(stack.getChildAt(index)) <= order) {
                index++;
            }
            orders.put(view, order);
            stack.addView(view, index);
        }

        @Override
        public List<View> queryDecoration(int order) {
            List<View> ret = new ArrayList<>();
            for (int i = 0; i < stack.getChildCount(); i++) {
                // Collects the stacked views whose stored order matches, in stacking order; the
                // list is empty if none match.
                if (orders.get(stack.getChildAt(i)) == order) {
                    ret.add(stack.getChildAt(i));
                }
            }
            return ret;
        }
    }

    /**
     * 标题栏：状态栏占位，左（返回）、中（标题）、右三栏，底线。
     */
    public static class TopBar extends LinearLayout {
        private final StatusBar statusBar;
        private final FrameLayout leftLayout;
        private final FrameLayout titleLayout;
        private final FrameLayout rightLayout;
        private final ImageView leftImage;
        private final TextView title;
        private final TextView rightText;
        private final View bottomLine;

        TopBar(Context context) {
            super(context);
            setOrientation(VERTICAL);
            setBackgroundColor(Color.WHITE);
            // The bar row is 48dp tall: the left slot is a square of that size, the title takes
            // the remaining width by weight, and the right slot wraps its text.
            int height = (int) (48 * getResources().getDisplayMetrics().density);
            statusBar = new StatusBar(context);
            addView(statusBar);
            LinearLayout row = new LinearLayout(context);
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, height));
            leftLayout = new FrameLayout(context);
            titleLayout = new FrameLayout(context);
            rightLayout = new FrameLayout(context);
            row.addView(leftLayout, new LayoutParams(height, height));
            row.addView(titleLayout, new LayoutParams(0, height, 1f));
            row.addView(rightLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, height));
            leftImage = new ImageView(context);
            leftImage.setScaleType(ImageView.ScaleType.CENTER);
            leftImage.setImageResource(androidx.appcompat.R.drawable.abc_ic_ab_back_material);
            leftImage.setColorFilter(Color.BLACK);
            leftLayout.addView(leftImage, new FrameLayout.LayoutParams(height, height));
            title = new TextView(context);
            title.setGravity(Gravity.CENTER);
            title.setTextColor(Color.BLACK);
            title.setTextSize(17);
            title.setTypeface(Typeface.DEFAULT_BOLD);
            title.setSingleLine();
            titleLayout.addView(title, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, height));
            rightText = new TextView(context);
            rightText.setGravity(Gravity.CENTER);
            rightText.setTextColor(Color.BLACK);
            // Side padding on the right text is a quarter of the row height, which is 12dp.
            rightText.setPadding(height / 4, 0, height / 4, 0);
            rightLayout.addView(rightText, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, height));
            bottomLine = new View(context);
            // The bottom line starts at height 0, so it stays invisible until setBottomLine gives
            // it a height.
            addView(bottomLine, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        }

        public StatusBar getStatusBar() {
            return statusBar;
        }

        public FrameLayout getLeftLayout() {
            return leftLayout;
        }

        public FrameLayout getTitleLayout() {
            return titleLayout;
        }

        public FrameLayout getRightLayout() {
            return rightLayout;
        }

        public ImageView getLeftImage() {
            return leftImage;
        }

        public TextView getTitle() {
            return title;
        }

        public TextView getRightText() {
            return rightText;
        }

        /** 底线，height 为 0 时不显示 */
        public void setBottomLine(@Nullable Drawable line, int height) {
            bottomLine.setBackground(line);
            // Changing the params in place only takes effect after requestLayout.
            bottomLine.getLayoutParams().height = height;
            bottomLine.requestLayout();
        }
    }
}
