/*
 * Holds a channel's "active" flag, as parsed from its config by `ConditionUtils.initialize`.
 */
package com.brilavan.track.keybehaviors.utils;

import java.util.HashMap;

/**
 * Instances live in the static map keyed by channel; a later register for the same channel
 * replaces the earlier one.
 */
public class ActiveConfigUtils {

    public static HashMap<String, ActiveConfigUtils> instanceMaps = new HashMap<>();

    /**
     * Starts true, so a channel whose config is never parsed, or has no "active" key, counts as
     * active.
     */
    private boolean active = true;

    public static void registerActiveConfigUtils(String channel, ActiveConfigUtils activeConfigUtils) {
        instanceMaps.put(channel, activeConfigUtils);
    }

    public static ActiveConfigUtils getActiveConfigUtils(String channel) {
        return instanceMaps.get(channel);
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
