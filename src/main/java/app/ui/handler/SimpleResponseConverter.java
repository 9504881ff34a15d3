/*
 * Binds ResponseBodyConverter to SimpleResponse, the one plain class it accepts, so the body is
 * parsed without a code check; the SetActivity argument is ignored.
 */
package app.ui.handler;

import app.net.converter.ResponseBodyConverter;

import com.zaldevel.ard.gif.tank.okrx2.model.SimpleResponse;
import com.zaldevel.ard.gif.tank.ui.home.SetActivity;

public class SimpleResponseConverter extends ResponseBodyConverter<SimpleResponse> {
    @SuppressWarnings("unused")
    public SimpleResponseConverter(SetActivity activity) {
    }
}
