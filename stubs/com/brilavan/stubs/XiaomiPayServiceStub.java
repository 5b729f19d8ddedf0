/*
 * Stand-in for the Xiaomi channel's pay and sign-in module, which is not part of this project.
 * It is made with the account that is signed in on the device; with no uid (null) sign-in fails.
 */
package com.brilavan.stubs;

import com.brilavan.core.common.router.listener.channel.BaseChannelInfo;
import com.brilavan.core.common.router.listener.channel.XmLoginCallback;
import com.brilavan.core.common.router.service.base.BasePayService;
import com.brilavan.pay.login.XiaomiUserInfo;

public class XiaomiPayServiceStub implements BasePayService {

    private final String uid;
    private final String nickname;
    private final String token;
    private XiaomiUserInfo userInfo;

    public XiaomiPayServiceStub(String uid, String nickname, String token) {
        this.uid = uid;
        this.nickname = nickname;
        this.token = token;
    }

    @Override
    public BaseChannelInfo getUserInfo() {
        return userInfo;
    }

    @Override
    public void doLogin(XmLoginCallback callback) {
        if (uid == null) {
            callback.onLoginFail(-1, "no account signed in");
            return;
        }
        userInfo = new XiaomiUserInfo();
        userInfo.setOpenid(uid);
        userInfo.setNickname(nickname);
        userInfo.setToken(token);
        callback.onLoginSuccess(uid, nickname, token);
    }
}
