// Stand-in for the QQ connect SDK's client: signs in the local test account and keeps its session.
package app.qq.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class QqClient {

    public final QqToken session;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    protected QqClient(String appId, Context context) {
        this.session = new QqToken(appId);
        com.tencent.open.utils.HttpUtils.setContext(context.getApplicationContext());
    }

    public static Tencent create(String appId, Context context) {
        return new Tencent(appId, context);
    }

    /** Answers the listener on the main thread with {openid, access_token, expires_in}. */
    public void login(Activity activity, String scope, IUiListener listener) {
        // Ignores scope and activity and opens no QQ screen, unlike the SDK's login.
        mainHandler.post(() -> {
            JSONObject response;
            try {
                response = QqTestAccount.login();
            } catch (JSONException e) {
                listener.onError(new UiError(-4, "could not build the sign-in answer", e.getMessage()));
                return;
            }
            listener.onComplete(response);
        });
    }

    public void logout(Context context) {
        session.clear();
    }
}
