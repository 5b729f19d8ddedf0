/*
 * Self-attribution service taken from the router; its one method registers the listener that is
 * told on completion.
 */
package com.brilavan.core.common.router.service;

import com.brilavan.core.common.router.listener.SelfAttributionResultListener;

public interface TrackSelfAttributionService {

    void setSelfAttributionResultListener(SelfAttributionResultListener listener);
}
