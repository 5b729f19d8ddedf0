/*
 * The Xiaomi channel's user record: the openid is the account id.
 */
package com.brilavan.pay.login;

import android.text.TextUtils;

import com.brilavan.core.common.router.listener.channel.BaseChannelInfo;

/**
 * XiaomiPayServiceStub.doLogin fills openid, nickname and token on success, and the agent tests
 * read them back through the exported map.
 */
public class XiaomiUserInfo extends BaseChannelInfo {

    private String nickname;

    private String openid;

    private String token;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * TextUtils.isEmpty counts both null and an empty string as absent, so either one makes this
     * false.
     */
    public boolean hasOpenid() {
        return !TextUtils.isEmpty(openid);
    }
}
