/*
 * Unwraps a login response to its data payload for the map step of the login Rx chain. It holds no
 * state, so one shared instance serves every call.
 */
package app.common;

import com.zaldevel.ard.gif.tank.model.UserLoginModel;
import com.zaldevel.ard.gif.tank.okrx2.model.LzyResponse;

import io.reactivex.functions.Function;

public final class ResponseDataMapper implements Function<LzyResponse<UserLoginModel>, UserLoginModel> {

    public static final ResponseDataMapper INSTANCE = new ResponseDataMapper();

    @Override
    public UserLoginModel apply(LzyResponse<UserLoginModel> response) {
        return response.data;
    }
}
