/*
 * The router: whoever provides a service sets its field; a field left null means the service is
 * not there.
 */
package com.brilavan.core.common.router;

import com.brilavan.core.common.router.service.TrackHuaweiService;
import com.brilavan.core.common.router.service.TrackSelfAttributionService;
import com.brilavan.core.common.router.service.TrackSolarAttributionService;
import com.brilavan.core.common.router.service.base.BasePayService;

public class ManagerService {

    public static BasePayService payXiaomiService;

    public static BasePayService payVivoService;

    public static TrackSelfAttributionService tkSelfAttributionService;

    public static TrackHuaweiService tkHuaweiService;

    public static TrackSolarAttributionService tkSolarAttributionService;
}
