/*
 * Keeps which of a channel's key behaviours were reported since `initialize`.
 */
package com.brilavan.track.keybehaviors.manager;

import java.util.HashMap;
import java.util.HashSet;

public class KeyBehaviorsManager {

    public static HashMap<String, KeyBehaviorsManager> instanceMaps = new HashMap<>();

    private HashSet<String> reported = new HashSet<>();

    public static void registerKeyBehaviorsManager(String channel, KeyBehaviorsManager keyBehaviorsManager) {
        instanceMaps.put(channel, keyBehaviorsManager);
    }

    public static KeyBehaviorsManager getKeyBehaviorsManager(String channel) {
        return instanceMaps.get(channel);
    }

    public void initialize(String channel) {
        reported.clear();
    }

    /**
     * Returns true when the key behaviour was not reported before.
     */
    public boolean markReported(String keyBehavior) {
        return reported.add(keyBehavior);
    }
}
