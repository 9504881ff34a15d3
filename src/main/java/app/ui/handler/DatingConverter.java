/*
 * Binds ResponseBodyConverter to LzyResponse<DatingModel>, so a dating response must carry code 1
 * or parsing throws; the DatingFragment argument is ignored.
 */
package app.ui.handler;

import app.net.converter.ResponseBodyConverter;

import com.zaldevel.ard.gif.tank.model.DatingModel;
import com.zaldevel.ard.gif.tank.okrx2.model.LzyResponse;
import com.zaldevel.ard.gif.tank.ui.home.DatingFragment;

public class DatingConverter extends ResponseBodyConverter<LzyResponse<DatingModel>> {
    @SuppressWarnings("unused")
    public DatingConverter(DatingFragment fragment) {
    }
}
