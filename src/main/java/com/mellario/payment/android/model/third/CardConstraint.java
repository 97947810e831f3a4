package com.mellario.payment.android.model.third;

import java.io.Serializable;

/**
 * Holds no fields; only its own serialVersionUID distinguishes it.
 */
public class CardConstraint implements Serializable {
	private static final long serialVersionUID = 2016L;
}
