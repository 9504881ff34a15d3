// Stand-in for okrx2's body adapter: an Observable that runs the call on subscribe and emits the converted body.
package com.lzy.okrx2.adapter;

import app.http.client.HttpClientManager;
import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.request.base.BaseRequest;
import io.reactivex.Observable;
import io.reactivex.exceptions.Exceptions;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.concurrent.atomic.AtomicReference;
import okhttp3.Call;
import okhttp3.Response;

public class ObservableBody<T> {

    /**
     * The call runs synchronously on the subscribing thread. HTTP 404 and 5xx are errors; any
     * other response goes through the request's converter. Disposing cancels the call, and a
     * socket timeout is retried up to the manager's retry count.
     */
    public Observable<T> adapt(BaseRequest<T> request) {
        return Observable.create(emitter -> {
            AtomicReference<Call> current = new AtomicReference<>();
            emitter.setCancellable(() -> {
                Call call = current.get();
                if (call != null) call.cancel();
            });
            Response response = null;
            try {
                int retriesLeft = HttpClientManager.Holder.instance.getRetryCount();
                Call call = request.newCall();
                while (true) {
                    current.set(call);
                    if (emitter.isDisposed()) {
                        call.cancel();
                        return;
                    }
                    try {
                        response = call.execute();
                        break;
                    } catch (SocketTimeoutException e) {
                        if (retriesLeft <= 0 || emitter.isDisposed()) throw e;
                        retriesLeft--;
                        call = call.clone();
                    }
                }
                int code = response.code();
                // okgo fails these codes with its own HttpException, while this stub throws a
                // plain IOException with the code and message.
                if (code == 404 || code >= 500) {
                    throw new IOException("HTTP " + code + " " + response.message());
                }
                Converter<T> converter = request.getConverter();
                T result = converter.convertResponse(response);
                if (result == null) {
                    throw new NullPointerException("The converter returned null for " + response.request().url());
                }
                emitter.onNext(result);
                emitter.onComplete();
            } catch (Throwable t) {
                Exceptions.throwIfFatal(t);
                // After a dispose the error has no one to go to and is dropped.
                emitter.tryOnError(t);
            } finally {
                if (response != null) response.close();
            }
        });
    }
}
