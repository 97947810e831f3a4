/*
 * HOST EXAMPLE: the host SDK's remote pay service, which the plug-in binds by this name. It hands
 * its calls to the plug-in's SkyPayRemoteAPKService.
 */
package com.mellario.pay.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.mellario.pay.opplugin.v2005.services.SkyPayRemoteAPKService;

public class SkyPayRemoteService extends Service {
	private final SkyPayRemoteAPKService plugin = new SkyPayRemoteAPKService();

	@Override
	public void onCreate() {
		super.onCreate();
		// The plug-in's service gets this service as its context.
		plugin.onCreate(this);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return plugin.onBind(intent);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		plugin.onStart(this, intent, startId);
	}

	@Override
	public void onDestroy() {
		plugin.onDestroy();
		super.onDestroy();
	}
}
