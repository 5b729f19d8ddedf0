/*
 * What a game does with the SDK, printing every result it gets back. Not a test: run it with
 * mvn -B test -Dtest=TrackingAndLoginExample
 */
package com.brilavan;

import com.brilavan.core.common.router.ManagerService;
import com.brilavan.core.kinetic.common.param.Utils;
import com.brilavan.social.SocialResult;
import com.brilavan.social.SocialUserInfo;
import com.brilavan.social.xiaomi.XiaomiSocialAgent;
import com.brilavan.stubs.HuaweiServiceStub;
import com.brilavan.stubs.SelfAttributionServiceStub;
import com.brilavan.stubs.SolarAttributionServiceStub;
import com.brilavan.stubs.XiaomiPayServiceStub;
import com.brilavan.track.keybehaviors.ActiveAndKeyBehaviorsManager;
import com.brilavan.track.keybehaviors.utils.CallBackReportListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/**
 * The Robolectric runner supplies Android classes such as TextUtils and the application Context
 * that are used below.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackingAndLoginExample {

    @Test
    public void run() {
        // One config shared by two channels: activation is on, and level_10 fires on the first
        // level_up whose level is at least 10 (numerically).
        String config = "{\"active\": true, \"key_behaviors\": [{\"name\": \"level_10\", \"event\": \"level_up\", \"conditions\": {\"level\": \"10\"}}]}";
        HashMap<String, String> params = new HashMap<>();
        params.put("channel", "xiaomi");
        // reyun and self_attribution are parameter keys that ConditionUtils.initialize reads under
        // the channel's own name.
        params.put("reyun", config);
        params.put("self_attribution", config);
        // The params must be in place before manager.initialize, because each channel's config is
        // parsed at that time.
        Utils.setParams(params);

        SelfAttributionServiceStub selfAttribution = new SelfAttributionServiceStub();
        // A typed local is kept so that finish() can be called later to simulate the platform
        // completing.
        ManagerService.tkSelfAttributionService = selfAttribution;
        ManagerService.tkHuaweiService = new HuaweiServiceStub();
        ManagerService.tkSolarAttributionService = new SolarAttributionServiceStub();
        // The Xiaomi agent signs in through this router field, so it must be set before login.
        ManagerService.payXiaomiService = new XiaomiPayServiceStub("1234567", "Player One", "token-abc");

        CallBackReportListener reporter = new CallBackReportListener() {
            @Override
            public void onActiveReport(String channel) {
                System.out.println("activation reported: " + channel);
            }

            @Override
            public void onKeyBehaviorReport(String channel, String keyBehavior, HashMap<String, String> eventObject) {
                System.out.println("key behaviour reported: " + channel + " " + keyBehavior + " " + eventObject);
            }
        };
        ActiveAndKeyBehaviorsManager manager = ActiveAndKeyBehaviorsManager.getInstance();
        // The same reporter serves both channels, and each printed line includes the channel so
        // the two can be told apart.
        manager.addCallBackReportListener("reyun", reporter);
        manager.addCallBackReportListener("self_attribution", reporter);
        manager.setActiveKeyBehaviorInitSuccessCallBack(() -> System.out.println("tracking initialised"));
        manager.initialize();

        HashMap<String, String> levelUp = new HashMap<>();
        // 12 >= 10 meets the condition, so level_10 is printed once for each of the two channels.
        levelUp.put("level", "12");
        System.out.println("track level_up " + levelUp);
        manager.trackEvent("level_up", levelUp);
        HashMap<String, String> earlyLevel = new HashMap<>();
        // 3 < 10 fails, and level_10 was already reported in any case, so this event prints
        // nothing.
        earlyLevel.put("level", "3");
        System.out.println("track level_up " + earlyLevel);
        manager.trackEvent("level_up", earlyLevel);
        System.out.println("self-attribution platform finishes");
        // In the manager tests, a self-attribution finish brings a self_attribution activation
        // report, which the reporter prints.
        selfAttribution.finish();

        XiaomiSocialAgent agent = new XiaomiSocialAgent();
        agent.init(RuntimeEnvironment.getApplication(), () -> System.out.println("xiaomi agent initialised"));
        // The stub has an account, so the callback gets retCode 1 together with openid, nickname
        // and token.
        agent.login(result -> print("login", result));
        // The login above already produced a user, so this call answers from that user, as the
        // agent tests show.
        print("getUserInfo", agent.getUserInfo());
    }

    /**
     * Casts to SocialUserInfo, so a result of any other type throws ClassCastException.
     */
    private static void print(String call, SocialResult result) {
        HashMap<String, String> hashMap = new HashMap<>();
        ((SocialUserInfo) result).getHashMap(hashMap);
        System.out.println(call + ": retCode=" + result.getRetCode() + " reason=" + result.getReason() + " " + hashMap);
    }
}
