/*
 * A grab bag of Android helpers: pixel conversion, colours, screen width, manifest meta-data,
 * launching another app, and Glide. It also runs the QQ login request. The login request runs on
 * the IO scheduler, unwraps the response data, and hands the user model to the callback on the
 * main thread.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import app.common.ResponseDataMapper;
import app.glide.AppRequestManager;
import app.login.flow.DelayedLoginCallback;
import app.login.flow.LoginConverter;
import app.net.rx.support.RxRequests;

import com.bumptech.glide.Glide;
import com.lzy.okgo.request.PostRequest;
import com.zaldevel.ard.gif.tank.base.BaseActivity;
import com.zaldevel.ard.gif.tank.model.UserLoginModel;
import com.zaldevel.ard.gif.tank.okrx2.model.LzyResponse;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class DensityUtil {

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel. For example, 10dp at density
        // 2.75 gives 27.5 + 0.5 = 28.0, which casts to 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getColor(Context context, int colorId) {
        return ContextCompat.getColor(context, colorId);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Returns null when the app has no meta-data bundle. Bundle.getString also gives null
            // when the key is absent or holds a non-String value.
            return info.metaData == null ? null : info.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            // Looking up our own package should not fail, but if it does the result is null, the
            // same as a missing key.
            return null;
        }
    }

    public static void launchApp(Context context, String packageName, String failToast) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // The launch intent is null when the package is not installed or has no launcher entry. In
        // that case the toast replaces the launch.
        if (intent == null) {
            Toast.makeText(context, failToast, Toast.LENGTH_SHORT).show();
            return;
        }
        context.startActivity(intent);
    }

    public static AppRequestManager glideWith(Context context) {
        // The cast holds because the Glide module's request-manager factory builds
        // AppRequestManager instances.
        return (AppRequestManager) Glide.with(context);
    }

    // QQ授权后用 openid 登录
    public static void loginWithQq(BaseActivity activity, BaseActivity.LoginCallback callback, String openId, String nickName, String headerUrl) {
        // The activity's request tag marks the request in OkGo, so it can be cancelled together
        // with the activity's other requests.
        RxRequests.toObservable(new PostRequest<LzyResponse<UserLoginModel>>("https://login-api.example/user/login")
                        .tag(activity.getRequestTag())
                        .params("login_type", "2")
                        .params("openid", openId)
                        .params("name", nickName)
                        .params("header_img", headerUrl)
                        .converter(new LoginConverter()))
                .subscribeOn(Schedulers.io())
                .map(ResponseDataMapper.INSTANCE)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DelayedLoginCallback(activity, callback));
    }
}
