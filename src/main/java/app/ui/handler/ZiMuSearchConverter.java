/*
 * A ResponseBodyConverter specialised to LzyResponse<ZiMuModel> for subtitle search results on the
 * search screen, with no behaviour of its own.
 */
package app.ui.handler;

import app.net.converter.ResponseBodyConverter;

import com.zaldevel.ard.gif.tank.okrx2.model.LzyResponse;
import com.zaldevel.ard.gif.tank.ui.home.DatingSearchActivity;
import com.zaldevel.ard.gif.tank.utils.gif.ZiMuModel;

public class ZiMuSearchConverter extends ResponseBodyConverter<LzyResponse<ZiMuModel>> {

    public ZiMuSearchConverter(final DatingSearchActivity activity) {
        super();
    }
}
