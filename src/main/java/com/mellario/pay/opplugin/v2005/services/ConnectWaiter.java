/*
 * Runs on a background thread once requestPay has passed its checks. It waits for the remote
 * pay-control interface, then registers the shared remote callback, moves the request to phase 1
 * and starts the remote payment with the stored order string.
 */
package com.mellario.pay.opplugin.v2005.services;

final class ConnectWaiter implements Runnable
{

	final SkyPayRemoteAPKService service;

	ConnectWaiter(SkyPayRemoteAPKService service)
	{
		this.service = service;
	}

	@Override
	public final void run()
	{
		try
		{
			synchronized (this.service.lock)
			{
				if (this.service.remoteService == null)
				{
					// The wait ends early when PayServiceConnection sets the interface and calls
					// notifyAll, and otherwise after three seconds.
					this.service.lock.wait(3000);
				}
			}
			if (this.service.remoteService == null)
			{
				// Four half-second polls add two more seconds, about five seconds in all.
				int polls = 4;
				while (polls > 0)
				{
					Thread.sleep(500);
					if (this.service.remoteService != null)
					{
						break;
					}
					polls--;
				}
			}
			// A timeout ends the request with error 300, and so does a remote call that fails.
			if (this.service.remoteService == null)
			{
				this.service.notifyResult("msg_code=101&error_code=300", true);
				return;
			}
			this.service.remoteService.registerCallback(this.service.remoteCallback);
			// Phase 1 is set before startPay so that UI events during the remote payment are sent
			// to the remote service.
			this.service.phase = 1;
			this.service.remoteService.startPay(this.service.orderInfo);
		}
		catch (Exception ex)
		{
			this.service.notifyResult("msg_code=101&error_code=300", true);
		}
	}

}
