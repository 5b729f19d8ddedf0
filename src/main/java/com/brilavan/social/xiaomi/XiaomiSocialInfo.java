/*
 * Wraps a Xiaomi channel user record in the social result type. Its openid serves as the account
 * id, and nickname, openid and token are added to the exported map on top of the base fields;
 * without a record, both fall back to the base behaviour.
 */
package com.brilavan.social.xiaomi;

import com.brilavan.core.common.router.listener.channel.BaseChannelInfo;
import com.brilavan.pay.login.XiaomiUserInfo;
import com.brilavan.social.SocialUserInfo;

import java.util.HashMap;

public class XiaomiSocialInfo extends SocialUserInfo {

    private XiaomiUserInfo mXiaomiUserInfo;

    @Override
    public String getAccountId() {
        if (mXiaomiUserInfo != null) {
            return mXiaomiUserInfo.getOpenid();
        }
        return super.getAccountId();
    }

    @Override
    public void getHashMap(HashMap<String, String> hashMap) {
        super.getHashMap(hashMap);

        if (mXiaomiUserInfo != null) {
            hashMap.put("nickname", mXiaomiUserInfo.getNickname());
            hashMap.put("openid", mXiaomiUserInfo.getOpenid());
            hashMap.put("token", mXiaomiUserInfo.getToken());
        }
    }

    public XiaomiUserInfo getXiaomiUserInfo() {
        return mXiaomiUserInfo;
    }

    /**
     * The cast requires the entity to be a `XiaomiUserInfo` or null; any other `BaseChannelInfo`
     * subtype throws `ClassCastException`.
     */
    public void setXiaomiUserInfo(BaseChannelInfo entity) {
        mXiaomiUserInfo = (XiaomiUserInfo) entity;
    }

}
