/*
 * Single onFinish callback, registered through TrackSelfAttributionService, carrying no result
 * data.
 */
package com.brilavan.core.common.router.listener;

public interface SelfAttributionResultListener {

    void onFinish();
}
