/*
 * Lets a page provide the view that hosts its web content.
 */
package app.webbridge;

import android.content.Context;
import android.view.View;

/**
 * 承载网页的页面：页面基类用 createWebView 的结果作页面布局。
 */
public interface WebPageHost {
    View createWebView(Context context);
}
