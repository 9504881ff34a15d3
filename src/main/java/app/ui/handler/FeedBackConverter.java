/*
 * A ResponseBodyConverter for SimpleResponse bodies, built from the feedback activity.
 */
package app.ui.handler;

import app.net.converter.ResponseBodyConverter;

import com.zaldevel.ard.gif.tank.okrx2.model.SimpleResponse;
import com.zaldevel.ard.gif.tank.ui.home.FeedBackActivity;

public class FeedBackConverter extends ResponseBodyConverter<SimpleResponse> {

    public FeedBackConverter(final FeedBackActivity activity) {
        super();
    }
}
