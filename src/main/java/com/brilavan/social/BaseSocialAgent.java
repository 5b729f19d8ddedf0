/*
 * Base of the social agents: keeps the context given to `init` and the user map given to
 * `setUserInfo`; each channel's agent implements the rest.
 */
package com.brilavan.social;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

/**
 * Subclasses get the context through init and the user map through setUserInfo, and they read both
 * back from the protected fields below.
 */
public abstract class BaseSocialAgent {

    protected Context mContext;

    protected HashMap<String, String> mUserInfo;

    public void init(Context context, Runnable runnable) {
        // Only the context is stored here, and a subclass that overrides init must call this to
        // keep mContext set.
        mContext = context;
    }

    public void setUserInfo(HashMap<String, String> hashMap) {
        // The caller's map object itself is kept, not a copy, so entries the caller changes later
        // are seen through mUserInfo.
        mUserInfo = hashMap;
    }

    public abstract void askPeopleForSomething(int i, String[] strings, String s, String s1, SocialResultCallback socialResultCallback);

    public abstract int getType();

    public abstract boolean isInited();

    public abstract boolean isLogined();

    public abstract void login(SocialResultCallback callback);

    public abstract boolean isSupport();

    public abstract SocialResult getUserInfo();

    public abstract SocialResult getLoginResult();

    public abstract void logout();

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public abstract void share(HashMap<String, String> hashMap, SocialResultCallback socialResultCallback);

    public abstract void updateUserInfo(SocialResultCallback callback);

    public abstract void updateUserInfo(SocialResultCallback callback, int i);
}
