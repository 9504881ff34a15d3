/*
 * Supplies ResponseBodyConverter with a concrete type, so the user-info response is converted into
 * that wrapper.
 */
package app.gif.maker.core.main;

import app.net.converter.ResponseBodyConverter;

import com.zaldevel.ard.gif.tank.MainActivity;
import com.zaldevel.ard.gif.tank.model.UserInfoDDDModel;
import com.zaldevel.ard.gif.tank.okrx2.model.LzyResponse;

/**
 * Fixes T as LzyResponse<UserInfoDDDModel>; the activity is unused.
 */
public class UserInfoConverter extends ResponseBodyConverter<LzyResponse<UserInfoDDDModel>> {

    public UserInfoConverter(MainActivity activity) {
    }
}
