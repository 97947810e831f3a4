package com.mellario.payment.android.model.rdo;

import java.io.Serializable;

/**
 * Holds no fields; only its own serialVersionUID distinguishes it.
 */
public class RdoPayInfo implements Serializable {
	private static final long serialVersionUID = 2014L;
}
