/*
 * A channel's condition checker and reporter. `initialize` parses the channel's config, the SDK
 * parameter named after the channel, for example
 * {"active": true, "key_behaviors": [{"name": "level_10", "event": "level_up", "conditions": {"level": "10"}}]}.
 * `checkConditions` reports each key behaviour that an event meets, once, to the channel's
 * listeners.
 */
package com.brilavan.track.keybehaviors.utils;

import com.brilavan.core.kinetic.common.param.Utils;
import com.brilavan.track.keybehaviors.manager.KeyBehaviorsManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Instances are registered per channel in the static map, and each keeps its own listeners.
 */
public class ConditionUtils {

    public static HashMap<String, ConditionUtils> instanceMaps = new HashMap<>();

    /**
     * An ArrayList, so adding the same listener twice makes it receive each report twice.
     */
    private ArrayList<CallBackReportListener> callBackReportListeners = new ArrayList<>();

    public static void registerConditionUtils(String channel, ConditionUtils conditionUtils) {
        instanceMaps.put(channel, conditionUtils);
    }

    public static ConditionUtils getConditionUtils(String channel) {
        return instanceMaps.get(channel);
    }

    public void addCallBackReportListener(CallBackReportListener callBackReportListener) {
        callBackReportListeners.add(callBackReportListener);
    }

    /**
     * Needs a KeyBehaviorsUtils and an ActiveConfigUtils registered under this channel, or a
     * lookup below returns null and throws. The config is read from the SDK parameter whose key is
     * the channel name.
     */
    public void initialize(String channel) {
        JSONObject config;
        try {
            // JSONObject throws JSONException for text that is not a JSON object, such as "not
            // json".
            config = new JSONObject(Utils.getParam(channel));
        } catch (JSONException e) {
            // a missing or unreadable parameter is an empty config
            config = new JSONObject();
        }
        // optJSONArray gives null when the key is absent or is not an array, so an empty array is
        // stored instead and checkConditions can loop with no null check.
        JSONArray keyBehaviors = config.optJSONArray("key_behaviors");
        KeyBehaviorsUtils.getKeyBehaviorsUtils(channel).setKeyBehaviors(keyBehaviors != null ? keyBehaviors : new JSONArray());
        // optBoolean falls back to true, so activation is off only when the config says false, as
        // {"active": false} does for gdt in the tests.
        ActiveConfigUtils.getActiveConfigUtils(channel).setActive(config.optBoolean("active", true));
    }

    /**
     * Tells every listener without looking at the active flag; ActiveManager.initialize checks
     * that flag before calling this.
     */
    public void reportActive(String channel) {
        for (CallBackReportListener callBackReportListener : callBackReportListeners) {
            callBackReportListener.onActiveReport(channel);
        }
    }

    /**
     * Needs this channel's KeyBehaviorsUtils and KeyBehaviorsManager to be registered. eventName
     * must not be null, because equals is called on it. A key behaviour matches when its event
     * string equals eventName exactly and all of its conditions hold.
     */
    public void checkConditions(String channel, String eventName, HashMap<String, String> eventObject) {
        JSONArray keyBehaviors = KeyBehaviorsUtils.getKeyBehaviorsUtils(channel).getKeyBehaviors();
        for (int i = 0; i < keyBehaviors.length(); i++) {
            // optJSONObject gives null for an entry that is not an object, and such an entry is
            // skipped.
            JSONObject keyBehavior = keyBehaviors.optJSONObject(i);
            if (keyBehavior == null || !eventName.equals(keyBehavior.optString("event"))
                    || !meetsConditions(keyBehavior.optJSONObject("conditions"), eventObject)) {
                continue;
            }
            String name = keyBehavior.optString("name");
            // markReported is false for a name already seen since the last
            // KeyBehaviorsManager.initialize. So with level 12 sent twice, only the first event
            // reports level_10. A second behaviour with the same name also reports nothing.
            if (KeyBehaviorsManager.getKeyBehaviorsManager(channel).markReported(name)) {
                for (CallBackReportListener callBackReportListener : callBackReportListeners) {
                    callBackReportListener.onKeyBehaviorReport(channel, name, eventObject);
                }
            }
        }
    }

    /**
     * A value that is a number must be at least the condition's number; any other must equal it.
     */
    private static boolean meetsConditions(JSONObject conditions, HashMap<String, String> eventObject) {
        // Without a conditions object, the event name alone decides.
        if (conditions == null) {
            return true;
        }
        Iterator<String> keys = conditions.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // optString turns a numeric condition into text, so {"level": 10} and {"level": "10"}
            // compare the same way.
            String expected = conditions.optString(key);
            String value = eventObject != null ? eventObject.get(key) : null;
            // A null eventObject, or a key missing from it, fails the whole check.
            if (value == null) {
                return false;
            }
            boolean met;
            try {
                // Both sides must parse as numbers. For example, "12" against "10" gives 12 >= 10,
                // which is met, and "9" fails. If either side does not parse, such as mode
                // "story", the check falls back to exact equality, so "arena" fails.
                met = Double.parseDouble(value) >= Double.parseDouble(expected);
            } catch (NumberFormatException e) {
                met = value.equals(expected);
            }
            if (!met) {
                return false;
            }
        }
        return true;
    }
}
