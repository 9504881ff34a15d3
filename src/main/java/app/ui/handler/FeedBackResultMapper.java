/*
 * Stateless singleton for an RxJava map step: each SimpleResponse is passed on unchanged after
 * FeedBackActivity.checkResponse has seen it, and if that check throws, the stream ends with that
 * error.
 */
package app.ui.handler;

import io.reactivex.functions.Function;

import com.zaldevel.ard.gif.tank.okrx2.model.SimpleResponse;
import com.zaldevel.ard.gif.tank.ui.home.FeedBackActivity;

public final class FeedBackResultMapper implements Function<SimpleResponse, SimpleResponse> {
    public static final FeedBackResultMapper INSTANCE = new FeedBackResultMapper();

    /**
     * Private so that INSTANCE is the only object of this class.
     */
    private FeedBackResultMapper() {
    }

    @Override
    public final SimpleResponse apply(SimpleResponse t) {
        FeedBackActivity.checkResponse(t);
        return t;
    }
}
