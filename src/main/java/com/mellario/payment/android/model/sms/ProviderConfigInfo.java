package com.mellario.payment.android.model.sms;

import java.io.Serializable;

/**
 * Holds no fields; only its own serialVersionUID distinguishes it.
 */
public class ProviderConfigInfo implements Serializable {
	private static final long serialVersionUID = 2013L;
}
