/*
 * HOST EXAMPLE: the start. Under Robolectric as the Android host, it starts SkyPayActivity with an
 * order, presses what it is told to press and prints what the screen shows and what the caller
 * gets. System properties (mvn -D...):
 *   order    the order string (default: the 2.5 yuan order of the README)
 *   press    comma-separated steps: confirm, cancel, auth (立即认证), later (下次再说 / 不付啦),
 *            back, online (the connection comes back), settings (back from the settings), none
 *   network  on (default), off (wifi switched off, can be switched on), unreachable (wifi on, no
 *            connection)
 *   auth     on: the billing stand-in asks for SMS authentication first
 *   before   online: an earlier online session of the same order got its channel
 *   sim      absent: no SIM card
 *   frame    code: the host shows the plug-in's code-built frame instead of its layout
 */
package com.mellario.pay.sdk;

import com.mellario.pay.common.service.PayCtrlService;
import com.mellario.pay.opplugin.v2005.common.model.ChannelState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayRunner {
	/**
	 * price=250 is 2.5 yuan, so price counts in hundredths of a yuan.
	 */
	public static final String ORDER = "payMethod=sms&price=250&appId=1001&orderDesc=购买100金币，需花费N.NN元";

	@Test
	public void run() throws Exception {
		String order = System.getProperty("order", ORDER);
		HostDevice device = new HostDevice();
		device.print(true);
		// The earlier session runs with the network and SIM set up by the constructor, since the
		// network and sim properties are applied only afterwards.
		if ("online".equals(System.getProperty("before"))) {
			device.launch(order);
			device.idle(1000);
			device.end();
			// the later session starts like a new process: no channel held in memory
			ChannelState.clear();
			System.out.println("(an earlier online session got its channel)");
		}
		if ("on".equals(System.getProperty("auth"))) {
			PayCtrlService.requestAuth("为了您的资金安全，请进行支付安全认证", "10690000", "RZ " + HostDevice.IMSI);
		}
		String network = System.getProperty("network", "on");
		// on means connected with wifi on. off means not connected with wifi off. Any other value,
		// such as unreachable, means not connected with wifi on.
		device.setNetwork(network.equals("on"), !network.equals("off"));
		device.setSimReady(!"absent".equals(System.getProperty("sim")));
		SkyPayActivity activity = device.launch(order, System.getProperty("frame"));
		System.out.println("pay returned " + activity.payResult);
		device.idle(1500);
		// An unknown step, "none" included, presses nothing but is still idled.
		for (String step : System.getProperty("press", "none").split(",")) {
			System.out.println("> " + step);
			press(device, step.trim());
			// Each step gets up to 6 s. Once the activity finishes, the remaining steps are
			// skipped.
			device.idle(6000);
			if (activity.isFinishing()) {
				System.out.println("(the host activity finished)");
				break;
			}
		}
		device.end();
		device.payServer.stop();
	}

	private static void press(HostDevice device, String step) {
		SkyPayActivity activity = device.controller.get();
		if (step.equals("confirm")) {
			activity.confirm.performClick();
		} else if (step.equals("cancel")) {
			activity.cancel.performClick();
		} else if (step.equals("auth") || step.equals("later")) {
			android.widget.TextView button = step.equals("auth") ? device.button("立即认证")
					: device.button("下次再说", "不付啦");
			if (button == null) {
				System.out.println("(no such button on the screen)");
			} else {
				button.performClick();
			}
		} else if (step.equals("back")) {
			// 4 is KeyEvent.KEYCODE_BACK. No event object is passed.
			System.out.println("back key consumed: " + activity.onKeyDown(4, null));
		} else if (step.equals("online")) {
			device.comeOnline();
		} else if (step.equals("settings")) {
			// These are the calls Android makes when the user returns from the settings.
			device.controller.pause().stop().restart().start().resume();
		}
	}
}
