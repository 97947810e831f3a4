/*
 * Holds the current authentication state in static fields shared by the whole process: user auth
 * info, a QxtInfo, a session token and a validity flag. Setters and getters read and write these
 * fields directly with no synchronization. Each getter returns whatever was last set until clear()
 * runs.
 */
package com.mellario.pay.opplugin.v2005.common.model;

import com.mellario.payment.android.model.auth.QxtInfo;
import com.mellario.payment.android.model.auth.UserAuthInfo;

/**
 * 用户认证
 */
public final class AuthState {

    private static UserAuthInfo userAuthInfo = null;
    private static QxtInfo qxtInfo = null;
    private static String sessionToken = null;

    /**
     * Starts false and changes only through setAuthValid or clear; isAuthValid reports it
     * unchanged.
     */
    private static boolean authValid = false;

    /**
     * @return the userAuthInfo
     */
    public static UserAuthInfo getUserAuthInfo() {
        return userAuthInfo;
    }

    /**
     * @param qxtInfo
     *            the qxtInfo to set
     */
    public static void setQxtInfo(final QxtInfo qxtInfo) {
        AuthState.qxtInfo = qxtInfo;
    }

    /**
     * @param userAuthInfo
     *            the userAuthInfo to set
     */
    public static void setUserAuthInfo(final UserAuthInfo userAuthInfo) {
        AuthState.userAuthInfo = userAuthInfo;
    }

    /**
     * @param sessionToken
     *            the sessionToken to set
     */
    public static void setSessionToken(final String sessionToken) {
        AuthState.sessionToken = sessionToken;
    }

    public static void setAuthValid(final boolean authValid) {
        AuthState.authValid = authValid;
    }

    /**
     * Returns every field to its starting value, so afterwards the getters give null and
     * isAuthValid gives false.
     */
    public static void clear() {
        userAuthInfo = null;
        qxtInfo = null;
        sessionToken = null;
        authValid = false;
    }

    /**
     * @return the qxtInfo
     */
    public static QxtInfo getQxtInfo() {
        return qxtInfo;
    }


    public static boolean isAuthValid() {
        return authValid;
    }
}
