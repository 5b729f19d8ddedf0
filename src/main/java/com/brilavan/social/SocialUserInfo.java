/*
 * A social result that carries a user. The base has no account id; each channel's subclass
 * supplies its own and adds its fields to the exported map.
 */
package com.brilavan.social;

import java.util.HashMap;

public class SocialUserInfo extends SocialResult {

    public String getAccountId() {
        return null;
    }

    public void getHashMap(HashMap<String, String> hashMap) {
        hashMap.put("retCode", String.valueOf(getRetCode()));
        hashMap.put("reason", getReason());
        hashMap.put("accountId", getAccountId());
    }
}
