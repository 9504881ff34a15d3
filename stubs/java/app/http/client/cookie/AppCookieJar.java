// Stand-in for okgo's CookieJarImpl: hands OkHttp's cookies to and from the persistent cookie store.
package app.http.client.cookie;

import app.http.client.cookie.store.DbCookieStore;
import java.util.List;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class AppCookieJar implements CookieJar {

    private final DbCookieStore cookieStore;

    public AppCookieJar(DbCookieStore cookieStore) {
        this.cookieStore = cookieStore;
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        cookieStore.saveCookies(cookies);
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        return cookieStore.loadCookies(url);
    }
}
