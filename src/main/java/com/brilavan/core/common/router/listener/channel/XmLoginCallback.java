/*
 * Outcome of BasePayService.doLogin: either uid, nickname and token, or a code and message.
 */
package com.brilavan.core.common.router.listener.channel;

public interface XmLoginCallback {

    void onLoginSuccess(String uid, String nickname, String token);

    void onLoginFail(int code, String message);
}
