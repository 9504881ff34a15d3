/*
 * A ResponseBodyConverter specialised to LzyResponse<DatingModel> for the search screen, with no
 * behaviour beyond its superclass.
 */
package app.ui.handler;

import app.net.converter.ResponseBodyConverter;

import com.zaldevel.ard.gif.tank.model.DatingModel;
import com.zaldevel.ard.gif.tank.okrx2.model.LzyResponse;
import com.zaldevel.ard.gif.tank.ui.home.DatingSearchActivity;

public class DatingSearchConverter extends ResponseBodyConverter<LzyResponse<DatingModel>> {

    public DatingSearchConverter(final DatingSearchActivity activity) {
        super();
    }
}
