package app.ui.handler;

import app.net.converter.ResponseBodyConverter;

import com.zaldevel.ard.gif.tank.MainActivity;
import com.zaldevel.ard.gif.tank.model.IndexModel;
import com.zaldevel.ard.gif.tank.okrx2.model.LzyResponse;
import com.zaldevel.ard.gif.tank.ui.home.FindFragment;

/**
 * Converter for index responses. The fragment argument is not kept.
 */
public class FindIndexSubscriber  extends ResponseBodyConverter<LzyResponse<IndexModel>> {

    public FindIndexSubscriber(final FindFragment fragment) {
        super();
    }

    public FindIndexSubscriber(final MainActivity activity) {
        super();
    }
}
