/*
 * Binds ResponseBodyConverter to LzyResponse<WeChatPayModel>, so a payment order response must
 * carry code 1 or parsing throws; the VipActivity argument is ignored.
 */
package app.ui.handler;

import app.net.converter.ResponseBodyConverter;

import com.zaldevel.ard.gif.tank.model.WeChatPayModel;
import com.zaldevel.ard.gif.tank.okrx2.model.LzyResponse;
import com.zaldevel.ard.gif.tank.ui.home.VipActivity;

public class WeChatPayConverter extends ResponseBodyConverter<LzyResponse<WeChatPayModel>> {
    @SuppressWarnings("unused")
    public WeChatPayConverter(VipActivity activity) {
    }
}
