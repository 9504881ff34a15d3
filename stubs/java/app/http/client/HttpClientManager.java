// Stand-in for the OkGo singleton: holds the shared OkHttpClient, common params and retry count, and cancels by tag.
package app.http.client;

import android.content.Context;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.HttpParams;
import okhttp3.Call;
import okhttp3.OkHttpClient;

public class HttpClientManager {

    public static class Holder {
        public static final HttpClientManager instance = new HttpClientManager();
    }

    public Context context;
    public CacheMode cacheMode;
    public long cacheTime;
    public HttpParams commonParams;

    private volatile OkHttpClient client;
    private volatile int retryCount;

    public void setClient(OkHttpClient client) {
        this.client = client;
    }

    /** The client set through setClient, or a default one when none was set. */
    public OkHttpClient getClient() {
        OkHttpClient c = client;
        if (c == null) {
            synchronized (this) {
                if (client == null) client = new OkHttpClient();
                c = client;
            }
        }
        return c;
    }

    /** How many times a call that hit a socket timeout is tried again. */
    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public int getRetryCount() {
        return retryCount;
    }

    /** Cancels the queued and running calls whose request carries this tag. */
    public void cancelTag(Object tag) {
        if (tag == null) return;
        OkHttpClient c = getClient();
        for (Call call : c.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
        for (Call call : c.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
    }
}
