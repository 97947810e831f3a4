/*
 * Receives the bind result for the pay-control service. On connect it wraps the binder as the
 * remote interface and wakes any thread waiting on the shared lock. On disconnect it drops the
 * interface, so later UI events report error 300.
 */
package com.mellario.pay.opplugin.v2005.services;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.mellario.pay.opplugin.v2005.common.service.PayCtrlServiceStub;

final class PayServiceConnection implements ServiceConnection {

	final SkyPayRemoteAPKService service;

	PayServiceConnection(SkyPayRemoteAPKService service) {
		this.service = service;
	}

	@Override
	public final void onServiceConnected(ComponentName className,
			IBinder binder) {
		synchronized (this.service.lock) {
			this.service.remoteService = PayCtrlServiceStub.asInterface(binder);

			// Wakes connectPayService and ConnectWaiter, which wait on this same lock for up to
			// three seconds.
			this.service.lock.notifyAll();
		}
	}

	@Override
	public final void onServiceDisconnected(ComponentName className) {
		this.service.remoteService = null;
	}

}
