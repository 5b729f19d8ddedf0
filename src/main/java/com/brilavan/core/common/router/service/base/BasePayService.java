/*
 * A channel's pay and sign-in module, as the router hands it out.
 */
package com.brilavan.core.common.router.service.base;

import com.brilavan.core.common.router.listener.channel.BaseChannelInfo;
import com.brilavan.core.common.router.listener.channel.XmLoginCallback;

public interface BasePayService {

    BaseChannelInfo getUserInfo();

    void doLogin(XmLoginCallback callback);
}
