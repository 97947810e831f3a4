package com.mellario.pay.opplugin.v2005.common.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * The binder that a billing service returns from onBind.
 */
public abstract class PayCtrlServiceStub extends Binder implements IPayCtrlService {

	protected PayCtrlServiceStub() {
		// Attaching itself under DESCRIPTOR is what lets queryLocalInterface return this object in
		// the same process.
		attachInterface(this, DESCRIPTOR);
	}

	/**
	 * The service behind a binder of this process, or null.
	 */
	public static IPayCtrlService asInterface(IBinder binder) {
		if (binder == null) {
			return null;
		}
		IInterface local = binder.queryLocalInterface(DESCRIPTOR);
		// A binder from another process has no local interface, so this gives null there, never a
		// proxy.
		return local instanceof IPayCtrlService ? (IPayCtrlService) local : null;
	}

	@Override
	public IBinder asBinder() {
		return this;
	}
}
