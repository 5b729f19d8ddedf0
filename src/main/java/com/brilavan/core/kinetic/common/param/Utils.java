/*
 * The SDK's parameters, as the game hands them in.
 */
package com.brilavan.core.kinetic.common.param;

import java.util.HashMap;

public class Utils {

    private static HashMap<String, String> params = new HashMap<>();

    public static void setParams(HashMap<String, String> hashMap) {
        params = hashMap;
    }

    /**
     * An absent parameter is "".
     */
    public static String getParam(String key) {
        String value = params.get(key);
        return value == null ? "" : value;
    }

    public static String getChannel() {
        return getParam("channel");
    }
}
