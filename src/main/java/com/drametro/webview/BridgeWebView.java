/*
 * Hosts web pages that call the app through the injected BsNative object and receive asynchronous
 * answers. The first URL's host becomes trustedHost, while loadUrl and each page start refresh
 * pageHost; NativePort answers only while the two match. After every finished load, the
 * initJsBridgeString script wraps BsNative as window.BsBridge and holds callbacks that onCallBack
 * resolves on the UI thread. Link, load, title, icon and file-chooser events go to the registered
 * listeners and predicate.
 */
package com.drametro.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;
import java.util.List;

import app.bridge.BridgeHandler;
import app.callback.LogPrinter;
import app.callback.Predicate;
import app.router.IntentRouter;
import app.webbridge.WebPageListener;

/**
 * 带 JS 桥的 WebView。网页调用 window.BsNative.call(method, action, data, callbackId)（data 为 JSON 文本），
 * 交给 setJsCallNativeListener 设的 BridgeHandler，返回值以文本同步回给网页；异步结果由 onCallBack 交给
 * window.BsBridge.onCallBack(callbackId, response)。页面加载完成后注入 initJsBridgeString() 的脚本（null 时不注入）。
 * setUrlInterceptor 的判断为 true 的链接不在本页打开；离开首个网址的主机后网页调不到原生。
 */
public class BridgeWebView extends WebView {
    private String logTag = "BridgeWebView";
    @Nullable
    private LogPrinter logger;
    @Nullable
    private WebPageListener webPageListener;
    /**
     * addLoadStateListener skips a listener equal to one already held, so each listener is called
     * once per event.
     */
    private final List<WebPageListener> loadStateListeners = new ArrayList<>();
    @Nullable
    private Predicate<String> urlInterceptor;
    @Nullable
    private FileChooserListener fileChooserListener;
    @Nullable
    private BridgeHandler jsCallNativeListener;
    /** 本视图打开的第一个网址的主机：只有当前页在该主机上时网页才可调原生 */
    @Nullable
    private String trustedHost;
    /**
     * Written on the UI thread but read in NativePort.call, which WebView runs on its own
     * JavaScript thread; volatile makes the latest host visible there.
     */
    @Nullable
    private volatile String pageHost;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        addJavascriptInterface(new NativePort(), "BsNative");
        setWebViewClient(new PageClient());
        setWebChromeClient(new ChromeClient());
    }

    /** 注入网页的脚本：window.BsBridge.call(action, data, callback) 调原生，有 callback 时为异步调用（method 1） */
    @Nullable
    public String initJsBridgeString() {
        // Async callbacks are stored as cb1, cb2 and so on, and each is deleted before it runs, so
        // it fires at most once. The guard on an existing window.BsBridge keeps a second injection
        // from dropping pending callbacks. Replies that aren't JSON come back as raw text.
        return "(function(){if(window.BsBridge)return;var cbs={},seq=0;window.BsBridge={"
                + "call:function(action,data,cb){var id=null;if(cb){id='cb'+(++seq);cbs[id]=cb;}"
                + "var r=BsNative.call(cb?1:0,action,data==null?null:JSON.stringify(data),id);"
                + "try{return JSON.parse(r);}catch(e){return r;}},"
                + "onCallBack:function(id,res){var cb=cbs[id];delete cbs[id];if(cb)cb(res);}};})();";
    }

    public void setLogger(String tag, @Nullable LogPrinter logger) {
        this.logTag = tag;
        this.logger = logger;
    }

    /** 标题和图标 */
    public void setWebPageListener(@Nullable WebPageListener listener) {
        this.webPageListener = listener;
    }

    /** 开始、完成、出错 */
    public void addLoadStateListener(WebPageListener listener) {
        if (!loadStateListeners.contains(listener)) {
            loadStateListeners.add(listener);
        }
    }

    public void setUrlInterceptor(@Nullable Predicate<String> interceptor) {
        this.urlInterceptor = interceptor;
    }

    public void setFileChooserListener(@Nullable FileChooserListener listener) {
        this.fileChooserListener = listener;
    }

    public void setJsCallNativeListener(@Nullable BridgeHandler listener) {
        this.jsCallNativeListener = listener;
    }

    /** 把异步调用的结果交给网页 */
    public void onCallBack(@Nullable String callbackId, JSONObject response) {
        // A null id means a synchronous call that its return value already answered. For id cb1
        // the script is window.BsBridge&&BsBridge.onCallBack("cb1",{...}); quote escapes the id,
        // and the && skips pages without the bridge.
        if (callbackId != null) {
            runOnUiThread(() -> evaluateJavascript("window.BsBridge&&BsBridge.onCallBack("
                    + JSONObject.quote(callbackId) + "," + response + ")", null));
        }
    }

    /**
     * WebView must be driven from the UI thread, so calls from other threads post the action to
     * this view's queue.
     */
    public void runOnUiThread(Runnable action) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            post(action);
        }
    }

    @Override
    public void loadUrl(String url) {
        // A URL with no host leaves pageHost null, which blocks native calls, and leaves
        // trustedHost unset for a later loadUrl to fill in.
        pageHost = Uri.parse(url).getHost();
        if (trustedHost == null) {
            trustedHost = pageHost;
        }
        super.loadUrl(url);
    }

    /** 没有可后退的网页历史时离开页面 */
    @Override
    public void goBack() {
        if (canGoBack()) {
            super.goBack();
        } else {
            IntentRouter.forContext(getContext()).pop();
        }
    }

    private void log(String message) {
        if (logger != null) {
            logger.println(Log.DEBUG, logTag, message);
        }
    }

    /** 网页的 input type=file */
    public interface FileChooserListener {
        boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, String[] acceptTypes);
    }

    private class NativePort {
        @JavascriptInterface
        public String call(int method, String action, @Nullable String data, @Nullable String callbackId) {
            log("js call " + action + " " + data);
            // Read once, so the check and the call use the same handler even if the UI thread
            // replaces it meanwhile.
            BridgeHandler handler = jsCallNativeListener;
            // The page sees null. After a link leaves the first page's host, calls are refused,
            // and they are allowed again once the page is back on that host.
            if (handler == null || action == null || pageHost == null || !pageHost.equals(trustedHost)) {
                return null;
            }
            Object arg = data;
            try {
                // For instance {"orderId":42} becomes a JSONObject; on a parse failure arg keeps
                // the raw text.
                arg = data == null ? null : new JSONTokener(data).nextValue();
            } catch (Exception e) {
                // 不是 JSON：按文本交出
            }
            Object ret = handler.handleCall(method, arg, action, callbackId);
            // A JSONObject result arrives as JSON text, which the injected script parses back.
            return ret == null ? null : ret.toString();
        }
    }

    private class PageClient extends WebViewClient {
        private boolean intercept(String url) {
            // true keeps the WebView from loading the URL; without a predicate every link loads in
            // place.
            boolean handled = urlInterceptor != null && urlInterceptor.test(url);
            log("url " + url + (handled ? " handled by the app" : ""));
            return handled;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return intercept(request.getUrl().toString());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return intercept(url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            pageHost = Uri.parse(url).getHost();
            // Iterating a copy lets a listener add others during its callback without a
            // ConcurrentModificationException.
            for (WebPageListener listener : new ArrayList<>(loadStateListeners)) {
                listener.onPageStarted(view, url, favicon);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Navigation drops the page's globals, so the script is injected after every load.
            String script = initJsBridgeString();
            if (script != null) {
                evaluateJavascript(script, null);
            }
            for (WebPageListener listener : new ArrayList<>(loadStateListeners)) {
                listener.onPageFinished(view, url);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            for (WebPageListener listener : new ArrayList<>(loadStateListeners)) {
                // The listener takes description before errorCode.
                listener.onReceivedError(view, description, errorCode, failingUrl);
            }
        }
    }

    private class ChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (webPageListener != null) {
                webPageListener.updateTitle(title);
            }
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            if (webPageListener != null) {
                webPageListener.onReceivedIcon(icon);
            }
        }

        @Override
        public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
            // With no listener, false tells the WebView the chooser wasn't handled; a listener
            // that returns true must invoke the callback later.
            return fileChooserListener != null && fileChooserListener.onShowFileChooser(view, callback, params.getAcceptTypes());
        }
    }
}
