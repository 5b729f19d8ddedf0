/*
 * Stand-in for the Huawei platform, which is not part of this project. It keeps the listener
 * that it is given; finish() tells it onFinish(), as the platform does when its attribution is done.
 */
package com.brilavan.stubs;

import com.brilavan.core.common.router.listener.HuaweiChannelResultListener;
import com.brilavan.core.common.router.service.TrackHuaweiService;

public class HuaweiServiceStub implements TrackHuaweiService {

    private HuaweiChannelResultListener listener;

    @Override
    public void setHuaweiChannelResultListener(HuaweiChannelResultListener listener) {
        this.listener = listener;
    }

    public void finish() {
        if (listener != null) {
            listener.onFinish();
        }
    }
}
