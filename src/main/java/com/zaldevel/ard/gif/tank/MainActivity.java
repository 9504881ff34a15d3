/*
 * Runs the launch screen: it spins a loading image, gates entry behind a privacy agreement, then
 * loads user info, can offer an app update, asks for storage and location permissions and finally
 * loads the index data. initView chooses the path from two stored flags: on first launch, or when
 * the agreement has changed, the agreement dialog appears, and otherwise loadUserInfo runs at
 * once. checkVersion either falls through to checkStoragePermission or posts a DDDModel on RxBus,
 * which the subscription made in initData turns into the update dialog. checkStoragePermission
 * calls loadIndexPage only when both permission groups are granted, and otherwise explains them in
 * a dialog. Each network request carries the "MainActivity" tag, and its subscription goes to
 * addDisposable.
 */
package com.zaldevel.ard.gif.tank;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import app.gif.maker.core.main.ApkDownloadCallback;
import app.gif.maker.core.main.IndexObserver;
import app.gif.maker.core.main.InstallPermissionCallback;
import app.gif.maker.core.main.MakeDetailObserver;
import app.gif.maker.core.main.StoragePermissionCallback;
import app.gif.maker.core.main.UserInfoConverter;
import app.gif.maker.core.main.UserInfoObserver;
import app.gif.maker.core.main.UserPermissionCallback;
import app.tank.core.lib.base.util.ActivityStack;
import app.util.AppLog;
import app.util.StringUtils;
import app.dialog.InputDialogBuilder;
import app.dialog.PrivacyDialog;
import app.net.rx.support.RxRequests;
import app.ui.handler.FindIndexConverter;
import app.ui.handler.ZiMuConverter;

import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.lzy.okgo.callback.FileCallback;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.zaldevel.ard.gif.tank.base.BaseActivity;
import com.zaldevel.ard.gif.tank.base.RequestCode;
import com.zaldevel.ard.gif.tank.model.DDDModel;
import com.zaldevel.ard.gif.tank.model.IndexModel;
import com.zaldevel.ard.gif.tank.model.UserInfoDDDModel;
import com.zaldevel.ard.gif.tank.okrx2.model.LzyResponse;
import com.zaldevel.ard.gif.tank.rxbus.RxBus;
import com.zaldevel.ard.gif.tank.ui.home.HomeActivity;
import com.zaldevel.ard.gif.tank.utils.gif.ZiMuModel;
import com.zaldevel.ard.gif.tank.widget.dialog.Effectstype;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import support.common.base.util.tools.AppTools;
import app.toast.core.ToastUtils;

public class MainActivity extends BaseActivity {
    /**
     * Spun without end by the rotation set up in shouldInitViews.
     */
    public ImageView loadingView;
    /**
     * Root layout; exitAfterDelay posts the delayed exit on it.
     */
    public View layoutView;
    /**
     * Built once and then reused, so calling showAgreementDialog again shows the same dialog
     * instead of stacking a new one.
     */
    public PrivacyDialog agreementDialog;
    /**
     * Replaced by a fresh builder on every showUpdateDialog call.
     */
    public InputDialogBuilder updateDialog;
    public InputDialogBuilder tipDialog = null;
    /**
     * Holds the callback of the latest download; each downloadApk call replaces it.
     */
    public FileCallback downloadCallback;

    @Override
    public void releaseResources() {
    }

    /**
     * 下载文件
     */
    public final void downloadApk(String apkUrl) {
        // Tagged with the same string getRequestTag returns, so this download shares its tag with
        // the other requests here.
        GetRequest apkReq = new GetRequest<File>(apkUrl).tag("MainActivity");
        // The fixed name is passed, with the request, to ApkDownloadCallback, which handles the
        // downloaded file.
        String fileName = "dm.apk";
        downloadCallback = new ApkDownloadCallback(this, fileName, apkReq);
        apkReq.execute(downloadCallback);
    }

    /**
     * Asks for the storage and location groups; UserPermissionCallback gets the user model, so it
     * decides what follows the result.
     */
    public void requestAppPermissions(UserInfoDDDModel model) {
        XXPermissions permission = new XXPermissions(this);
        permission.constant = true;
        permission.permission(Permission.Group.STORAGE, Permission.Group.LOCATION);
        permission.request(new UserPermissionCallback(this, model));
    }

    public void showAgreementDialog(boolean isVersion5) {
        // Built only on the first call; later calls skip straight to showing the cached dialog.
        if (agreementDialog == null) {
            PrivacyDialog dialog = new PrivacyDialog(MainActivity.this);
            dialog.dialog = new AlertDialog.Builder(dialog.context).create();
            // The Zoom effect plays each time the dialog is shown, not just the first time.
            dialog.dialog.setOnShowListener(dialogInterface -> dialog.playAnimationOnShow(Effectstype.Zoom, dialogInterface));
            if (dialog.contentLayout == null) {
                dialog.inflateView();
            }
            agreementDialog = dialog;
            addPopup(agreementDialog);

            dialog.keyDisabled = false;
            // Neither back nor an outside touch closes it, so the user has to choose agree or
            // disagree.
            dialog.dialog.setCancelable(false);
            // When isVersion5 is true the title says the agreement content has been updated;
            // otherwise it is a plain "kind reminder".
            String messgage = isVersion5 ? "协议内容有更新" : "温馨提示";
            dialog.dialog.setTitle(messgage);
            dialog.dialog.setCanceledOnTouchOutside(false);
            //确定按钮
            DialogInterface.OnClickListener okListener = (dialogInterface, i) -> {
                //异步请求
                loadUserInfo();
                // Clearing both flags makes initView skip the agreement on later launches;
                // loadUserInfo has already started and runs asynchronously.
                userManager.saveBoolean(userManager.prefName, false);
                userManager.saveBoolean(userManager.prefName5, false);
                dialogInterface.dismiss();
            };
            dialog.dialog.setButton(DialogInterface.BUTTON_POSITIVE, "同意", okListener);
            DialogInterface.OnClickListener cancelListener = (dialogInterface, i) -> {
                // Disagreeing exits the whole app through ActivityStack.
                ActivityStack.exitApp();
                dialogInterface.dismiss();
            };
            dialog.dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "不同意", cancelListener);
        }
        PrivacyDialog dialog = agreementDialog;
        // Checked again because the cached dialog may have been built before its content was
        // inflated.
        if (dialog.contentLayout == null) {
            dialog.inflateView();
        }
        // Avoids calling show on a dialog that is already visible when this method runs again.
        if (!dialog.dialog.isShowing()) {
            dialog.dialog.show();
        }
    }

    @Override
    public String getRequestTag() {
        return "MainActivity";
    }

    @Override
    public int getLayoutId() {
        return R.layout.main_activity;
    }

    @Override
    public void initData() {
        // Each DDDModel posted on RxBus, such as the one checkVersion posts, arrives here on the
        // main thread.
        addDisposable(RxBus.toObservable(DDDModel.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    // A null model skips the update dialog and goes on to the permission check and
                    // index load.
                    if (model == null) {
                        //如果没有新版本更新,就走权限校验和首页加载
                        //需要检查文件写入权限和位置权限
                        checkStoragePermission();
                        return;
                    }
                    showUpdateDialog(model);
                }));
    }

    public final void showUpdateDialog(DDDModel model) {
        String permissionDesc;
        String okButtonText;
        // Whether install permission is already granted only changes the message and the button
        // label; the button's action is the same either way.
        boolean apkUpdate = XXPermissions.isHasPermission(MainActivity.this, "android.permission.REQUEST_INSTALL_PACKAGES");
        if (!apkUpdate) {
            // If not granted, the message adds a request to allow installs from this source, and
            // the button reads "go authorize" instead of "update".
            permissionDesc = "\n请同意授予以下权限：" + "\n      1.「允许来自此来源的应用安装」-->方便正常安装更新.";
            okButtonText = "去授权";
        } else {
            permissionDesc = "";
            okButtonText = "更新";
        }
        InputDialogBuilder builder = new InputDialogBuilder(MainActivity.this);
        builder.createDialog(Effectstype.Zoom);
        updateDialog = builder;
        updateDialog.dialog.setTitle(model.title);
        // Neither back nor an outside touch closes the update dialog.
        updateDialog.setCancelable(false);
        updateDialog.dialog.setCanceledOnTouchOutside(false);
        updateDialog.setMessage(model.msg + permissionDesc, getResources().getColor(R.color.app_zt_black));
        DialogInterface.OnClickListener okListener = (dialogInterface, i) -> {
            //处理确定
            String apkUrl = model.url;
            //apk更新启动
            if (TextUtils.isEmpty(apkUrl)) {
                //不存在apk下载地址,取消更新
                checkStoragePermission();
                // An empty URL cancels the update; for example, a model.url of "" goes straight to
                // checkStoragePermission.
                return;
            }
            XXPermissions permission = new XXPermissions(MainActivity.this);
            permission.constant = true;
            String[] permissions = {"android.permission.REQUEST_INSTALL_PACKAGES"};
            // The list is created only when it is null, then the install permission is appended,
            // so any entries already present are kept.
            if (permission.permissions == null) {
                permission.permissions = new ArrayList<>(permissions.length);
            }
            permission.permissions.addAll(Arrays.asList(permissions));
            // InstallPermissionCallback receives this activity, the model and the dialog
            // interface, and it decides what happens after the permission result.
            permission.request(new InstallPermissionCallback(this, model, dialogInterface));
        };
        // This is the dialog's only button, and its label comes from okButtonText above.
        updateDialog.dialog.setButton(DialogInterface.BUTTON_NEGATIVE, okButtonText, okListener);
        updateDialog.build();
    }

    @Override
    public boolean shouldInitViews() {
        layoutView = findViewById(R.id.layout);
        loadingView = (ImageView) findViewById(R.id.load_iv);
        // Rotates from 0 to 359 degrees about the image's own center, 0.5 of its width and height,
        // so the last frame stays one degree short of the first.
        Animation animation = new RotateAnimation(0, 359,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(1000);//设置动画持续时间
        animation.setFillAfter(false);//不保留消失之前的状态
        animation.setFillBefore(true);//保留出现之前状态
        animation.setInterpolator(new LinearInterpolator());//设置插值器
        animation.setRepeatCount(Animation.INFINITE);//无限循环播放动画
        animation.setRepeatMode(Animation.RESTART);//不断重复
        loadingView.startAnimation(animation);
        // Sets the start time to now instead of waiting for the next drawn frame.
        animation.startNow();
        return true;
    }

    @Override
    public void initView() {
        // Both flags default to true when absent, so a fresh install shows the first-launch
        // agreement, and once both are stored false, loadUserInfo runs directly.
        if (userManager.context.getSharedPreferences(userManager.packageName, 0).getBoolean(userManager.prefName, true)) {
            //第一次进入 , 显示协议弹框
            showAgreementDialog(false);
        } else if (userManager.context.getSharedPreferences(userManager.packageName, 0).getBoolean(userManager.prefName5, true)) {
            //判断协议是否有更新
            showAgreementDialog(true);
        } else {
            //进入软件功能
            loadUserInfo();
        }
    }

    public final void loadUserInfo() {
        // UserInfoConverter parses the response, and its data field is passed on to
        // UserInfoObserver on the main thread.
        PostRequest infoReq = new PostRequest("http://server.example/user/userInfoDDD")
                .tag(getRequestTag()).converter(new UserInfoConverter(this));

        ((Observable<LzyResponse<UserInfoDDDModel>>) RxRequests.toObservable(infoReq))
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> {
                    // Hands the subscription to addDisposable together with the activity's other
                    // subscriptions.
                    addDisposable(disposable);
                })
                .map(response -> response.data)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new UserInfoObserver(this));
    }

    /**
     * 判断更新以及检测权限
     */
    public void checkVersion(String upNum, String apkUrl, String msg, String title) {
        // If either value is null after defString, no update is offered and the permission check
        // runs.
        String url = AppTools.defString(apkUrl);
        String serverVersion = AppTools.defString(upNum);
        if (serverVersion == null || url == null) {
            checkStoragePermission();
        } else {
            // When hasNewVersion reports false for serverVersion, the flow continues without an
            // update.
            boolean isVersion = StringUtils.hasNewVersion(MainApplication.instance, serverVersion);
            if (!isVersion) {
                checkStoragePermission();
            } else {
                apkUrl = url;
                boolean empty = StringUtils.isEmpty(apkUrl);
                if (empty) {
                    checkStoragePermission();
                } else {
                    String message = AppTools.defString(msg);
                    String msgTitle = AppTools.defString(title);

                    // A blank message falls back to "A new version was found, please be sure to
                    // upgrade!", and a blank title falls back to "Kind reminder".
                    msg = StringUtils.isEmpty(message) ? "发现新版本，请务必升级！" : message;
                    title = StringUtils.isEmpty(msgTitle) ? "温馨提示" : msgTitle;
                    DDDModel model = new DDDModel();
                    model.url = apkUrl;
                    model.msg = msg;
                    model.title = title;
                    // Every update model built here is marked as obliged.
                    model.obliged = true;
                    // Delivers the model to the initData subscription, which shows the update
                    // dialog on the main thread.
                    RxBus.post(model);
                }
            }
        }
    }

    /**
     * 检测文件写入权限
     */
    public final void checkStoragePermission() {
        // Both the storage and location groups must already be granted for the flow to go straight
        // to loadIndexPage.
        boolean hasPermission = XXPermissions.isHasPermission(MainActivity.this
                , Permission.Group.STORAGE, Permission.Group.LOCATION);
        if (hasPermission) {
            loadIndexPage();
        } else {
            InputDialogBuilder builder = new InputDialogBuilder(MainActivity.this);
            builder.createDialog(Effectstype.Zoom);
            builder.dialog.setTitle("温馨提示");
            builder.setCancelable(false);
            builder.dialog.setCanceledOnTouchOutside(false);
            StringBuffer buffer = new StringBuffer();
            // Explains the two permissions: file read/write, for making GIFs, and location, for
            // region-based services.
            buffer.append("为了保证《动幕》正常运行，请同意授予以下权限：" + "\n      1.「文件读写权限」-->方便正常制作gif." + "\n      2.「获取定位权限」-->根据地区提供优质特色服务.");
            builder.setMessage(buffer.toString(), getResources().getColor(R.color.app_zt_black));
            DialogInterface.OnClickListener okListener = (dialogInterface, i) -> {
                // The explanation dialog is dismissed before the system permission request starts.
                dialogInterface.dismiss();
                XXPermissions permission = new XXPermissions(MainActivity.this);
                permission.constant = true;
                permission.permission(Permission.Group.STORAGE, Permission.Group.LOCATION);
                permission.request(new StoragePermissionCallback(this));
            };
            // The "OK" label carries the request listener, and "disagree" carries the exit
            // listener; keep each listener paired with its label.
            builder.dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "确定", okListener);
            DialogInterface.OnClickListener cancelListener = (dialogInterface, i) -> {
                dialogInterface.dismiss();
                // Declining shows a toast and exits the app three seconds later.
                exitAfterDelay();
            };
            builder.dialog.setButton(DialogInterface.BUTTON_POSITIVE, "不同意", cancelListener);
            builder.build();
        }
    }

    /**
     * 加载首页模板
     */
    public void loadIndexPage() {
        // Requests page 1 with status "1"; FindIndexConverter parses the reply, and IndexObserver
        // gets its data on the main thread.
        PostRequest infoReq = new PostRequest("http://server.example/index/index")
                .tag(getRequestTag())
                .params("page", 1)
                .params("status", "1")
                .converter(new FindIndexConverter(this));

        ((Observable<LzyResponse<IndexModel>>) RxRequests.toObservable(infoReq))
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> {
                    addDisposable(disposable);
                })
                .map(response -> response.data)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new IndexObserver(this));
    }

    public void loadMakeDetail(String templateId) {
        // Sends the template id as m_id; the unwrapped data is observed on the io scheduler, so
        // MakeDetailObserver runs off the main thread.
        PostRequest infoReq = new PostRequest("http://server.example/make/detail")
                .tag(getRequestTag())
                .params("m_id", templateId)
                .converter(new ZiMuConverter(this));

        ((Observable<LzyResponse<ZiMuModel>>) RxRequests.toObservable(infoReq))
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> {
                    addDisposable(disposable);
                })
                .map(response -> response.data)
                .observeOn(Schedulers.io())
                .subscribe(new MakeDetailObserver(this));
    }

    /**
     * Static forwarders that take the activity explicitly; each one just calls the matching
     * instance method.
     */
    public static void callCheckStoragePermission(MainActivity activity) {
        activity.checkStoragePermission();
    }

    public static void callShowUpdateDialog(MainActivity activity, DDDModel model) {
        activity.showUpdateDialog(model);
    }

    public static void callDownloadApk(MainActivity activity, String apkUrl) {
        activity.downloadApk(apkUrl);
    }

    /**
     * Returns the field as it is; it is null until shouldInitViews has run.
     */
    public static ImageView getLoadingView(MainActivity activity) {
        return activity.loadingView;
    }

    public void openHome() {
        // Finishing removes the launch screen, so going back from HomeActivity does not return to
        // it.
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }

    //延迟执行一个计划任务
    public void exitAfterDelay() {
        ToastUtils.show("3秒后自动退出...");
        // exitApp runs 3000 ms later on the main thread through the view's handler, matching the
        // three-second toast; layoutView must already be set by shouldInitViews.
        layoutView.postDelayed(ActivityStack::exitApp, 3000);
    }

    @Override
    public void onPageShown() {
    }

    @Override
    public void onPageHidden() {
    }

    public void installApk(File file) {
        //8.0新特性
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            PackageManager pm = getPackageManager();
            boolean hasInstallPermission = pm.canRequestPackageInstalls();
            if (hasInstallPermission) {
                AppTools.installApk(MainActivity.this, file);
                AppLog.log("O-->有apk安装权限", 13);
            } else {
                //让用户开启安装该app的权限 这需要让用户手动开启 系统无法直接获取到该权限
                AppLog.log("O-->无apk安装权限", 13);
                // Opens the system settings page for this package, and the result comes back under
                // RequestCode.INSTALL_PERMISSION.
                Uri packageUri = Uri.parse("package:" + getPackageName());
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES
                        , packageUri);
                //开启所有应用安装的设置
                startActivityForResult(intent, RequestCode.INSTALL_PERMISSION);
            }
        } else {
            // Below 8.0 there is no runtime check, and installation starts directly.
            AppTools.installApk(MainActivity.this, file);
        }
    }
}
