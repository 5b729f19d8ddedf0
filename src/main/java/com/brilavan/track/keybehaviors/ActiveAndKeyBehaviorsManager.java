/*
 * Coordinates activation and key-behaviour tracking across the reporting channels reyun, gdt,
 * headline, self_attribution and solar. A channel is enabled by `registerClassAndReportListener`,
 * which puts one instance of each helper class into the static per-channel registries under the
 * channel's name. `initialize` then walks those registries in a fixed order, and `trackEvent`
 * later sends every event to each registered channel's condition checker. Activation for
 * self_attribution and solar, and a second reyun activation on vivo or Huawei, wait for platform
 * listeners that fire after initialisation. Registration must therefore happen before
 * `initialize`, or the channel is skipped.
 */
package com.brilavan.track.keybehaviors;

import com.brilavan.core.common.router.ManagerService;
import com.brilavan.core.common.router.listener.HuaweiChannelResultListener;
import com.brilavan.core.common.router.listener.SelfAttributionResultListener;
import com.brilavan.core.common.router.listener.SolarAttributionResultListener;
import com.brilavan.core.common.router.listener.VivoChannelResultListener;
import com.brilavan.core.common.router.service.TrackHuaweiService;
import com.brilavan.core.common.router.service.TrackSelfAttributionService;
import com.brilavan.core.common.router.service.TrackSolarAttributionService;
import com.brilavan.core.kinetic.common.param.Utils;
import com.brilavan.track.keybehaviors.manager.ActiveManager;
import com.brilavan.track.keybehaviors.manager.KeyBehaviorsManager;
import com.brilavan.track.keybehaviors.manager.VivoSubPkgManager;
import com.brilavan.track.keybehaviors.utils.ActiveConfigUtils;
import com.brilavan.track.keybehaviors.utils.ActiveKeyBehaviorInitSuccessCallBack;
import com.brilavan.track.keybehaviors.utils.CallBackReportListener;
import com.brilavan.track.keybehaviors.utils.ConditionUtils;
import com.brilavan.track.keybehaviors.utils.KeyBehaviorsUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class ActiveAndKeyBehaviorsManager {

    /**
     * Lazily created singleton with no synchronisation, so the first `getInstance` call should
     * come from one thread.
     */
    private static ActiveAndKeyBehaviorsManager instance;

    /**
     * Callbacks are run once at the end of each `initEachModule`; a callback added after that
     * point is not called until initialisation runs again.
     */
    private ArrayList<ActiveKeyBehaviorInitSuccessCallBack> callBacks = new ArrayList<>();

    private ActiveAndKeyBehaviorsManager() {
    }

    public static ActiveAndKeyBehaviorsManager getInstance() {
        if (instance == null) {
            instance = new ActiveAndKeyBehaviorsManager();
        }
        return instance;
    }

    /**
     * 添加渠道数据回传
     */
    public void addCallBackReportListener(String channel, CallBackReportListener callBackReportListener) {
        // Only the five known channel names have any effect; any other string registers nothing
        // and the listener is dropped.
        registerClassAndReportListener(channel, callBackReportListener);
    }

    /**
     * 激活和关键行为初始化
     */
    public void initEachModule() {
        /*关键行为解析配置*/
        HashMap<String, ConditionUtils> instanceMaps = ConditionUtils.instanceMaps;
        // Conditions and key-behaviour managers are set up before any activation manager, so an
        // activation that fires right away already has its condition checker ready.
        if (instanceMaps != null && instanceMaps.size() > 0) {
            for (String k : instanceMaps.keySet()) {
                ConditionUtils.getConditionUtils(k).initialize(k);
            }
        }
        HashMap<String, KeyBehaviorsManager> keyBehaviorsManagerMap = KeyBehaviorsManager.instanceMaps;
        if (keyBehaviorsManagerMap != null && keyBehaviorsManagerMap.size() > 0) {
            for (String k : keyBehaviorsManagerMap.keySet()) {
                KeyBehaviorsManager.getKeyBehaviorsManager(k).initialize(k);
            }
        }
        // 自归因 vivo 平台 需要等待
        platformSelfAttributionWait();
        // Only reyun, gdt and headline are activated here. self_attribution and solar activate
        // only when their platform listener finishes, and reyun may be initialised a second time
        // by the vivo or Huawei listener.
        HashMap<String, ActiveManager> activeManagerMap = ActiveManager.instanceMaps;
        if (activeManagerMap != null && activeManagerMap.size() > 0) {
            for (String k : activeManagerMap.keySet()) {
                if (k.equals("reyun") || k.equals("gdt") || k.equals("headline")) {
                    ActiveManager.getActiveManager(k).initialize(k);
                }
            }
        }
        // These run right after the immediate activations, possibly before the deferred
        // self_attribution, solar or platform reyun initialisations have happened.
        if (callBacks != null && callBacks.size() > 0) {
            for (ActiveKeyBehaviorInitSuccessCallBack activeKeyBehaviorInitSuccessCallBack : callBacks) {
                activeKeyBehaviorInitSuccessCallBack.onInitSuccess();
            }
        }
    }

    /**
     * 外部调用
     */
    public void initialize() {
        // Catching Throwable keeps initialisation failures from reaching the caller, but an
        // exception stops every later step, including the success callbacks.
        try {
            initEachModule();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Each listener initialises its channel's `ActiveManager` only when that channel was
     * registered; the null checks make an unregistered channel a no-op when the platform finishes.
     */
    public void platformSelfAttributionWait() {
        TrackSelfAttributionService tkSelfAttributionService = ManagerService.tkSelfAttributionService;
        if (tkSelfAttributionService != null)
            tkSelfAttributionService.setSelfAttributionResultListener(new SelfAttributionResultListener() {
                @Override
                public void onFinish() {
                    ActiveManager activeManager = ActiveManager.getActiveManager("self_attribution");
                    if (activeManager != null) {
                        activeManager.initialize("self_attribution");
                    }
                }
            });

        if (isVivoChannel()) {
            // The listener is set before `initialize()` so that a finish reported during
            // initialisation is not missed.
            VivoSubPkgManager.getInstance().setVivoChannelResultListener(new VivoChannelResultListener() {
                @Override
                public void onFinish() {
                    ActiveManager activeManager = ActiveManager.getActiveManager("reyun");
                    if (activeManager != null) {
                        activeManager.initialize("reyun");
                    }
                }
            });
            VivoSubPkgManager.getInstance().initialize();
        }
        TrackHuaweiService tkHuaweiService = ManagerService.tkHuaweiService;
        if (tkHuaweiService != null)
            tkHuaweiService.setHuaweiChannelResultListener(new HuaweiChannelResultListener() {
                @Override
                public void onFinish() {
                    ActiveManager activeManager = ActiveManager.getActiveManager("reyun");
                    if (activeManager != null) {
                        activeManager.initialize("reyun");
                    }
                }
            });
        TrackSolarAttributionService tkSolarAttributionService = ManagerService.tkSolarAttributionService;
        if (tkSolarAttributionService != null)
            tkSolarAttributionService.setSolarAttributionResultListener(new SolarAttributionResultListener() {
                @Override
                public void onFinish() {
                    ActiveManager activeManager = ActiveManager.getActiveManager("solar");
                    if (activeManager != null) {
                        activeManager.initialize("solar");
                    }
                }
            });
    }

    private boolean isVivoChannel() {
        // Requires both conditions: for example, a channel string such as "vivo_sub" counts only
        // if `payVivoService` is also present.
        return Utils.getChannel().contains("vivo")
                && ManagerService.payVivoService != null;
    }

    public void registerClassAndReportListener(String channel, CallBackReportListener callBackReportListener) {
        // Every call builds fresh helper instances for the channel, so registering the same
        // channel twice replaces its objects in the registries.
        if ("reyun".equals(channel)) {
            ConditionUtils.registerConditionUtils("reyun", new ConditionUtils());
            KeyBehaviorsManager.registerKeyBehaviorsManager("reyun", new KeyBehaviorsManager());
            KeyBehaviorsUtils.registerKeyBehaviorsUtils("reyun", new KeyBehaviorsUtils());
            ActiveConfigUtils.registerActiveConfigUtils("reyun", new ActiveConfigUtils());
            ActiveManager.registerActiveManager("reyun", new ActiveManager());
            // The listener is attached to the condition checker that `trackEvent` walks, so
            // matched events are reported through it.
            ConditionUtils.getConditionUtils(channel).addCallBackReportListener(callBackReportListener);
        }
        if ("gdt".equals(channel)) {
            ConditionUtils.registerConditionUtils("gdt", new ConditionUtils());
            KeyBehaviorsManager.registerKeyBehaviorsManager("gdt", new KeyBehaviorsManager());
            KeyBehaviorsUtils.registerKeyBehaviorsUtils("gdt", new KeyBehaviorsUtils());
            ActiveConfigUtils.registerActiveConfigUtils("gdt", new ActiveConfigUtils());
            ActiveManager.registerActiveManager("gdt", new ActiveManager());
            ConditionUtils.getConditionUtils(channel).addCallBackReportListener(callBackReportListener);
        }
        if ("headline".equals(channel)) {
            ConditionUtils.registerConditionUtils("headline", new ConditionUtils());
            KeyBehaviorsManager.registerKeyBehaviorsManager("headline", new KeyBehaviorsManager());
            KeyBehaviorsUtils.registerKeyBehaviorsUtils("headline", new KeyBehaviorsUtils());
            ActiveConfigUtils.registerActiveConfigUtils("headline", new ActiveConfigUtils());
            ActiveManager.registerActiveManager("headline", new ActiveManager());
            ConditionUtils.getConditionUtils(channel).addCallBackReportListener(callBackReportListener);
        }
        if ("self_attribution".equals(channel)) {
            ConditionUtils.registerConditionUtils("self_attribution", new ConditionUtils());
            KeyBehaviorsManager.registerKeyBehaviorsManager("self_attribution", new KeyBehaviorsManager());
            KeyBehaviorsUtils.registerKeyBehaviorsUtils("self_attribution", new KeyBehaviorsUtils());
            ActiveConfigUtils.registerActiveConfigUtils("self_attribution", new ActiveConfigUtils());
            ActiveManager.registerActiveManager("self_attribution", new ActiveManager());
            ConditionUtils.getConditionUtils(channel).addCallBackReportListener(callBackReportListener);
        }
        if ("solar".equals(channel)) {
            ConditionUtils.registerConditionUtils("solar", new ConditionUtils());
            KeyBehaviorsManager.registerKeyBehaviorsManager("solar", new KeyBehaviorsManager());
            KeyBehaviorsUtils.registerKeyBehaviorsUtils("solar", new KeyBehaviorsUtils());
            ActiveConfigUtils.registerActiveConfigUtils("solar", new ActiveConfigUtils());
            ActiveManager.registerActiveManager("solar", new ActiveManager());
            ConditionUtils.getConditionUtils(channel).addCallBackReportListener(callBackReportListener);
        }
    }

    /**
     * 设置关键行为初始化回调通知
     */
    public void setActiveKeyBehaviorInitSuccessCallBack(ActiveKeyBehaviorInitSuccessCallBack activeKeyBehaviorInitSuccessCallBack) {
        // No duplicate check: the same callback added twice is notified twice.
        if (callBacks != null) {
            callBacks.add(activeKeyBehaviorInitSuccessCallBack);
        }
    }

    /**
     * 关键行为数据具体流转逻辑
     *
     * @param eventName   事件名称
     * @param eventObject 回传的参数（hashMap）
     */
    public void trackEvent(String eventName, HashMap<String, String> eventObject) {
        // Every registered channel checks every event on its own; with no channel registered the
        // event is silently dropped.
        HashMap<String, ConditionUtils> instanceMaps = ConditionUtils.instanceMaps;
        if (instanceMaps != null && instanceMaps.size() > 0) {
            for (String k : instanceMaps.keySet()) {
                ConditionUtils.getConditionUtils(k).checkConditions(k, eventName, eventObject);
            }
        }
    }
}
