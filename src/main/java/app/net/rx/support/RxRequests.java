/*
 * Adapts an OkGo POST request into an RxJava Observable that emits the converted response body.
 */
package app.net.rx.support;

import com.lzy.okgo.request.PostRequest;
import com.lzy.okrx2.adapter.ObservableBody;

import io.reactivex.Observable;

public class RxRequests {

    public static <T> Observable<T> toObservable(PostRequest<T> request) {
        return request.adapt(new ObservableBody<T>());
    }
}
