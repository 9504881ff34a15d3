/*
 * Converter for login responses parsed into an LzyResponse wrapping a UserLoginModel; it adds
 * nothing to ResponseBodyConverter and does not keep the activity passed in.
 */
package app.login.core;

import app.net.converter.ResponseBodyConverter;

import com.zaldevel.ard.gif.tank.base.BaseActivity;
import com.zaldevel.ard.gif.tank.model.UserLoginModel;
import com.zaldevel.ard.gif.tank.okrx2.model.LzyResponse;

/** 登录响应结果处理器 */
public class AutoLoginConverter extends ResponseBodyConverter<LzyResponse<UserLoginModel>> {
    public AutoLoginConverter(BaseActivity activity) {
        super();
    }
}
