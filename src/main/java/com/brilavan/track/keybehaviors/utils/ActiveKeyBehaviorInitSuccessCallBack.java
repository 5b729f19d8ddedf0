/*
 * No-argument callback; the manager test counts one run for one initialize call.
 */
package com.brilavan.track.keybehaviors.utils;

public interface ActiveKeyBehaviorInitSuccessCallBack {

    void onInitSuccess();
}
