// Stand-in for okgo's request base: holds url, tag, params and converter, and builds the OkHttp call.
package com.lzy.okgo.request.base;

import app.http.client.HttpClientManager;
import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.model.HttpParams;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import okhttp3.Call;

public abstract class BaseRequest<T> {

    protected final String url;
    protected Object tag;
    protected final HttpParams params = new HttpParams();
    protected Converter<T> converter;

    protected BaseRequest(String url) {
        this.url = url;
    }

    /** Builds the OkHttp request from the merged parameters; the tag must be set on it. */
    protected abstract okhttp3.Request buildRequest(Map<String, List<String>> mergedParams);

    /** A new call on the shared client, carrying this request's tag. */
    public Call newCall() {
        HttpClientManager manager = HttpClientManager.Holder.instance;
        // okgo also applies its common headers to each request; this stub merges only the common
        // params.
        return manager.getClient().newCall(buildRequest(mergeParams(manager.commonParams)));
    }

    public Converter<T> getConverter() {
        return converter;
    }

    /** The common params first, then this request's own params, which win on a clash. */
    private Map<String, List<String>> mergeParams(HttpParams commonParams) {
        Map<String, List<String>> own = params.entries();
        LinkedHashMap<String, List<String>> merged = new LinkedHashMap<>();
        if (commonParams != null) {
            for (Map.Entry<String, List<String>> entry : commonParams.entries().entrySet()) {
                if (!own.containsKey(entry.getKey())) {
                    merged.put(entry.getKey(), entry.getValue());
                }
            }
        }
        merged.putAll(own);
        return merged;
    }
}
