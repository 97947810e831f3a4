/*
 * Binder returned from onBind, so a client that binds can reach the proxy object through
 * getService.
 */
package com.mellario.pay.opplugin.v2005.services;

import android.os.Binder;

public final class PayServiceBinder extends Binder
{

	final SkyPayRemoteAPKService service;

	public PayServiceBinder(SkyPayRemoteAPKService service)
	{
		this.service = service;
	}

	public final SkyPayRemoteAPKService getService()
	{
		return this.service;
	}

}
