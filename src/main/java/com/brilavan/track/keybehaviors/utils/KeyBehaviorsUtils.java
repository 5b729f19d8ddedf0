/*
 * Holds a channel's key behaviours, as parsed from its config by `ConditionUtils.initialize`.
 */
package com.brilavan.track.keybehaviors.utils;

import org.json.JSONArray;

import java.util.HashMap;

/**
 * Instances are kept per channel in the static map; registering a channel again replaces its
 * earlier holder.
 */
public class KeyBehaviorsUtils {

    public static HashMap<String, KeyBehaviorsUtils> instanceMaps = new HashMap<>();

    /**
     * Starts empty, so checkConditions finds no behaviours before ConditionUtils.initialize runs.
     * The getter returns this same array, so a change made to it also changes later checks.
     */
    private JSONArray keyBehaviors = new JSONArray();

    public static void registerKeyBehaviorsUtils(String channel, KeyBehaviorsUtils keyBehaviorsUtils) {
        instanceMaps.put(channel, keyBehaviorsUtils);
    }

    public static KeyBehaviorsUtils getKeyBehaviorsUtils(String channel) {
        return instanceMaps.get(channel);
    }

    public JSONArray getKeyBehaviors() {
        return keyBehaviors;
    }

    public void setKeyBehaviors(JSONArray keyBehaviors) {
        this.keyBehaviors = keyBehaviors;
    }
}
