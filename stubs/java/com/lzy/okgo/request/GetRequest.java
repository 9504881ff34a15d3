// Stand-in for okgo's GET request: puts the common params in the query and downloads into a file callback.
package com.lzy.okgo.request;

import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.request.base.BaseRequest;
import java.util.List;
import java.util.Map;
import java.util.Set;
import okhttp3.HttpUrl;

public class GetRequest<T> extends BaseRequest<T> {

    public GetRequest(String url) {
        super(url);
    }

    public GetRequest<T> tag(Object tag) {
        this.tag = tag;
        return this;
    }

    /** Runs the request asynchronously and writes the body to the callback's file. */
    public void execute(FileCallback callback) {
        callback.enqueue(this);
    }

    @Override
    protected okhttp3.Request buildRequest(Map<String, List<String>> mergedParams) {
        HttpUrl httpUrl = HttpUrl.get(url);
        // Parameters already written in the url's query are the request's own and are kept.
        Set<String> present = httpUrl.queryParameterNames();
        HttpUrl.Builder builder = httpUrl.newBuilder();
        for (Map.Entry<String, List<String>> entry : mergedParams.entrySet()) {
            if (present.contains(entry.getKey())) continue;
            for (String value : entry.getValue()) {
                builder.addQueryParameter(entry.getKey(), value);
            }
        }
        return new okhttp3.Request.Builder()
                .url(builder.build())
                .tag(tag)
                .get()
                .build();
    }
}
