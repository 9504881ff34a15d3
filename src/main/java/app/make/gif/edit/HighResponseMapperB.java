package app.make.gif.edit;

import com.zaldevel.ard.gif.tank.okrx2.model.SimpleResponse;
import com.zaldevel.ard.gif.tank.ui.home.FeedBackActivity;

import io.reactivex.functions.Function;

/**
 * Stateless mapper shared through INSTANCE; passes each response to FeedBackActivity.checkResponse
 * and returns it unchanged.
 */
public final class HighResponseMapperB implements Function {
    public static final HighResponseMapperB INSTANCE = new HighResponseMapperB();

    private HighResponseMapperB() {}

    @Override
    public final Object apply(Object t) {
        SimpleResponse rs = (SimpleResponse) t;
        FeedBackActivity.checkResponse(rs);
        return rs;
    }
}
