/*
 * Callbacks that a web page host receives for page start, finish and errors, and for title and
 * icon updates.
 */
package app.webbridge;

import android.graphics.Bitmap;
import android.webkit.WebView;

/**
 * 网页加载状态、标题和图标。
 */
public interface WebPageListener {
    void onPageStarted(WebView view, String url, Bitmap favicon);

    void onPageFinished(WebView view, String url);

    void onReceivedError(WebView view, String description, int errorCode, String failingUrl);

    void updateTitle(String title);

    void onReceivedIcon(Bitmap icon);
}
