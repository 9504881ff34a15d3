/*
 * A ResponseBodyConverter for LzyResponse<IndexModel>, with constructors taking either the find
 * fragment or the main activity so that either one can build it.
 */
package app.ui.handler;

import app.net.converter.ResponseBodyConverter;

import com.zaldevel.ard.gif.tank.MainActivity;
import com.zaldevel.ard.gif.tank.model.IndexModel;
import com.zaldevel.ard.gif.tank.okrx2.model.LzyResponse;
import com.zaldevel.ard.gif.tank.ui.home.FindFragment;

public class FindIndexConverter  extends ResponseBodyConverter<LzyResponse<IndexModel>> {

    public FindIndexConverter(final FindFragment fragment) {
        super();
    }

    public FindIndexConverter(final MainActivity activity) {
        super();
    }
}
