/*
 * Single onFinish callback that VivoSubPkgManager keeps and calls from its initialize.
 */
package com.brilavan.core.common.router.listener;

public interface VivoChannelResultListener {

    void onFinish();
}
