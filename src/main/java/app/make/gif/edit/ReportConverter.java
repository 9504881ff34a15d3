/*
 * Response-body converter fixed to SimpleResponse; the activity argument is not kept.
 */
package app.make.gif.edit;

import app.net.converter.ResponseBodyConverter;

import com.zaldevel.ard.gif.tank.okrx2.model.SimpleResponse;
import com.zaldevel.ard.gif.tank.ui.make.MakeActivity;

public class ReportConverter extends ResponseBodyConverter<SimpleResponse> {

    public ReportConverter(MakeActivity activity) {
    }
}
