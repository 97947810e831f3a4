package com.mellario.payment.android.model.common;

import java.io.Serializable;

/**
 * 威胁应用信息
 */
public class ThreatAppInfo implements Serializable {
	/**
	 * Holds no fields; only its own serialVersionUID distinguishes it.
	 */
	private static final long serialVersionUID = 2008L;
}
