/*
 * Base for the app's activities: it handles the layout, the activity stack and teardown, and
 * provides login, sharing, progress dialogs, tip dialogs and keyword masking. onCreate sets the
 * layout, registers the activity in ActivityStack and may run initView and initData. finish undoes
 * this: it cancels the timed progress dismissal, closes dialogs and popups, cancels HTTP requests
 * by tag, disposes Rx subscriptions and calls releaseResources. WeChat and QQ clients are created
 * lazily and kept in fields, some of them static. dialogCount is static and shared by every
 * activity.
 */
package com.zaldevel.ard.gif.tank.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.toast.core.ToastUtils;

import app.common.text.helper.StringBuilderHelper;
import app.net.rx.support.RxRequests;
import app.http.client.HttpClientManager;
import app.qq.log.util.SdkLog;
import app.qq.sdk.QqClient;
import app.statusbar.util.StatusBarUtil;
import app.login.core.LoginObserver;
import app.login.core.AutoLoginConverter;
import app.login.tencent.QqLoginHelper;
import app.login.tencent.QqLoginListener;
import app.login.wechat.WeChatHelper;
import app.tank.core.lib.base.util.ActivityStack;
import app.util.AppLog;
import app.util.StringUtils;
import app.cache.AppPrefs;
import app.dialog.Dismissible;
import app.dialog.InputDialogBuilder;
import app.dialog.LoginDialog;
import app.dialog.PlainLoginDialog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import util.app.common.ui.helper.UiHelper;

import com.lzy.okgo.request.PostRequest;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.zaldevel.ard.gif.tank.R;
import com.zaldevel.ard.gif.tank.model.UserLoginModel;
import com.zaldevel.ard.gif.tank.model.WeChatPayModel;
import com.zaldevel.ard.gif.tank.okrx2.model.LzyResponse;
import com.zaldevel.ard.gif.tank.widget.dialog.Effectstype;

import java.io.File;
import java.util.ArrayList;

/**
 * onCreate calls getLayoutId and shouldInitViews. onResume and onPause call onPageShown and
 * onPageHidden. finish calls getRequestTag and releaseResources.
 */
abstract public class BaseActivity extends AppCompatActivity {

    /**
     * Created in onCreate. autoLogin and filterSensitive read it, so they need onCreate to have
     * run.
     */
    public AppPrefs userManager;
    /**
     * Static cache shared by all activities. filterSensitive loads it once from the stored keyword
     * and does not reload it while it is non-empty.
     */
    public static String[] sensitiveWords;

    /**
     * autoLogin calls onLoginFailed directly when no usable stored login exists. In other cases
     * the callback is handed to the QQ, WeChat or LoginObserver code.
     */
    static public interface LoginCallback {
        public void onLoginFailed();

        public void onComplete();
    }

    /**
     * Creates and registers the WeChat helper on first use. registerWeChat and loginWeChat share
     * it, and releaseWeChatApi clears it.
     */
    public void payWeChat(WeChatPayModel.WeChatPay weChatPay) {
        if (this.payHelper == null) {
            WeChatHelper weChatHelper = new WeChatHelper();
            weChatHelper.register(this);
            this.payHelper = weChatHelper;
        }
        this.payHelper.pay(weChatPay);
    }

    /**
     * Reuses or creates the same helper as payWeChat, then shares a mini program through it.
     */
    public void registerWeChat(String str){
        if (this.payHelper == null) {
            WeChatHelper weChatHelper = new WeChatHelper();
            weChatHelper.register(this);
            this.payHelper = weChatHelper;
        }
        this.payHelper.shareMiniProgram(this);
    }
    public void registerWeChatLegacy(String str){
        this.registerWeChat(str);
    }

    public void loginWeChat(LoginCallback loginCallback) {
        if (this.payHelper == null) {
            WeChatHelper weChatHelper = new WeChatHelper();
            weChatHelper.register(this);
            this.payHelper = weChatHelper;
        }
        this.payHelper.login(loginCallback);
    }

    /**
     * Detaches the API and drops the helper, so the next pay, share or login call registers a new
     * one.
     */
    public void releaseWeChatApi() {
        if (this.payHelper == null) {
            return;
        }
        IWXAPI iwxapi = this.payHelper.api;
        if (iwxapi != null) {
            iwxapi.detach();
        }
        this.payHelper = null;
    }

    /**
     * Logs out and clears the static client, so the next loginQq creates a fresh one.
     */
    public void releaseQqApi() {
        QqClient tencent = QqLoginHelper.tencent;
        if (tencent != null) {
            tencent.logout(this);
            QqLoginHelper.tencent = null;
        }
    }

    public WeChatHelper payHelper;

    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * The dialog shown by showProgressMessage. It is replaced whenever it is null or not showing.
     */
    public ProgressDialog progressDialog;
    public Handler handler;
    /**
     * A pending dismissal posted on handler; showProgressDialog and finish remove it.
     */
    public Runnable dismissTask;
    public ArrayList<Dismissible> popups;
    /**
     * Wall-clock time in milliseconds of the scheduled dismissal. It is reset to 0 whenever a new
     * progress dialog is created.
     */
    public long progressDeadline;
    public CompositeDisposable disposables;
    public SwipeRefreshLayout refreshLayout;

    /**
     * Disposes every subscription added with addDisposable. The container is kept, and in RxJava
     * anything added to a disposed CompositeDisposable is disposed at once.
     */
    public void disposeRequests() {
        if (this.disposables != null) {
            this.disposables.dispose();
        }
    }

    @Override
    public void finish() {
        // The superclass finish runs first; then the timed dismissal is cancelled, the progress
        // dialog hidden, popups closed and the activity removed from the stack.
        super.finish();
        if (this.handler != null && this.dismissTask != null) {
            this.handler.removeCallbacks(this.dismissTask);
            this.handler = null;
            this.dismissTask = null;
        }else if(this.handler != null){
            this.handler = null;
        }
        hideLoading();
        dismissPopups();
        ActivityStack.activities.remove(this);
        // When the last tracked activity finishes, onTerminate is called on the Application
        // directly.
        if (ActivityStack.activities.size() == 0) {
            getApplication().onTerminate();
        }
        if (!StringUtils.isEmptyList(dialogs)) {
            for (InputDialogBuilder dialog : dialogs) {
                if (dialog != null) {
                    dialog.dialog.dismiss();
                }
            }
        }
        // Cancels HTTP requests tagged with this activity's tag, which is the tag autoLogin sets.
        HttpClientManager.Holder.instance.cancelTag(
                this.getRequestTag());
        // Rx subscriptions are disposed before the subclass releases its own resources.
        this.disposeRequests();
        this.releaseResources();
    }

    /**
     * Hides the soft keyboard if a decor view exists. A result is set only when an intent is
     * given, so a null intent finishes without setting one.
     */
    public void finishWithResult(int resultCode, Intent intent) {
        View view = getWindow().peekDecorView();
        if (view != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        if (intent != null) {
            setResult(resultCode, intent);
        }
        finish();
    }

    /**
     * After the user confirms, it broadcasts a media scan request for the saved file, then calls
     * launchApp with the package name and a message text.
     */
    public void shareToQq(String path) {
        showDialog("图片已保存，点击确定打开QQ", (dialogInterface, i) -> {
            this.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(new File(path))));
            app.util.DensityUtil.launchApp(this, "com.tencent.mobileqq", "请检查是否安装最新版本QQ...");
        });
    }

    public void shareToWeChat(String path) {
        showDialog("图片已保存，点击确定打开微信", (dialogInterface, i) -> {
            this.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(new File(path))));
            app.util.DensityUtil.launchApp(this, "com.tencent.mm", "请检查是否安装最新版本微信...");
        });
    }

    /**
     * The static client is created on first use. A valid session goes straight to fetching user
     * info; otherwise login starts with a listener kept statically, and the result comes back
     * through onActivityResult.
     */
    public void loginQq(LoginCallback loginCallback) {
        if (QqLoginHelper.tencent == null)
            QqLoginHelper.tencent = QqClient.create("YOUR_QQ_APP_ID", this.getApplicationContext());
        boolean isvalid = QqLoginHelper.tencent.session.isValid();
        SdkLog.info("openSDK_LOG.Tencent", "isSessionValid() isvalid =" + isvalid);
        if (!isvalid) {
            QqLoginHelper.loginListener = new QqLoginListener(this, loginCallback);
            QqLoginHelper.tencent.login(this, "all", QqLoginHelper.loginListener);
        } else {
            QqLoginHelper.fetchUserInfo(this, loginCallback);
        }
    }

    public abstract void releaseResources();

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        AppLog.log(this.getRequestTag() + "-->onConfigurationChanged", 2);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only these two request codes go to QqLoginHelper; all results still reach the
        // superclass.
        if (requestCode == 10103 || requestCode == 11101) {
            QqLoginHelper.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back is swallowed while UiHelper reports an active fragment.
        if (UiHelper.hasActiveFragment(getSupportFragmentManager())) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // A layout id of 0 skips setContentView, leaving the content to the subclass.
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            setContentView(layoutId);
        }
        userManager = new AppPrefs(this);
        StatusBarUtil.apply(this);
        StatusBarUtil.setColor(this, Color.parseColor("#ffffff"));
        StatusBarUtil.setAlpha(this, 50);
        // Registered here and removed in finish; the stack size decides when onTerminate is
        // called.
        ActivityStack.activities.add(this);
        // initView runs before initData, and neither runs if shouldInitViews returns false.
        if (shouldInitViews()) {
            initView();
            initData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onPause() {
        super.onPause();
        onPageHidden();
    }

    @Override
    public void onResume() {
        super.onResume();
        onPageShown();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Turning refresh on always happens with no delay; turning it off waits the given delay. The
     * change is posted on the layout, and nothing happens while refreshLayout is null.
     */
    public void setRefreshing(final boolean refreshing, long delay) {
        if (refreshing) {
            delay = 0;
        }
        if (this.refreshLayout == null) {
            return;
        }
        this.refreshLayout.postDelayed(() -> this.refreshLayout.setRefreshing(refreshing), delay);
    }

    /**
     * For example, setRefreshingDelayed(false) stops the spinner 1000 ms later, and
     * setRefreshingDelayed(true) starts it at once.
     */
    public void setRefreshingDelayed(final boolean refreshing) {
        this.setRefreshing(refreshing, 1000);
    }

    /**
     * A delay of 0 schedules no automatic dismissal; hideLoading or finish closes it.
     */
    public void showLoading(String message) {
        showProgressMessage(message, 0);
    }

    public abstract void initData();

    public abstract void initView();

    public abstract void onPageHidden();

    public abstract void onPageShown();

    public abstract int getLayoutId();

    public abstract String getRequestTag();

    public abstract boolean shouldInitViews();

    /**
     * Each popup is dismissed, and the list is then dropped so a later addPopup starts a new one.
     */
    public void dismissPopups() {
        if (this.popups == null) {
            return;
        }
        for (Dismissible it : popups) {
            if (it != null) {
                it.dismiss();
            }
        }
        this.popups = null;
    }

    /**
     * Runs on the UI thread and does nothing when there is no dialog or it is not showing.
     */
    public void hideLoading() {
        this.runOnUiThread(() -> {
            if (this.progressDialog != null) {
                if (this.progressDialog.isShowing()) {
                    this.progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Builds a bottom-sliding dialog and inflates its view if needed. It registers the dialog as a
     * popup so finish closes it, wires the three buttons and shows the dialog unless it is already
     * showing.
     */
    public void showShareDialog(final String path) {
        PlainLoginDialog shareDialog = new PlainLoginDialog(this);
        shareDialog.dialog = new AlertDialog.Builder(shareDialog.context).create();
        shareDialog.dialog.setOnShowListener(dialogInterface -> shareDialog.playAnimationOnShow(Effectstype.SlideBottom, dialogInterface));
        if (shareDialog.contentLayout == null) {
            shareDialog.inflateView();
        }
        addPopup(shareDialog);
        shareDialog.keyDisabled = true;
        shareDialog.dialog.setCancelable(true);
        shareDialog.dialog.setCanceledOnTouchOutside(true);
        // Every button closes the dialog after 350 ms. QQ and WeChat then start sharing; the gb_iv
        // button only closes the dialog.
        View.OnClickListener onClickListener = view -> {
            shareDialog.dismissDelayed(350);
            int id = view.getId();
            switch (id) {
                case R.id.qq_iv:
                    this.shareToQq(path);
                    break;
                case R.id.wx_iv:
                    this.shareToWeChat(path);
                    break;
            }
        };
        int[] ids = {R.id.qq_iv, R.id.wx_iv, R.id.gb_iv};
        // Buttons are wired only when the dialog has a view; a missing id is skipped.
        if (shareDialog.view != null) {
            for (int viewId : ids) {
                View button = shareDialog.view.findViewById(viewId);
                if (button != null) {
                    button.setOnClickListener(onClickListener);
                }
            }
        }
        if (shareDialog.contentLayout == null) {
            shareDialog.inflateView();
        }
        if (!shareDialog.dialog.isShowing()) {
            shareDialog.dialog.show();
        }
    }

    /**
     * Same dialog setup as showShareDialog, but the QQ and WeChat buttons start a login with the
     * given callback.
     */
    public void showLoginDialog(final LoginCallback ccallback) {
        LoginDialog loginDialog = new LoginDialog(this);
        loginDialog.dialog = new AlertDialog.Builder(loginDialog.context).create();
        loginDialog.dialog.setOnShowListener(dialogInterface -> loginDialog.playAnimationOnShow(Effectstype.SlideBottom, dialogInterface));
        if (loginDialog.contentLayout == null) {
            loginDialog.inflateView();
        }
        addPopup(loginDialog);
        loginDialog.keyDisabled = true;
        loginDialog.dialog.setCancelable(true);
        loginDialog.dialog.setCanceledOnTouchOutside(true);
        {
            final LoginDialog loginDialog1 = loginDialog;
            final LoginCallback callback = ccallback;
            {
                View.OnClickListener onClickListener = view2 -> {
                    loginDialog1.dismissDelayed(350);
                    int id = view2.getId();
                    switch (id) {
                        case R.id.gb_iv:
                            break;
                        case R.id.qq_iv:
                            // The progress dialog closes itself after 60000 ms if the login has
                            // not hidden it first.
                            this.showProgressMessage("QQ登录中...", 60000);
                            this.loginQq(callback);
                            break;
                        case R.id.wx_iv:
                            this.showProgressMessage("微信登录中...", 60000);
                            this.loginWeChat(callback);
                            break;
                    }
                };
                {
                    int[] ids = {R.id.qq_iv, R.id.wx_iv, R.id.gb_iv};
                    if (loginDialog1.view != null) {
                        for (int viewId : ids) {
                            View button = loginDialog1.view.findViewById(viewId);
                            if (button != null) {
                                button.setOnClickListener(onClickListener);
                            }
                        }
                    }
                }
            }
        }
        if (loginDialog.contentLayout == null) {
            loginDialog.inflateView();
        }
        if (!loginDialog.dialog.isShowing()) {
            loginDialog.dialog.show();
        }
    }

    // 安排在 delay 毫秒后关闭进度框，已有更晚的关闭时间时不变
    public final void showProgressDialog(long delay) {
        // A delay of 0 or less leaves any existing schedule alone. For example, with a deadline
        // already at 61000, a call at time 1000 with delay 5000 gives 6000, which is not later, so
        // it returns. A call at 60000 with delay 5000 gives 65000, which replaces the old task.
        if (delay > 0) {
            long deadline = System.currentTimeMillis() + delay;
            if (this.progressDeadline >= deadline) {
                return;
            }
            this.progressDeadline = deadline;
            if (this.handler != null && this.dismissTask != null) {
                this.handler.removeCallbacks(this.dismissTask);
            } else {
                this.handler = new Handler();
            }
            // The task captures the dialog current at scheduling time, so it dismisses that
            // instance even if progressDialog is later replaced.
            ProgressDialog dialog = this.progressDialog;
            this.dismissTask = () -> dialog.dismiss();
            this.handler.postDelayed(this.dismissTask, delay);
        }
    }

    /**
     * Runs on the UI thread. A dialog already showing only gets the new message. Otherwise a new
     * non-cancelable dialog is shown and the deadline is reset, so the given delay always
     * schedules a dismissal.
     */
    public void showProgressMessage(final String message, final long j) {
        runOnUiThread(() -> {
            if (this.progressDialog == null || !this.progressDialog.isShowing()) {
                this.progressDeadline = 0;
                this.progressDialog = new ProgressDialog(this);
                this.progressDialog.requestWindowFeature(1);
                this.progressDialog.setCanceledOnTouchOutside(false);
                this.progressDialog.setCancelable(false);
                this.progressDialog.setProgressStyle(0);
                this.progressDialog.setMessage(message);
                this.progressDialog.show();
            } else {
                this.progressDialog.setMessage(message);
            }
            this.showProgressDialog(j);
        });
    }

    /**
     * hide=true closes the keyboard only when the input method is active and a focused view has a
     * window token. hide=false focuses the given EditText and shows the keyboard, and does nothing
     * if it is null.
     */
    public void toggleKeyboard(boolean hide, EditText editText) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (hide) {
            if (inputMethodManager.isActive() && getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } else if (editText != null) {
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
            inputMethodManager.showSoftInput(editText, 0);
        }
    }

    public void showToast(String msg) {
        ToastUtils.show(msg);
    }

    public void showNetworkLoading() {
        this.showLoading("请求网络中...");
    }

    /**
     * A missing stored login or an empty uid calls onLoginFailed at once and sends no request.
     * Otherwise it posts the stored login type and openid on an io thread, keeps only the response
     * data and delivers it to LoginObserver on the main thread.
     */
    public void autoLogin(final LoginCallback callback) {

        if (userManager.getUserLogin() == null) {
            callback.onLoginFailed();
            return;
        }
        if (StringUtils.isEmpty(userManager.getUserLogin().uid)) {
            callback.onLoginFailed();
            return;
        }
        this.showLoading("自动登录中...");

        PostRequest postRequest = new PostRequest
                ("https://api.example/user/auto_login")
                .tag(getRequestTag())
                .params("login_type", userManager.getUserLogin().login_type)
                .params("openid", userManager.getUserLogin().openId);
        RxRequests.toObservable(postRequest.converter(new AutoLoginConverter(this)))
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> {
                    // Registered so that finish can dispose the request if the activity closes
                    // first.
                    this.addDisposable((Disposable) disposable);
                })
                .map(response ->  {
                    LzyResponse<UserLoginModel> lzyResponse = (LzyResponse<UserLoginModel>) response;
                    return lzyResponse.data;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoginObserver(BaseActivity.this, callback));
    }

    public void addDisposable(Disposable disposable) {
        if (this.disposables == null) {
            this.disposables = new CompositeDisposable();
        }
        this.disposables.add(disposable);
    }

    /**
     * dialogs belongs to each activity, while dialogCount is static and counts open tip dialogs
     * across all activities.
     */
    public ArrayList<InputDialogBuilder> dialogs;
    public static int dialogCount = 0;

    public InputDialogBuilder showTipDialog(String msg) {
        return showMessageDialog("温馨提示", msg);
    }

    public InputDialogBuilder showDialog(String msg, DialogInterface.OnClickListener ok) {
        return showConfirmDialog(msg, ok, null);
    }

    /**
     * A null ok listener falls back to showTipDialog, and the cancel listener is then ignored.
     * Confirm dialogs are appended to the list but not counted in dialogCount.
     */
    public InputDialogBuilder showConfirmDialog(String msg, DialogInterface.OnClickListener ok, DialogInterface.OnClickListener cancel) {
        if (ok == null) {
            return showTipDialog(msg);
        }

        if (dialogs == null) {
            dialogs = new ArrayList<InputDialogBuilder>();
        }

        InputDialogBuilder dialog = new InputDialogBuilder(this);
        dialog.createDialog(Effectstype.Zoom);
        dialog.dialog.setTitle("温馨提示");
        dialog.setCancelable(false);
        dialog.dialog.setCanceledOnTouchOutside(false);
        dialog.setMessage(msg, getResources().getColor(R.color.app_zt_black));
        dialog.dialog.setButton(-2, "确定", ok);
        if (cancel != null) {
            dialog.dialog.setButton(-1, "取消", cancel);
        }
        dialog.build();
        dialogs.add(dialog);
        return dialog;
    }

    /**
     * While dialogCount is above 0 and this activity has dialogs, the dialog at index 0 is reused
     * with only its message replaced, and the title argument is ignored. For example, if a second
     * tip arrives while the first is open (count 1), the first dialog's message is replaced and
     * the count stays 1.
     */
    public InputDialogBuilder showMessageDialog(String title, String msg) {
        if (dialogs == null) {
            dialogs = new ArrayList<InputDialogBuilder>();
        }

        if (dialogCount > 0 && !StringUtils.isEmptyList(dialogs)) {
            InputDialogBuilder dialog = dialogs.get(0);
            dialog.setMessage(msg, getResources().getColor(R.color.app_zt_black));
            dialog.build();
            AppLog.log("沿用老dialog-->当前dialogCount=" + dialogCount, 3);
            return dialog;
        } else {
            InputDialogBuilder dialog = new InputDialogBuilder(this);
            dialog.createDialog(Effectstype.Zoom);
            dialog.dialog.setTitle(title);
            dialog.setCancelable(false);
            dialog.dialog.setCanceledOnTouchOutside(false);
            dialog.setMessage(msg, getResources().getColor(R.color.app_zt_black));
            DialogInterface.OnClickListener ok = (DialogInterface dialogInterface, int i) -> dialogInterface.dismiss();
            dialog.dialog.setButton(-2, "确定", ok);
            dialog.build();
            dialog.dialog.setOnDismissListener(dialogInterface -> {
                // Each dismissal lowers the shared count, clamped at 0.
                dialogCount--;
                dialogCount = dialogCount < 0 ? 0 : dialogCount;
                AppLog.log(StringBuilderHelper.newBuilder("关闭1个-->当前dialogCount=").append(dialogCount).toString(), 3);
            });
            dialogCount++;
            dialogCount=dialogCount<0?0:dialogCount;
            // the newest tip comes first, so the one still open is the one reused above
            dialogs.add(0, dialog);
            AppLog.log("新增1个-->当前dialogCount=" + dialogCount, 3);
            return dialog;
        }
    }

    /**
     * Popups added here are dismissed by dismissPopups when the activity finishes.
     */
    public void addPopup(Dismissible dismissible) {
        if (this.popups == null) {
            this.popups = new ArrayList<Dismissible>();
        }
        this.popups.add(dismissible);
    }

    /*
        关键字过滤
     */
    public String filterSensitive(String text) {
        // VIP users get the text unchanged.
        if (userManager.isVip()) {
            return text;
        }
        if (sensitiveWords == null || sensitiveWords.length == 0) {
            if(userManager.getKeyWord()==null){
                return text;
            }
            String sensitize = userManager.getKeyWord().content;
            if (StringUtils.isEmpty(sensitize)) {
                return text;
            }

            // Splits on a literal pipe, for example "ab|cd" into "ab" and "cd".
            String[] words = sensitize.split("\\|");
            sensitiveWords = words;
        }

        // Checked after the words are loaded, so an empty text still fills the cache.
        if (text == null || text.length() == 0) {
            return text;
        }

        // Each word is replaced by as many asterisks as it has characters, for example "abc" in
        // "xabcy" gives "x***y". Empty entries, as from "a||b", are skipped.
        for (int i = 0; i < sensitiveWords.length; i++) {
            String s = sensitiveWords[i];
            if (s.length() == 0) {
                continue;
            }
            String replaceword = "";
            for (int j = 0; j < s.length(); j++) {
                replaceword = StringBuilderHelper.concat(replaceword, "*");
            }
            text = text.replace(s, replaceword);
        }
        return text;
    }
}
