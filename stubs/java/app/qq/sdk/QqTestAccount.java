// Stand-in for the QQ sign-in service: one fixed local test account that issues tokens and answers its profile.
package app.qq.sdk;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public final class QqTestAccount {

    public static final String OPEN_ID = "QQTESTOPENID000000000000000000001";
    public static final String NICKNAME = "QQ测试用户";
    public static final String FIGURE_URL = "http://server.example/img/avatar_default.png";
    public static final long EXPIRES_IN_SECONDS = 7776000L;

    private static String issuedToken;

    private QqTestAccount() {
    }

    /** A sign-in answer {openid, access_token, expires_in} with a newly issued token. */
    public static synchronized JSONObject login() throws JSONException {
        issuedToken = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        JSONObject response = new JSONObject();
        response.put("openid", OPEN_ID);
        response.put("access_token", issuedToken);
        response.put("expires_in", EXPIRES_IN_SECONDS);
        return response;
    }

    public static synchronized boolean accepts(QqToken token) {
        return token != null && token.isValid() && OPEN_ID.equals(token.openId)
                && issuedToken != null && issuedToken.equals(token.accessToken);
    }

    /** The profile answer {nickname, figureurl_qq_2}. */
    public static JSONObject simpleUserInfo() throws JSONException {
        JSONObject response = new JSONObject();
        response.put("ret", 0);
        response.put("nickname", NICKNAME);
        response.put("figureurl_qq_2", FIGURE_URL);
        return response;
    }
}
