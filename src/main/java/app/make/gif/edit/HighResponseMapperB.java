package app.make.gif.edit;

import com.zaldevel.ard.gif.tank.okrx2.model.SimpleResponse;
import com.zaldevel.ard.gif.tank.ui.make.MakeHighActivity;

import io.reactivex.functions.Function;

/**
 * Stateless mapper shared through INSTANCE; passes each response to MakeHighActivity.passSimpleAlt
 * and returns it unchanged.
 */
public final class HighResponseMapperB implements Function {
    public static final HighResponseMapperB INSTANCE = new HighResponseMapperB();

    private HighResponseMapperB() {}

    @Override
    public final Object apply(Object t) {
        SimpleResponse rs = (SimpleResponse) t;
        MakeHighActivity.passSimpleAlt(rs);
        return rs;
    }
}
