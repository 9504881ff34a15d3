/*
 * Response-body converter fixed to LzyResponse<JuBaoModel>; the activity passed in is not stored.
 */
package app.make.gif.edit;

import app.net.converter.ResponseBodyConverter;

import com.zaldevel.ard.gif.tank.model.JuBaoModel;
import com.zaldevel.ard.gif.tank.okrx2.model.LzyResponse;
import com.zaldevel.ard.gif.tank.ui.make.MakeActivity;

public class JuBaoConverter extends ResponseBodyConverter<LzyResponse<JuBaoModel>> {

    public JuBaoConverter(MakeActivity activity) {
    }
}
