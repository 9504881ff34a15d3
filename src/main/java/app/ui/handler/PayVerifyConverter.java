/*
 * Binds ResponseBodyConverter to LzyResponse<PayVerifyModel>, so a payment check must carry code 1
 * or parsing throws; the VipActivity argument is ignored.
 */
package app.ui.handler;

import app.net.converter.ResponseBodyConverter;

import com.zaldevel.ard.gif.tank.model.PayVerifyModel;
import com.zaldevel.ard.gif.tank.okrx2.model.LzyResponse;
import com.zaldevel.ard.gif.tank.ui.home.VipActivity;

public class PayVerifyConverter extends ResponseBodyConverter<LzyResponse<PayVerifyModel>> {
    @SuppressWarnings("unused")
    public PayVerifyConverter(VipActivity activity) {
    }
}
