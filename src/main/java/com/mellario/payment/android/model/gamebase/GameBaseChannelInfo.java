package com.mellario.payment.android.model.gamebase;

import java.io.Serializable;

/**
 * Holds no fields; only its own serialVersionUID distinguishes it.
 */
public class GameBaseChannelInfo implements Serializable {
	private static final long serialVersionUID = 2015L;
}
