/*
 * Single onFinish callback, registered through TrackHuaweiService, carrying no result data.
 */
package com.brilavan.core.common.router.listener;

public interface HuaweiChannelResultListener {

    void onFinish();
}
