package com.mellario.pay.opplugin.v2005.common.model;

import android.os.Handler;

/**
 * Static holder for the current session id and the Handler, shared across the process with no
 * synchronization.
 */
public final class HandlerHolder {

    private static String sessionId = null;

    /**
     * Holds a strong static reference until it is replaced, so whatever the Handler references
     * stays reachable.
     */
    private static Handler handler = null;

    /**
     * @return the sessionId
     */
    public static String getSessionId() {
        return sessionId;
    }

    /**
     * @param handler
     *            the handler to set
     */
    public static void setHandler(final Handler handler) {
        HandlerHolder.handler = handler;
    }

    /**
     * @param sessionId
     *            the sessionId to set
     */
    public static void setSessionId(final String sessionId) {
        HandlerHolder.sessionId = sessionId;
    }

    /**
     * @return the handler
     */
    public static Handler getHandler() {
        return handler;
    }
}
