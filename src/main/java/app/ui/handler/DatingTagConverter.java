/*
 * Binds ResponseBodyConverter to LzyResponse<DatingTagModel>, so a tag response must carry code 1
 * or parsing throws; the DatingFragment argument is not used.
 */
package app.ui.handler;

import app.net.converter.ResponseBodyConverter;

import com.zaldevel.ard.gif.tank.model.DatingTagModel;
import com.zaldevel.ard.gif.tank.okrx2.model.LzyResponse;
import com.zaldevel.ard.gif.tank.ui.home.DatingFragment;

public class DatingTagConverter extends ResponseBodyConverter<LzyResponse<DatingTagModel>> {
    @SuppressWarnings("unused")
    public DatingTagConverter(DatingFragment fragment) {
    }
}
