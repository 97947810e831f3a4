/*
 * Tracks the billing channel for the process in static fields: the channel info, its parameter map
 * and two one-way flags. markChannelReady and markClosed only ever set their flags to true. The
 * only way back to false is clear(), which also drops the info and params. Nothing is
 * synchronized, and getChannelParams returns the same map reference that was given to
 * setChannelParams.
 */
package com.mellario.pay.opplugin.v2005.common.model;

import com.mellario.payment.android.model.common.OperatorChannelInfo;

import java.util.Map;

public final class ChannelState {

    private static OperatorChannelInfo channelInfo = null;

    private static boolean channelReady = false;

    private static Map<String, String> channelParams = null;

    private static boolean closed = false;

    /**
     * @return the channelInfo
     */
    public static OperatorChannelInfo getChannelInfo() {
        return channelInfo;
    }

    /**
     * @param channel
     *            the channelInfo to set
     */
    public static void setChannelInfo(final OperatorChannelInfo channel) {
        channelInfo = channel;
    }

    /**
     * @param channelParams
     *            the channelParams to set
     */
    public static void setChannelParams(
            final Map<String, String> channelParams) {
        ChannelState.channelParams = channelParams;
    }

    /**
     * @return the channelReady
     */
    public static boolean isChannelReady() {
        return channelReady;
    }

    /**
     * @return the channelParams
     */
    public static Map<String, String> getChannelParams() {
        return channelParams;
    }

    /**
     * 标记已进入计费通道
     */
    public static void markChannelReady() {
        channelReady = true;
    }

    /**
     * @return the closed
     */
    public static boolean isClosed() {
        return closed;
    }

    /**
     * 标记完成计费
     */
    public static void markClosed() {
        closed = true;
    }

    /**
     * Resets to the state before any channel was entered: both flags false and info and params
     * null, so isChannelReady and isClosed report false until marked again.
     */
    public static void clear() {
        channelInfo = null;
        channelReady = false;
        channelParams = null;
        closed = false;
    }

}
