package app.make.gif.edit;

import app.net.converter.ResponseBodyConverter;

import com.zaldevel.ard.gif.tank.model.JuBaoModel;
import com.zaldevel.ard.gif.tank.okrx2.model.LzyResponse;
import com.zaldevel.ard.gif.tank.ui.make.MakeHighActivity;

/**
 * Binds ResponseBodyConverter to LzyResponse<JuBaoModel>; all conversion behaviour comes from the
 * base class.
 */
public class HighJuBaoConverter extends ResponseBodyConverter<LzyResponse<JuBaoModel>> {
    public HighJuBaoConverter(MakeHighActivity activity) {
    }
}
