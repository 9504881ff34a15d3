/*
 * Routes WebView page progress, page titles and file-chooser requests to the hosting
 * WebViewActivity's progress bar, title view and chooser.
 */
package app.ui.web.client;

import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import app.util.StringUtils;

import com.zaldevel.ard.gif.tank.ui.web.WebViewActivity;

public class WebChromeClientImpl extends WebChromeClient {

    public final WebViewActivity activity;

    public WebChromeClientImpl(WebViewActivity webViewActivity) {
        activity = webViewActivity;
    }

    @Override
    public void onProgressChanged(WebView webView, int i) {
        // At 100 the bar is hidden; any lower value shows it again if hidden, so a new load after
        // a finished one makes it visible once more.
        if (i == 100) {
            activity.progressBar.setVisibility(View.GONE);
        } else {
            if (activity.progressBar.getVisibility() == View.GONE) {
                activity.progressBar.setVisibility(View.VISIBLE);
            }
            activity.progressBar.setProgress(i);
        }
        super.onProgressChanged(webView, i);
    }

    @Override
    public void onReceivedTitle(WebView webView, String title) {
        super.onReceivedTitle(webView, title);
        activity.titleView.setText(StringUtils.toDisplayText(title));
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
        // The callback is stored in the activity before the chooser opens; returning true tells
        // WebView the app will deliver the chosen files through that callback.
        WebViewActivity.attachFilePathCallback(activity, valueCallback);
        WebViewActivity.openChooserOf(activity);
        return true;
    }
}
