/*
 * Sets up app-wide services once when the process starts: statistics, the toast system, version
 * and device info, and the shared HTTP client with parameters attached to every request. onCreate
 * runs the steps in a fixed order. The toast parts are filled in first. The toast implementation
 * is chosen from whether notifications are allowed. Version, device and channel data are read into
 * static fields next, and the HTTP setup at the end reads those fields into its common parameters.
 */
package com.zaldevel.ard.gif.tank;

import app.toast.core.ToastUtils;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.Gravity;
import android.view.View;

import app.toast.core.style.DefaultToastStyle;
import app.toast.core.style.ToastConfig;
import app.toast.core.StandardToast;
import app.toast.core.PatchedToast;
import app.toast.core.WindowToast;
import app.toast.core.ToastFilter;
import app.toast.core.ToastController;

import app.util.AppLog;
import app.util.StringUtils;

import app.http.client.HttpClientManager;
import app.http.client.cookie.AppCookieJar;
import app.http.client.cookie.store.DbCookieStore;
import app.http.client.ssl.SslUtils;

import com.baidu.mobstat.PrefOperate;
import com.baidu.mobstat.StatService;
import com.baidu.mobstat.bb;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.HttpParams;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class MainApplication extends Application {

    /**
     * Filled in by onCreate from the package info and Build data. If the package lookup fails they
     * keep their defaults of 0 and null, and those defaults go into the common request parameters.
     */
    public static int versionCode;
    public static String versionName,channel, phoneInfo,upNum;
    /**
     * Assigned in onCreate right after super.onCreate, so it is null until the Application has
     * been created.
     */
    public static MainApplication instance;

    /**
     * Turns AppLog off whatever ids are passed and stores the ids as the filter; onCreate calls it
     * with no arguments, which stores an empty array.
     */
    public void configureLog(int... ids) {
        AppLog.enabled = false;
        AppLog.filterIds = ids;
    }

    @Override
    public void onCreate() {
        bb.c.a(false);
        PrefOperate.setAppKey("YOUR_BAIDU_STAT_APP_KEY");
        StatService.setStartType(true);
        StatService.autoTrace(this);
        super.onCreate();
        instance = this;

        // Each of the next three blocks creates a filter, controller or style only when ToastUtils
        // has none yet, so a value set earlier is kept.
        ToastUtils.setConfig(new ToastConfig(this));
        ToastUtils.checkNotNull(this);

        if (ToastUtils.filter == null) {
            ToastFilter filter = new ToastFilter();
            ToastUtils.checkNotNull(filter);
            ToastUtils.filter = filter;
        }

        if (ToastUtils.controller == null) {
            ToastController controller = new ToastController();
            ToastUtils.checkNotNull(controller);
            ToastUtils.controller = controller;
            // A toast that was set before the controller existed is bound to the new controller
            // here; otherwise no binding happens at this point.
            if (ToastUtils.toast != null) {
                ToastUtils.controller.bind(ToastUtils.toast);
            }
        }

        if (ToastUtils.style == null) {
            ToastUtils.setStyle(new DefaultToastStyle(this));
        }

        boolean notificationsEnabled;
        // On API 24 and above the NotificationManager answers directly; older versions go through
        // AppOpsManager by reflection.
        if (Build.VERSION.SDK_INT >= 24) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationsEnabled = notificationManager.areNotificationsEnabled();
        } else {
            AppOpsManager appOpsManager = (AppOpsManager) getSystemService(APP_OPS_SERVICE);
            ApplicationInfo appInfo = getApplicationInfo();
            String pkg = getApplicationContext().getPackageName();
            int uid = appInfo.uid;

            // Reads the OP_POST_NOTIFICATION constant by reflection and calls checkOpNoThrow for
            // this uid and package.
            try {
                Class<?> appOpsClass = Class.forName(AppOpsManager.class.getName());
                Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
                Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");
                int value = (int) opPostNotificationValue.get(Integer.class);
                // A returned mode of 0 counts as notifications enabled; any other mode counts as
                // disabled.
                notificationsEnabled = ((int) checkOpNoThrowMethod.invoke(appOpsManager, value, uid, pkg) == 0);
            } catch (ClassNotFoundException | NoSuchMethodException | NoSuchFieldException | InvocationTargetException | IllegalAccessException | RuntimeException e) {
                // If any reflective step fails, notifications are treated as enabled, so the app
                // gets StandardToast or PatchedToast rather than WindowToast.
                notificationsEnabled = true;
            }
        }

        // 按通知权限和系统版本选择 Toast 实现
        ToastUtils.setToast(notificationsEnabled
                ? Build.VERSION.SDK_INT == 25 ? new PatchedToast(this) : new StandardToast(this)
                : new WindowToast(this));

        // The view must come from the application context; any other context makes onCreate throw
        // IllegalArgumentException below. If a toast is set, it is cancelled before it gets the
        // new view.
        View toastView = ToastUtils.createView(getApplicationContext());
        ToastUtils.prepare();
        ToastUtils.checkNotNull(toastView);
        if (toastView.getContext() instanceof Application) {
            if (ToastUtils.toast != null) {
                ToastUtils.toast.cancel();
                ToastUtils.toast.setView(toastView);
            }

            ToastUtils.style.getGravity();

            ToastUtils.style.getOffsetX();
            ToastUtils.style.getOffsetY();

            ToastUtils.setGravity(Gravity.CENTER, 0, 0);
            ToastUtils.setGravity(Gravity.BOTTOM, 0, 150);
        } else {
            throw new IllegalArgumentException("The view must be initialized using the context of the application");
        }

        // Called before the log calls below, so AppLog is already disabled when they run.
        configureLog();
        try {
            // If this lookup throws NameNotFoundException, nothing else in the block runs:
            // phoneInfo, channel and upNum stay null, but setup still goes on to the HTTP part.
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionCode = packageInfo.versionCode;
            versionName = packageInfo.versionName;

            // Builds four newline-separated lines, for example "MANUFACTURER: X\nMODEL:
            // Y\nVERSION.RELEASE: 9\nVERSION.SDK_INT: 28".
            phoneInfo = "MANUFACTURER: " + Build.MANUFACTURER;
            phoneInfo += "\nMODEL: " + Build.MODEL;
            phoneInfo += "\nVERSION.RELEASE: " + Build.VERSION.RELEASE;
            phoneInfo += "\nVERSION.SDK_INT: " + Build.VERSION.SDK_INT;
            AppLog.log("phoneInfo=" + phoneInfo);
            // Reads the "channel" meta-data from the manifest. An empty or missing value is
            // replaced by a fixed default.
            channel = app.util.DensityUtil.getMetaData(getApplicationContext(), "channel");
            if (StringUtils.isEmpty(channel))channel = "de962e7";
            AppLog.log("BaiduMobAd_CHANNEL == " + channel);

            upNum=getString(R.string.app_upnum);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Sent with every request through commonParams below; "did" carries the channel and
        // "device" the phoneInfo text.
        HttpParams params = new HttpParams();
        params.put("os", "1");
        params.put("rj", "2606dcc");
        params.put("did", channel);

        params.put("device", phoneInfo);
        params.put("v", versionCode);
        params.put("v_str", versionName);
        params.put("in_v", upNum);

        // The shared manager gets its context before the client and request settings are applied.
        HttpClientManager builder = HttpClientManager.Holder.instance;
        builder.context = this;

        OkHttpClient.Builder builder1 = new OkHttpClient.Builder();
        try {
            // 不走系统代理
            builder1.proxy(Proxy.NO_PROXY);

            builder1.readTimeout(30000, TimeUnit.MILLISECONDS);      //全局的读取超时时间
            builder1.writeTimeout(30000, TimeUnit.MILLISECONDS);     //全局的写入超时时间
            builder1.connectTimeout(30000, TimeUnit.MILLISECONDS);   //全局的连接超时时间

            // Cookies are handled by AppCookieJar over a DbCookieStore built on this Application.
            builder1.cookieJar(new AppCookieJar(new DbCookieStore(this)));

            SslUtils.SslParams sslParams = SslUtils.createParams();
            builder1.sslSocketFactory(sslParams.socketFactory, sslParams.trustManager);

            // The client is built only after the proxy, timeout, cookie and SSL settings are on
            // the builder. Settings added to builder1 after this point would not reach it.
            builder.setClient(builder1.build());

            builder.cacheMode = CacheMode.NO_CACHE; //配置缓存模式
            builder.cacheTime = -1L;
            builder.setRetryCount(3);      //全局统一超时重连次数
            // put merges these parameters into any commonParams that already exist rather than
            // replacing them.
            if (builder.commonParams == null) builder.commonParams = new HttpParams();
            builder.commonParams.put(params);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
