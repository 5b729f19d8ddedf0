/*
 * Runs ActiveAndKeyBehaviorsManager through initialize and trackEvent, recording each report as
 * "channel active" or "channel name". Before each test, setUp empties every per-channel instance
 * map and the router's tracking fields, then hands the shared params map to Utils. Each test then
 * starts with no registered channel and sets configs by putting them into params directly. Reports
 * are sorted when taken, so the assertions do not depend on the order in which channels or
 * listeners run.
 */
package com.brilavan.track.keybehaviors;

import com.brilavan.core.common.router.ManagerService;
import com.brilavan.core.kinetic.common.param.Utils;
import com.brilavan.stubs.HuaweiServiceStub;
import com.brilavan.stubs.SelfAttributionServiceStub;
import com.brilavan.stubs.SolarAttributionServiceStub;
import com.brilavan.stubs.XiaomiPayServiceStub;
import com.brilavan.track.keybehaviors.manager.ActiveManager;
import com.brilavan.track.keybehaviors.manager.KeyBehaviorsManager;
import com.brilavan.track.keybehaviors.utils.ActiveConfigUtils;
import com.brilavan.track.keybehaviors.utils.CallBackReportListener;
import com.brilavan.track.keybehaviors.utils.ConditionUtils;
import com.brilavan.track.keybehaviors.utils.KeyBehaviorsUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ActiveAndKeyBehaviorsManagerTest {

    /**
     * level is compared as a number and mode as text, since "story" does not parse, so an event
     * needs level at least 10 and mode exactly story.
     */
    private static final String LEVEL_10 = "{\"key_behaviors\": [{\"name\": \"level_10\", \"event\": \"level_up\","
            + " \"conditions\": {\"level\": \"10\", \"mode\": \"story\"}}]}";

    private final ActiveAndKeyBehaviorsManager manager = ActiveAndKeyBehaviorsManager.getInstance();

    private final HashMap<String, String> params = new HashMap<>();

    private final List<String> reports = new ArrayList<>();

    private final CallBackReportListener recorder = new CallBackReportListener() {
        @Override
        public void onActiveReport(String channel) {
            reports.add(channel + " active");
        }

        @Override
        public void onKeyBehaviorReport(String channel, String keyBehavior, HashMap<String, String> eventObject) {
            reports.add(channel + " " + keyBehavior);
        }
    };

    @Before
    public void setUp() {
        // Clearing these maps drops channels, listeners and reported names left over from an
        // earlier test.
        ConditionUtils.instanceMaps.clear();
        KeyBehaviorsUtils.instanceMaps.clear();
        ActiveConfigUtils.instanceMaps.clear();
        KeyBehaviorsManager.instanceMaps.clear();
        ActiveManager.instanceMaps.clear();
        ManagerService.tkSelfAttributionService = null;
        ManagerService.tkHuaweiService = null;
        ManagerService.tkSolarAttributionService = null;
        ManagerService.payVivoService = null;
        // Utils keeps this same map object, so values put into params after setUp still reach
        // getParam.
        Utils.setParams(params);
    }

    private void register(String... channels) {
        for (String channel : channels) {
            manager.addCallBackReportListener(channel, recorder);
        }
    }

    private List<String> takeReports() {
        List<String> taken = new ArrayList<>(reports);
        // Sorting makes the expected lists independent of the order of channels and listeners.
        Collections.sort(taken);
        // Clearing means each later take sees only the reports made since the one before it.
        reports.clear();
        return taken;
    }

    private static HashMap<String, String> event(String level, String mode) {
        HashMap<String, String> eventObject = new HashMap<>();
        eventObject.put("level", level);
        eventObject.put("mode", mode);
        return eventObject;
    }

    @Test
    public void initializeReportsActivationAndTellsCallbacks() {
        params.put("reyun", LEVEL_10);
        // gdt turns activation off, so although it has a listener it must not report activation.
        params.put("gdt", "{\"active\": false}");
        // Of these six names, only headline and reyun are expected to report activation: headline
        // has no config and so defaults to active, gdt is switched off, and self_attribution and
        // solar wait for their platforms.
        register("reyun", "gdt", "headline", "self_attribution", "solar", "unknown");
        int[] inits = {0};
        manager.setActiveKeyBehaviorInitSuccessCallBack(() -> inits[0]++);

        manager.initialize();

        assertEquals(Arrays.asList("headline active", "reyun active"), takeReports());
        assertEquals(1, inits[0]);
        // Five channels get a ConditionUtils, one fewer than the six names registered.
        assertEquals(5, ConditionUtils.instanceMaps.size());
    }

    @Test
    public void trackEventReportsEachKeyBehaviourOnce() {
        params.put("reyun", LEVEL_10);
        params.put("self_attribution", LEVEL_10);
        // Text that does not parse becomes an empty config, so gdt keeps activation and has no key
        // behaviours, and never reports level_10.
        params.put("gdt", "not json");
        register("reyun", "self_attribution", "gdt");
        manager.initialize();
        // Throws away the activation reports from initialize, so that only key-behaviour reports
        // are left to check.
        takeReports();

        // 9 < 10 fails the numeric check, even though mode matches.
        manager.trackEvent("level_up", event("9", "story"));
        // 12 passes the level check, but arena does not equal story.
        manager.trackEvent("level_up", event("12", "arena"));
        // The conditions match, but login is not the configured event.
        manager.trackEvent("login", event("12", "story"));
        assertEquals(Collections.emptyList(), takeReports());

        manager.trackEvent("level_up", event("12", "story"));
        // The repeated matching event is refused by markReported, so each channel reports level_10
        // only once.
        manager.trackEvent("level_up", event("12", "story"));
        assertEquals(Arrays.asList("reyun level_10", "self_attribution level_10"), takeReports());

        // initialising again forgets what was reported
        manager.initialize();
        takeReports();
        // 10 >= 10 meets the bound exactly, and the earlier report was forgotten, so level_10
        // fires again.
        manager.trackEvent("level_up", event("10", "story"));
        assertEquals(Arrays.asList("reyun level_10", "self_attribution level_10"), takeReports());
    }

    @Test
    public void platformsReportActivationWhenTheyFinish() {
        SelfAttributionServiceStub selfAttribution = new SelfAttributionServiceStub();
        HuaweiServiceStub huawei = new HuaweiServiceStub();
        SolarAttributionServiceStub solar = new SolarAttributionServiceStub();
        // The platform stubs are also kept as locals, so the test can finish them after
        // initialize.
        ManagerService.tkSelfAttributionService = selfAttribution;
        ManagerService.tkHuaweiService = huawei;
        ManagerService.tkSolarAttributionService = solar;
        // With channel vivo_sub, the number of reyun activations depends on payVivoService: one
        // while it is null, two once it is set.
        params.put("channel", "vivo_sub");
        register("reyun", "self_attribution", "solar");

        manager.initialize();
        // self_attribution and solar report nothing yet, because they wait for their platforms to
        // finish.
        assertEquals(Collections.singletonList("reyun active"), takeReports());
        selfAttribution.finish();
        solar.finish();
        huawei.finish();
        // Once all three platforms finish, one more reyun activation arrives, plus one each from
        // self_attribution and solar.
        assertEquals(Arrays.asList("reyun active", "self_attribution active", "solar active"), takeReports());

        // vivo's sub-package check needs vivo's pay service too; any pay service stands for it here
        ManagerService.payVivoService = new XiaomiPayServiceStub("u1", "Mi", "t1");
        // Initializing again with payVivoService set is expected to bring two reyun activations
        // and nothing else.
        manager.initialize();
        assertEquals(Arrays.asList("reyun active", "reyun active"), takeReports());
    }
}
