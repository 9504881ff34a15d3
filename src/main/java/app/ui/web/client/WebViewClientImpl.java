/*
 * Drives the WebViewActivity's loading screen from WebView page events. A load error sets the
 * activity's failure flag and swaps the page for a status message. Page completion shows the page,
 * unless that flag is set, in which case the error screen returns. Page starts and URL checks are
 * only logged.
 */
package app.ui.web.client;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.RequiresApi;

import app.util.AppLog;

import com.zaldevel.ard.gif.tank.R;
import com.zaldevel.ard.gif.tank.ui.web.WebViewActivity;

public class WebViewClientImpl extends WebViewClient {

    public final WebViewActivity activity;

    /**
     * Sets the failure flag, shows a static image with its animation cleared, hides the page and
     * shows the message, using a default text when the message is null or empty.
     */
    public final void showStatus(String s) {
        WebViewActivity.setLoadFailed(this.activity, true);
        activity.loadingImage.setImageResource(R.mipmap.load0);
        activity.loadingImage.clearAnimation();
        activity.webView.setVisibility(View.GONE);
        activity.webContainer.setVisibility(View.GONE);
        activity.loadingLayout.setVisibility(View.VISIBLE);
        activity.loadingText.setText(TextUtils.isEmpty(s) ? "努力加载中..." : s);
    }

    public WebViewClientImpl(WebViewActivity webViewActivity) {
        activity = webViewActivity;
    }

    @Override
    @RequiresApi(api = 19)
    public void onPageFinished(WebView webView, String url) {
        // The page is made visible first; if the failure flag is set, showStatus hides it again
        // with a fixed error message.
        webView.setVisibility(View.VISIBLE);
        activity.webContainer.setVisibility(View.VISIBLE);
        activity.loadingLayout.setVisibility(View.GONE);
        if (WebViewActivity.isLoadFailed(activity)) {
            showStatus("网络错误");
            return;
        }
        if (WebViewActivity.isPageReady(activity)) {
            WebViewActivity.setPageReady(activity, false);
        }
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        AppLog.log("onPageStarted url==" + url, 16);
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        // The error details are ignored; every error shows the same retry prompt.
        showStatus("加载失败，点击重试！");
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        AppLog.log("shouldOverrideUrlLoading url==" + url, 16);
        // Returning false lets the WebView load every URL itself.
        return false;
    }
}
