/*
 * Binds ResponseBodyConverter to LzyResponse<ZiMuModel>, so the response must carry code 1 or
 * parsing throws; the MineFragment argument is not used.
 */
package app.ui.handler;

import app.net.converter.ResponseBodyConverter;

import com.zaldevel.ard.gif.tank.okrx2.model.LzyResponse;
import com.zaldevel.ard.gif.tank.ui.home.MineFragment;
import com.zaldevel.ard.gif.tank.utils.gif.ZiMuModel;

public class MineZiMuConverter extends ResponseBodyConverter<LzyResponse<ZiMuModel>> {
    @SuppressWarnings("unused")
    public MineZiMuConverter(MineFragment fragment) {
    }
}
