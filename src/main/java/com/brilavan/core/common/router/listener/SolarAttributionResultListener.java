/*
 * Single onFinish callback, registered through TrackSolarAttributionService, carrying no result
 * data.
 */
package com.brilavan.core.common.router.listener;

public interface SolarAttributionResultListener {

    void onFinish();
}
