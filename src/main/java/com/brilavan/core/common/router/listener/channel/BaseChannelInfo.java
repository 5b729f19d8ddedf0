/*
 * Base type of a channel's user record.
 */
package com.brilavan.core.common.router.listener.channel;

public class BaseChannelInfo {
}
