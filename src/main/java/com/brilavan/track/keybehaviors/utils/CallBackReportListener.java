/*
 * Receives activation and key-behaviour reports, and ConditionUtils calls every added listener in
 * the order it was added.
 */
package com.brilavan.track.keybehaviors.utils;

import java.util.HashMap;

public interface CallBackReportListener {

    void onActiveReport(String channel);

    void onKeyBehaviorReport(String channel, String keyBehavior, HashMap<String, String> eventObject);
}
