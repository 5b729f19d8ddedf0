/*
 * Huawei tracking service taken from the router; callers only give it a completion listener.
 */
package com.brilavan.core.common.router.service;

import com.brilavan.core.common.router.listener.HuaweiChannelResultListener;

public interface TrackHuaweiService {

    void setHuaweiChannelResultListener(HuaweiChannelResultListener listener);
}
