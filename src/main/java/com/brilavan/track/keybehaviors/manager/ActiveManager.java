/*
 * Reports a channel's activation through its condition checker, unless its config says
 * "active": false.
 */
package com.brilavan.track.keybehaviors.manager;

import com.brilavan.track.keybehaviors.utils.ActiveConfigUtils;
import com.brilavan.track.keybehaviors.utils.ConditionUtils;

import java.util.HashMap;

/**
 * Each channel has one instance, which the static map finds by channel name.
 */
public class ActiveManager {

    /**
     * Keyed by channel, so registering a channel again replaces its earlier manager.
     */
    public static HashMap<String, ActiveManager> instanceMaps = new HashMap<>();

    public static void registerActiveManager(String channel, ActiveManager activeManager) {
        instanceMaps.put(channel, activeManager);
    }

    public static ActiveManager getActiveManager(String channel) {
        return instanceMaps.get(channel);
    }

    /**
     * Needs an ActiveConfigUtils and a ConditionUtils registered under the same channel, or a
     * lookup returns null and this throws; if no config was parsed yet, active keeps its default
     * true and activation is reported.
     */
    public void initialize(String channel) {
        if (ActiveConfigUtils.getActiveConfigUtils(channel).isActive()) {
            ConditionUtils.getConditionUtils(channel).reportActive(channel);
        }
    }
}
