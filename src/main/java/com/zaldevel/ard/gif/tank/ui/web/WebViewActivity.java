package com.zaldevel.ard.gif.tank.ui.web;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.ui.web.client.WebChromeClientImpl;
import app.ui.web.client.WebViewClientImpl;
import app.util.StringUtils;

import com.zaldevel.ard.gif.tank.R;
import com.zaldevel.ard.gif.tank.base.BaseActivity;

/**
 * In-app browser. Opened with the extras "url" (the page to load) and "title" (shown in the
 * toolbar until the page reports its own title).
 */
public class WebViewActivity extends BaseActivity {

    /**
     * This request code is matched in onActivityResult to answer the page's file input.
     */
    public static final int REQUEST_FILE_CHOOSER = 1001;

    public ProgressBar progressBar;
    public TextView titleView;
    public ImageView loadingImage;
    public WebView webView;
    public View webContainer;
    public View loadingLayout;
    public TextView loadingText;

    private String url;
    /** Set by WebViewClientImpl on an error; onPageFinished shows the error again while set. */
    private boolean loadFailed;
    /** True from the start of a load until its page has finished. */
    private boolean pageReady;
    /** The page's file input waiting for a chosen file; answered once in onActivityResult. */
    private ValueCallback<Uri[]> filePathCallback;

    public static void attachFilePathCallback(WebViewActivity activity, ValueCallback<Uri[]> callback) {
        activity.filePathCallback = callback;
    }

    /**
     * Any openable file type may be picked. The result returns under REQUEST_FILE_CHOOSER.
     */
    public static void openChooserOf(WebViewActivity activity) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        activity.startActivityForResult(Intent.createChooser(intent, "选择文件"), REQUEST_FILE_CHOOSER);
    }

    public static void setLoadFailed(WebViewActivity activity, boolean failed) {
        activity.loadFailed = failed;
    }

    public static boolean isLoadFailed(WebViewActivity activity) {
        return activity.loadFailed;
    }

    public static boolean isPageReady(WebViewActivity activity) {
        return activity.pageReady;
    }

    public static void setPageReady(WebViewActivity activity, boolean ready) {
        activity.pageReady = ready;
    }

    @Override
    public int getLayoutId() {
        return R.layout.web_activity;
    }

    @Override
    public String getRequestTag() {
        return "WebViewActivity";
    }

    @Override
    public boolean shouldInitViews() {
        ImageView toolbar_left_iv = findViewById(R.id.toolbar_left_iv);
        toolbar_left_iv.setOnClickListener(view -> finish());
        titleView = findViewById(R.id.toolbar_cent_tv);
        progressBar = findViewById(R.id.progress_bar);
        webContainer = findViewById(R.id.web_container);
        webView = findViewById(R.id.web_view);
        loadingLayout = findViewById(R.id.loading_layout);
        loadingImage = findViewById(R.id.loading_iv);
        loadingText = findViewById(R.id.loading_tv);
        return true;
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        titleView.setText(StringUtils.toDisplayText(intent.getStringExtra("title")));

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClientImpl(this));
        webView.setWebChromeClient(new WebChromeClientImpl(this));

        // The failed layout doubles as the retry button.
        loadingLayout.setOnClickListener(view -> retry());
    }

    @Override
    public void initData() {
        load();
    }

    private void load() {
        // Set before loadUrl, so client callbacks during the load already see it.
        pageReady = true;
        webView.loadUrl(StringUtils.nullToEmpty(url));
    }

    /**
     * The failed flag is cleared first, or onPageFinished would show the error again. The loading
     * layout stays up, spinning, until the page finishes.
     */
    private void retry() {
        loadFailed = false;
        loadingText.setText("努力加载中...");
        // One turn per second about the image centre. It runs from 0 to 359 so the repeat does not
        // draw the same angle twice.
        Animation animation = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(1000);
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatCount(Animation.INFINITE);
        loadingImage.startAnimation(animation);
        load();
    }

    /**
     * Answers the waiting file input with the picked file, or with null when nothing was picked.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_FILE_CHOOSER) {
            // The field is cleared before answering, so each callback is answered at most once.
            ValueCallback<Uri[]> callback = filePathCallback;
            filePathCallback = null;
            if (callback != null) {
                // A cancelled or empty pick answers with null. The callback is still called, so
                // the file input is released either way.
                Uri uri = data == null ? null : data.getData();
                callback.onReceiveValue(resultCode == RESULT_OK && uri != null ? new Uri[]{uri} : null);
            }
            // Only this request code stops here; all others go to the base class.
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPageShown() {
        // The view is null after releaseResources, so both lifecycle hooks check for it.
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void onPageHidden() {
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void releaseResources() {
        if (webView != null) {
            webView.stopLoading();
            // The chrome client is cleared first so its callbacks no longer reach this activity.
            webView.setWebChromeClient(null);
            // A WebView is destroyed only once it is out of the view tree.
            ViewParent parent = webView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.destroy();
            // Nulled so that onPageShown and onPageHidden skip the destroyed view.
            webView = null;
        }
    }
}
