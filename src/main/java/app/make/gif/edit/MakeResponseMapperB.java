package app.make.gif.edit;

import com.zaldevel.ard.gif.tank.okrx2.model.SimpleResponse;
import com.zaldevel.ard.gif.tank.ui.home.FeedBackActivity;

import io.reactivex.functions.Function;

/**
 * Stateless mapper shared through INSTANCE; passes each response to FeedBackActivity.checkResponse and
 * returns the same object.
 */
public final class MakeResponseMapperB implements Function {

    public static final MakeResponseMapperB INSTANCE = new MakeResponseMapperB();

    private MakeResponseMapperB() {}

    @Override
    public final Object apply(Object t) {
        SimpleResponse rs = (SimpleResponse) t;
        FeedBackActivity.checkResponse(rs);
        return rs;
    }
}
