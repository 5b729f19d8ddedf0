/*
 * Stand-in for the self-attribution platform, which is not part of this project. It keeps the listener
 * that it is given; finish() tells it onFinish(), as the platform does when its attribution is done.
 */
package com.brilavan.stubs;

import com.brilavan.core.common.router.listener.SelfAttributionResultListener;
import com.brilavan.core.common.router.service.TrackSelfAttributionService;

public class SelfAttributionServiceStub implements TrackSelfAttributionService {

    private SelfAttributionResultListener listener;

    @Override
    public void setSelfAttributionResultListener(SelfAttributionResultListener listener) {
        this.listener = listener;
    }

    public void finish() {
        if (listener != null) {
            listener.onFinish();
        }
    }
}
