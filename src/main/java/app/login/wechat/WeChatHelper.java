/*
 * Wraps the WeChat open SDK to share a mini program card, send an authorization login and launch
 * payment. register must run first: it keeps the activity and creates and registers the IWXAPI
 * that every other method uses. login sends an auth request, then waits on RxBus for an AppConfig
 * event with what 1. If arg1 is 1, it extracts an open id from the event, posts it to the login
 * endpoint and passes the parsed user to DelayedLoginCallback; otherwise it reports failure.
 */
package app.login.wechat;

import app.common.ResponseDataMapper;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.Nullable;

import app.net.rx.support.RxRequests;
import app.login.flow.DelayedLoginCallback;
import app.login.flow.LoginConverter;

import app.util.AppLog;
import app.util.StringUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import com.lzy.okgo.request.PostRequest;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zaldevel.ard.gif.tank.base.BaseActivity;
import com.zaldevel.ard.gif.tank.model.AppConfig;
import com.zaldevel.ard.gif.tank.model.UserLoginModel;
import com.zaldevel.ard.gif.tank.model.WeChatPayModel;
import com.zaldevel.ard.gif.tank.okrx2.model.LzyResponse;
import com.zaldevel.ard.gif.tank.rxbus.RxBus;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** 微信登录授权 */
public class WeChatHelper {

    /**
     * Null until register runs, and every sending method dereferences it.
     */
    public IWXAPI api;
    public BaseActivity activity;
    /**
     * Bus subscription of the login that is waiting for its answer. Each login with a callback
     * replaces it.
     */
    public Disposable disposable;

    /**
     * activity may be null, and the card is then sent without a thumbnail.
     */
    public void shareMiniProgram(@Nullable BaseActivity activity) {
        WXMiniProgramObject miniProgram = new WXMiniProgramObject();
        miniProgram.webpageUrl = "https://android.myapp.com/myapp/detail.htm?apkName=com.zaldevel.ard.gif.tank";
        miniProgram.miniprogramType = 0;// 正式版:0，测试版:1，体验版:2
        miniProgram.userName = "YOUR_MINI_PROGRAM_ID";     // 小程序原始id
        miniProgram.path = "/pages/index/index";            //小程序页面路径
        WXMediaMessage mediaMessage = new WXMediaMessage(miniProgram);
        mediaMessage.title = "老同学们！还记得这张照片吗？那一年我...";                        // 小程序消息title
        mediaMessage.description = "老同学们！还记得这张照片吗？那一年我....";               // 小程序消息desc

        // Stays null if the asset is missing or fails to decode, and the message then goes out
        // without thumbData.
        Bitmap bmp = null;
        if (activity != null) {
            AssetManager assetManager = activity.getResources().getAssets();
            try {
                InputStream is = assetManager.open("share_photo2.png");
                bmp = BitmapFactory.decodeStream(is);
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (bmp != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Re-encodes the decoded asset as PNG, where the quality value has no effect because
            // PNG is lossless. The bitmap is recycled right away because only the bytes are
            // needed.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
            bmp.recycle();
            byte[] bytes = baos.toByteArray();
            try {
                baos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mediaMessage.thumbData = bytes; // 小程序消息封面图片
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The millisecond suffix gives each call its own transaction string.
        req.transaction = "miniProgram" + System.currentTimeMillis(); // transaction字段用于唯一标识一个请求
        req.message = mediaMessage;
        // 分享给微信好友
        req.scene = SendMessageToWX.Req.WXSceneSession;
        boolean toWX = api.sendReq(req);
        AppLog.log(!toWX ? "微信分享失败了!" : "微信分享成功了!", 10);
    }

    public WeChatHelper register(BaseActivity activity) {
        this.activity = activity;
        // The third argument asks the SDK to check the app signature. The same app id is then
        // registered with WeChat.
        api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
        return this;
    }

    public void login(BaseActivity.LoginCallback callback) {
        final SendAuth.Req req = new SendAuth.Req();
        // The millisecond time serves as the transaction id, so two calls in the same millisecond
        // would share one.
        req.transaction = String.valueOf(System.currentTimeMillis());//用于唯一标识一个请求
        req.scope = "snsapi_userinfo"; //使用微信登录
        // state travels with the authorization request and comes back unchanged in WeChat's
        // response.
        req.state = "sdjfkasjfkadsjkfasdjflkas";//自定义信息，授权请求时传入
        boolean isResult = api.sendReq(req); //发起请求
        AppLog.log("api.sendReq(req);-->" + isResult, 9);
        // Without a callback the request is still sent, but nothing here listens for its result.
        if (callback != null) {
            // a login still waiting for its answer gives way to this one
            if (disposable != null) {
                disposable.dispose();
            }
            // The auth result arrives as an AppConfig posted on RxBus and is handled on the main
            // thread.
            disposable = RxBus.toObservable(AppConfig.class)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(config -> {
                        // Events with any other what value are ignored and keep the subscription
                        // open.
                        if (config.what == 1) {
                            // Any arg1 other than 1, for example 0, counts as a failed login.
                            if (config.arg1 != 1) {
                                callback.onLoginFailed();
                            } else {
                                // Reads the activity field when the event arrives, so a later
                                // register call changes which activity owns the request.
                                BaseActivity loginActivity = activity;
                                // String.valueOf turns a null obj into the text "null" before
                                // extraction.
                                String openId = StringUtils.extractOpenId(String.valueOf(config.obj));
                                // Posts login_type 1 with the open id on an IO thread, tagged with
                                // the activity's request tag. The activity takes the request's
                                // Disposable, ResponseDataMapper maps the wrapped response, and
                                // the result is observed on the main thread, where
                                // DelayedLoginCallback needs a Looper for its Handler.
                                RxRequests.toObservable(
                                        new PostRequest<LzyResponse<UserLoginModel>>("https://login-api.example/user/login")
                                                .tag(loginActivity.getRequestTag())
                                                .params("login_type", "1")
                                                .params("openid", openId)
                                                .converter(new LoginConverter()))
                                        .subscribeOn(Schedulers.io())
                                        .doOnSubscribe(requestDisposable -> loginActivity.addDisposable(requestDisposable))
                                        .map(ResponseDataMapper.INSTANCE)
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new DelayedLoginCallback(loginActivity, callback));
                            }
                            // Ends the one-shot wait after the first what-1 event, whatever its
                            // arg1.
                            disposable.dispose();
                        }
                    });
        }

    }

    /**
     * Copies the server-issued payment fields one to one into a PayReq. checkArgs is only logged,
     * and the request is sent whether or not it passes.
     */
    public void pay(WeChatPayModel.WeChatPay data){
        PayReq request = new PayReq();
        request.appId = data.appid;
        request.partnerId = data.partnerid;
        request.prepayId = data.prepayid;
        request.packageValue = data.packagevalue;
        request.nonceStr = data.noncestr;
        request.timeStamp = data.timestamp;
        request.sign = data.sign;
        AppLog.log("request.checkArgs()-->" + request.checkArgs(), 11);
        api.sendReq(request);
    }

}
