package app.make.gif.edit;

import com.zaldevel.ard.gif.tank.okrx2.model.SimpleResponse;
import com.zaldevel.ard.gif.tank.ui.make.MakeHighActivity;

import io.reactivex.functions.Function;

/**
 * Stateless mapper shared through INSTANCE; passes each response to MakeHighActivity.passSimple
 * and returns it unchanged.
 */
public final class HighResponseMapperA implements Function {
    public static final HighResponseMapperA INSTANCE = new HighResponseMapperA();

    private HighResponseMapperA() {}

    @Override
    public final Object apply(Object t) {
        SimpleResponse rs = (SimpleResponse) t;
        MakeHighActivity.passSimple(rs);
        return rs;
    }
}
