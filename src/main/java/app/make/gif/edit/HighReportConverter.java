package app.make.gif.edit;

import app.net.converter.ResponseBodyConverter;

import com.zaldevel.ard.gif.tank.okrx2.model.SimpleResponse;
import com.zaldevel.ard.gif.tank.ui.make.MakeHighActivity;

/**
 * Binds ResponseBodyConverter to SimpleResponse; conversion behaviour comes from the base class.
 */
public class HighReportConverter extends ResponseBodyConverter<SimpleResponse> {
    public HighReportConverter(MakeHighActivity mView) {
    }
}
