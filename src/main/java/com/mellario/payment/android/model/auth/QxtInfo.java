package com.mellario.payment.android.model.auth;

import java.io.Serializable;

/**
 * Holds no fields; only its own serialVersionUID distinguishes it.
 */
public class QxtInfo implements Serializable {
	private static final long serialVersionUID = 2012L;
}
