/*
 * Single-method contract that lets a caller ask whether a pending login request has been
 * cancelled.
 */
package app.login.core;

/** 登录请求是否取消接口 */
public interface LoginCancelCheck {

    boolean isCancelled();

}
