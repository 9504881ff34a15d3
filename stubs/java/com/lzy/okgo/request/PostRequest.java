// Stand-in for okgo's POST request: sends the params plus the common params as a url-encoded form.
package com.lzy.okgo.request;

import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.request.base.BaseRequest;
import com.lzy.okrx2.adapter.ObservableBody;
import io.reactivex.Observable;
import java.util.List;
import java.util.Map;
import okhttp3.FormBody;

/**
 * Unlike okgo's PostRequest, it only sends the merged params as a url-encoded form, with no file,
 * multipart, JSON or raw-text body, and no header methods.
 */
public class PostRequest<T> extends BaseRequest<T> {

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest<T> tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public PostRequest<T> params(String key, String value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return this;
    }

    public PostRequest<T> params(String key, int value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return this;
    }

    public PostRequest<T> converter(Converter<T> converter) {
        this.converter = converter;
        return this;
    }

    public Observable<T> adapt(ObservableBody<T> adapter) {
        return adapter.adapt(this);
    }

    @Override
    protected okhttp3.Request buildRequest(Map<String, List<String>> mergedParams) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, List<String>> entry : mergedParams.entrySet()) {
            for (String value : entry.getValue()) {
                form.add(entry.getKey(), value);
            }
        }
        return new okhttp3.Request.Builder()
                .url(url)
                .tag(tag)
                .post(form.build())
                .build();
    }
}
