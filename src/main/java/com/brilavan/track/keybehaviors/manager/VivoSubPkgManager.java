/*
 * The vivo sub-package check: `initialize` tells the listener that it has finished.
 */
package com.brilavan.track.keybehaviors.manager;

import com.brilavan.core.common.router.listener.VivoChannelResultListener;

/**
 * Lazy singleton, created by the first getInstance call.
 */
public class VivoSubPkgManager {

    /**
     * Once created, the same object is returned by every later getInstance call.
     */
    private static VivoSubPkgManager instance;

    private VivoChannelResultListener vivoChannelResultListener;

    public static VivoSubPkgManager getInstance() {
        if (instance == null) {
            instance = new VivoSubPkgManager();
        }
        return instance;
    }

    public void setVivoChannelResultListener(VivoChannelResultListener vivoChannelResultListener) {
        this.vivoChannelResultListener = vivoChannelResultListener;
    }

    /**
     * Does nothing if no listener is set; the listener is kept after the call, so each initialize
     * tells it again.
     */
    public void initialize() {
        if (vivoChannelResultListener != null) {
            vivoChannelResultListener.onFinish();
        }
    }
}
