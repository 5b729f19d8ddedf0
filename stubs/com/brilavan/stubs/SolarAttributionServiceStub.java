/*
 * Stand-in for the solar-attribution platform, which is not part of this project. It keeps the listener
 * that it is given; finish() tells it onFinish(), as the platform does when its attribution is done.
 */
package com.brilavan.stubs;

import com.brilavan.core.common.router.listener.SolarAttributionResultListener;
import com.brilavan.core.common.router.service.TrackSolarAttributionService;

public class SolarAttributionServiceStub implements TrackSolarAttributionService {

    private SolarAttributionResultListener listener;

    @Override
    public void setSolarAttributionResultListener(SolarAttributionResultListener listener) {
        this.listener = listener;
    }

    public void finish() {
        if (listener != null) {
            listener.onFinish();
        }
    }
}
