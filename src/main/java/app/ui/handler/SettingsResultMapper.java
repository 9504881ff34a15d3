package app.ui.handler;

import io.reactivex.functions.Function;

import com.zaldevel.ard.gif.tank.okrx2.model.SimpleResponse;
import com.zaldevel.ard.gif.tank.ui.home.FeedBackActivity;

/**
 * A stateless singleton that lets FeedBackActivity check the response while passing it through
 * unchanged.
 */
public final class SettingsResultMapper implements Function<SimpleResponse, SimpleResponse> {
    public static final SettingsResultMapper INSTANCE = new SettingsResultMapper();

    private SettingsResultMapper() {
    }

    @Override
    public final SimpleResponse apply(SimpleResponse t) {
        FeedBackActivity.checkResponse(t);
        return t;
    }
}
