package app.login.flow;

import app.net.converter.ResponseBodyConverter;

import com.zaldevel.ard.gif.tank.model.UserLoginModel;
import com.zaldevel.ard.gif.tank.okrx2.model.LzyResponse;

/** 用户登录请求任务 */
public final class LoginConverter extends ResponseBodyConverter<LzyResponse<UserLoginModel>>{
}
