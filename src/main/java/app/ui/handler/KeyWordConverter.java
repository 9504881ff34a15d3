package app.ui.handler;

import app.net.converter.ResponseBodyConverter;

import com.zaldevel.ard.gif.tank.model.KeyWordModel;
import com.zaldevel.ard.gif.tank.okrx2.model.LzyResponse;
import com.zaldevel.ard.gif.tank.ui.home.HomeActivity;

/**
 * Fixes T so the base converter can read LzyResponse<KeyWordModel> by reflection; the activity
 * argument is unused.
 */
public class KeyWordConverter extends ResponseBodyConverter<LzyResponse<KeyWordModel>> {
    @SuppressWarnings("unused")
    public KeyWordConverter(HomeActivity activity) {
    }
}
