/*
 * Binds ResponseBodyConverter to LzyResponse<ZiMuModel>, so the response must carry code 1 or
 * parsing throws. The two constructors let it be built from HomeActivity or MainActivity, and both
 * ignore the argument.
 */
package app.ui.handler;

import app.net.converter.ResponseBodyConverter;

import com.zaldevel.ard.gif.tank.MainActivity;
import com.zaldevel.ard.gif.tank.okrx2.model.LzyResponse;
import com.zaldevel.ard.gif.tank.ui.home.HomeActivity;
import com.zaldevel.ard.gif.tank.utils.gif.ZiMuModel;

public class ZiMuConverter extends ResponseBodyConverter<LzyResponse<ZiMuModel>> {
    @SuppressWarnings("unused")
    public ZiMuConverter(HomeActivity activity) {
    }

    @SuppressWarnings("unused")
    public ZiMuConverter(MainActivity activity) {
    }
}
