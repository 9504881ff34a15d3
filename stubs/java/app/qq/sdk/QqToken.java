// Stand-in for the QQ connect SDK's token: app id, open id and an access token with its expiry.
package app.qq.sdk;

public class QqToken {

    public final String appId;
    public String openId;
    public String accessToken;
    public long expiresAt;

    public QqToken(String appId) {
        this.appId = appId;
    }

    public boolean isValid() {
        return openId != null && accessToken != null && System.currentTimeMillis() < expiresAt;
    }

    public void setAccessToken(String token, String expiresInSeconds) {
        this.accessToken = token;
        this.expiresAt = System.currentTimeMillis() + Long.parseLong(expiresInSeconds) * 1000L;
    }

    public void clear() {
        openId = null;
        accessToken = null;
        expiresAt = 0;
    }
}
