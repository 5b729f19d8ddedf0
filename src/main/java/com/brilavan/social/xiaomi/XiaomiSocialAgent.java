/*
 * Gives the social layer a Xiaomi login that is served from cached user data when it can, and
 * otherwise runs a fresh login through the Xiaomi pay service. `login` and both `updateUserInfo`
 * overloads first call `dispatchCatchInfo`, which answers from the local cache or the pay
 * service's stored user. Only when neither source has an openid do they fall back to `reLogin`,
 * whose asynchronous callback writes into the same shared `XiaomiSocialInfo`. `getUserInfo` does
 * the same lookup synchronously and starts a background login on a miss. `init` must run first,
 * because every dispatch writes into the object it creates.
 */
package com.brilavan.social.xiaomi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.brilavan.core.common.router.ManagerService;
import com.brilavan.core.common.router.listener.channel.XmLoginCallback;
import com.brilavan.core.common.router.service.base.BasePayService;
import com.brilavan.core.common.utils.LogUtil;
import com.brilavan.pay.login.XiaomiUserInfo;
import com.brilavan.social.BaseSocialAgent;
import com.brilavan.social.SocialResult;
import com.brilavan.social.SocialResultCallback;
import com.brilavan.social.SocialUserInfo;

import java.util.HashMap;

public class XiaomiSocialAgent extends BaseSocialAgent {
    private String TAG = "pay-mi";

    /**
     * One shared result object: every dispatch and every successful `getUserInfo` mutates and
     * returns this instance, so a caller's reference is overwritten by later logins.
     */
    private XiaomiSocialInfo mXiaomiSocialInfo;

    public XiaomiSocialAgent() {

    }

    /**
     * Returns true only after the callback has already been given a success result; false means
     * nothing was sent and the caller must start a login itself.
     */
    private boolean dispatchCatchInfo(SocialResultCallback callback) {
        if (mXiaomiSocialInfo != null && mXiaomiSocialInfo.getXiaomiUserInfo() != null && mXiaomiSocialInfo.getXiaomiUserInfo().hasOpenid()) {
            dispatchSocialResult(callback, mXiaomiSocialInfo.getXiaomiUserInfo(), 1, "登录成功");
            return true;
        } else {
            BasePayService payXiaomiService = ManagerService.payXiaomiService;
            XiaomiUserInfo xiaomiUserInfo;
            // The pay service's user is accepted only when it has an openid; the cast assumes
            // `getUserInfo()` returns a `XiaomiUserInfo`.
            if (payXiaomiService != null && (xiaomiUserInfo = (XiaomiUserInfo) payXiaomiService.getUserInfo()) != null && xiaomiUserInfo.hasOpenid()) {
                dispatchSocialResult(callback, xiaomiUserInfo, 1, "登录成功");
                return true;
            }
        }
        return false;
    }

    /**
     * A null `info` keeps the previously stored user, so a failure result still carries the last
     * user's fields alongside retCode 0.
     */
    private void dispatchSocialResult(SocialResultCallback callback, XiaomiUserInfo info, int retCode, String reason) {
        if (info != null) mXiaomiSocialInfo.setXiaomiUserInfo(info);
        mXiaomiSocialInfo.setRetCode(retCode);
        mXiaomiSocialInfo.setReason(reason);
        if (callback != null)
            callback.onResult(mXiaomiSocialInfo);
    }

    @Override
    public void askPeopleForSomething(int i, String[] strings, String s, String s1, SocialResultCallback socialResultCallback) {

    }

    @Override
    public int getType() {
        return 11;
    }

    @Override
    public void init(Context context, Runnable runnable) {
        super.init(context, runnable);

        // The result object is created before the runnable fires, so anything the runnable
        // triggers can already dispatch results; the runnable runs synchronously on the caller's
        // thread.
        mXiaomiSocialInfo = new XiaomiSocialInfo();
        runnable.run();
    }

    @Override
    public boolean isInited() {
        return true;
    }

    @Override
    public boolean isLogined() {
        return true;
    }

    @Override
    public void login(SocialResultCallback callback) {
        // A null callback makes `login` do nothing at all, whereas the `updateUserInfo` overloads
        // pass null through and still log in.
        if (callback == null) {
            return;
        }
        if (dispatchCatchInfo(callback)) {
            return;
        }
        reLogin(callback);
    }

    @Override
    public boolean isSupport() {
        return true;
    }

    /**
     * Same two-source lookup as `dispatchCatchInfo`, but it returns the shared object instead of
     * calling back; it returns null when neither source has an openid.
     */
    private SocialUserInfo getCachedUserInfo() {
        if (mXiaomiSocialInfo != null && mXiaomiSocialInfo.getXiaomiUserInfo() != null && mXiaomiSocialInfo.getXiaomiUserInfo().hasOpenid()) {
            mXiaomiSocialInfo.setRetCode(1);
            mXiaomiSocialInfo.setReason("登录成功");

            LogUtil.i(TAG,"XiaomiSocialAgent 5");
            return mXiaomiSocialInfo;
        } else {
            BasePayService payXiaomiService = ManagerService.payXiaomiService;
            XiaomiUserInfo xiaomiUserInfo;
            if (payXiaomiService != null && (xiaomiUserInfo = (XiaomiUserInfo) payXiaomiService.getUserInfo()) != null && xiaomiUserInfo.hasOpenid()) {
                mXiaomiSocialInfo.setXiaomiUserInfo(xiaomiUserInfo);
                mXiaomiSocialInfo.setRetCode(1);
                mXiaomiSocialInfo.setReason("登录成功");

                LogUtil.i(TAG,"XiaomiSocialAgent 6");
                return mXiaomiSocialInfo;
            }
        }
        LogUtil.i(TAG,"XiaomiSocialAgent 7");
        return null;
    }

    @Override
    public SocialResult getUserInfo() {
        SocialUserInfo socialUserInfo = getCachedUserInfo();
        if (socialUserInfo != null) {
            return socialUserInfo;
        } else {
            // On a miss, a fresh object with retCode 0 is returned instead of the shared one,
            // while `reLogin(null)` runs in the background so a later call can find cached data.
            SocialUserInfo notLoggedInInfo = new XiaomiSocialInfo();

            notLoggedInInfo.setRetCode(0);
            notLoggedInInfo.setReason("尚未登录");
            LogUtil.i(TAG,"XiaomiSocialAgent 4");
            reLogin(null);
            return notLoggedInInfo;
        }
    }

    @Override
    public SocialResult getLoginResult() {
        return mXiaomiSocialInfo;
    }

    @Override
    public void logout() {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void setUserInfo(HashMap<String, String> hashMap) {
        super.setUserInfo(hashMap);
    }

    @Override
    public void share(HashMap<String, String> hashMap, SocialResultCallback socialResultCallback) {

    }

    @Override
    public void updateUserInfo(SocialResultCallback callback) {
        if (dispatchCatchInfo(callback)) {
            return;
        }
        reLogin(callback);
    }

    @Override
    public void updateUserInfo(SocialResultCallback callback, int i) {
        // The int argument is ignored; this behaves exactly like the single-argument overload.
        if (dispatchCatchInfo(callback)) {
            return;
        }
        reLogin(callback);
    }

    private void reLogin(SocialResultCallback callback) {
        // Without the pay service the callback is never invoked, so callers waiting on it get no
        // result.
        if (ManagerService.payXiaomiService == null) {
            LogUtil.i(TAG,"XiaomiSocialAgent service is null");
            return;
        }
        LogUtil.i(TAG,"XiaomiSocialAgent vivo login");
        ManagerService.payXiaomiService.doLogin(new XmLoginCallback() {

            @Override
            public void onLoginSuccess(String uid, String nickname, String token) {
                // 游戏登录成功
                LogUtil.d(TAG, "relogin xiaomi uid = " + uid + "  nickname = " + nickname);
                // An empty uid counts as a failure (retCode 0), and the earlier cached user stays
                // in place.
                if (!TextUtils.isEmpty(uid)) {
                    LogUtil.i(TAG,"XiaomiSocialAgent 1");
                    XiaomiUserInfo xiaomiUserInfo = new XiaomiUserInfo();
                    xiaomiUserInfo.setNickname(nickname);
                    xiaomiUserInfo.setOpenid(uid);
                    xiaomiUserInfo.setToken(token);

                    dispatchSocialResult(callback, xiaomiUserInfo, 1, "登录成功");
                } else {
                    LogUtil.i(TAG,"XiaomiSocialAgent 2");
                    dispatchSocialResult(callback, null, 0, "openid 为空");
                }
            }

            @Override
            public void onLoginFail(int code, String message) {
                LogUtil.i(TAG,"XiaomiSocialAgent 3");
                // The service's code and message are dropped; callers only see retCode 0 and a
                // fixed reason.
                dispatchSocialResult(callback, null, 0, "登录失败");
            }
        });
    }

}
