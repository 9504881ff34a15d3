package app.make.gif.edit;

import app.net.converter.ResponseBodyConverter;

import com.zaldevel.ard.gif.tank.okrx2.model.SimpleResponse;
import com.zaldevel.ard.gif.tank.ui.make.MakeActivity;

/**
 * Same conversion as the base converter; the activity argument is unused.
 */
public class SimpleResponseObserverImpl extends ResponseBodyConverter<SimpleResponse> {

    public SimpleResponseObserverImpl(MakeActivity activity) {
    }
}
