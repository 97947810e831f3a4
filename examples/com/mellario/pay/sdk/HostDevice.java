/*
 * HOST EXAMPLE: plays Android's part under Robolectric for the runner and the tests: the device's
 * SIM, network, storage and tasks, the service bindings of the host and the billing stand-in, the
 * operator that carries sent SMS to the pay server stand-in, and the main looper.
 */
package com.mellario.pay.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.mellario.pay.common.service.PayCtrlService;
import com.mellario.pay.opplugin.v2005.common.model.AuthState;
import com.mellario.pay.opplugin.v2005.common.model.ChannelState;
import com.mellario.pay.opplugin.v2005.common.model.HandlerHolder;
import com.mellario.pay.opplugin.v2005.common.model.PhoneInfo;
import com.mellario.pay.opplugin.v2005.common.util.ResourceHelper;
import com.mellario.pay.opplugin.v2005.sms.channel.SmsChannelHelper;
import com.mellario.pay.server.PayServerStub;
import com.mellario.pay.services.SkyPayRemoteService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * Plays the Android device for one run. The constructor resets the plug-in's static state, so each
 * new device starts from the same point even within one class loader.
 */
public final class HostDevice {
	public static final String IMSI = "460001234567890";
	public static final String LINE_NUMBER = "13800138000";

	public final Application app = RuntimeEnvironment.getApplication();
	public final PayServerStub payServer;
	/** What the caller's handler received, as "what=N obj=...". */
	public final List<String> messages = new CopyOnWriteArrayList<String>();
	/**
	 * Filled only by showToasts, which runs inside idleUntil.
	 */
	public final List<String> toasts = new ArrayList<String>();
	public ActivityController<SkyPayActivity> controller;
	/** Whether the operator carries sent SMS to the pay server. */
	public boolean carriesSms = true;
	/**
	 * The last sent SMS already handled. It is compared by identity, so an SMS sent before this
	 * device existed is never carried.
	 */
	private ShadowSmsManager.TextSmsParams lastSms;
	/**
	 * How many toasts had been shown when showToasts last looked. Only the latest text is kept, so
	 * two toasts within one step leave just the second in toasts.
	 */
	private int toastsSeen;
	private boolean printing;
	private String lastScreen = "";

	public HostDevice() throws IOException {
		ChannelState.clear();
		AuthState.clear();
		PhoneInfo.reset();
		ResourceHelper.clearInstance();
		HandlerHolder.setHandler(null);
		HandlerHolder.setSessionId(null);
		SmsChannelHelper.cacheSyncInfo(null, null);
		PayCtrlService.setPaid(false);
		PayCtrlService.requestAuth(null, null, null);
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.SEND_SMS,
				Manifest.permission.READ_PHONE_NUMBERS);
		// Reports SkyPayActivity as the device's top task.
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(app.getPackageName(), SkyPayActivity.class.getName());
		shadowOf(app.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(task));
		// 50000 blocks of 4 KiB is 204,800,000 bytes, about 195 MiB free.
		setFreeStorage(50000);
		TelephonyManager tm = app.getSystemService(TelephonyManager.class);
		shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
		shadowOf(tm).setSubscriberId(IMSI);
		shadowOf(tm).setLine1Number(LINE_NUMBER);
		setNetwork(true, true);
		// Both services are registered before any launch, because binding an unregistered intent
		// gives no binder.
		bind("com.mellario.pay.services.SkyPayRemoteService", Robolectric.buildService(SkyPayRemoteService.class));
		bind("com.mellario.pay.common.service.PayCtrlService", Robolectric.buildService(PayCtrlService.class));
		payServer = new PayServerStub();
		// Takes the SMS sent before this device, so carrySms forwards only later ones.
		lastSms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		// caller is static, so a newer HostDevice replaces this callback.
		SkyPayActivity.caller = msg -> {
			String line = "what=" + msg.what + " obj=" + msg.obj;
			messages.add(line);
			if (printing) {
				System.out.println("caller got: " + line);
			}
			return true;
		};
	}

	/**
	 * onBind runs once here, so every bind of this class name gets the same binder.
	 */
	private void bind(String className, org.robolectric.android.controller.ServiceController<?> service) {
		Intent intent = new Intent().setClassName(app.getPackageName(), className);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
				new ComponentName(app.getPackageName(), className), service.create().get().onBind(intent));
	}

	public void print(boolean on) {
		printing = on;
		payServer.verbose = on;
	}

	/** Free 4 KiB blocks of the data partition. */
	public void setFreeStorage(int blocks) {
		// 100000 blocks in all. A value above 100000 claims more free space than the partition
		// holds.
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, blocks, blocks);
	}

	public void setSimReady(boolean ready) {
		shadowOf(app.getSystemService(TelephonyManager.class)).setSimState(
				ready ? TelephonyManager.SIM_STATE_READY : TelephonyManager.SIM_STATE_ABSENT);
	}

	/** connected: a wifi connection; wifiOn: whether wifi is switched on. */
	public void setNetwork(boolean connected, boolean wifiOn) {
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(connected
				? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI,
						0, true, NetworkInfo.State.CONNECTED)
				: null);
		app.getSystemService(WifiManager.class).setWifiEnabled(wifiOn);
	}

	/** The connection comes back, and Android says so. */
	public void comeOnline() {
		setNetwork(true, true);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	public SkyPayActivity launch(String order) {
		return launch(order, null);
	}

	/** Starts the host activity; frame "code" makes it show the plug-in's code-built frame. */
	public SkyPayActivity launch(String order, String frame) {
		Intent intent = new Intent(app, SkyPayActivity.class).putExtra(SkyPayActivity.EXTRA_ORDER, order)
				.putExtra(SkyPayActivity.EXTRA_FRAME, frame);
		// setup runs create, start and resume before idling.
		controller = Robolectric.buildActivity(SkyPayActivity.class, intent).setup();
		idle(300);
		return controller.get();
	}

	/** Ends the host activity as a user leaving it would. */
	public void end() {
		// If the activity is already destroyed, this only idles.
		if (!controller.get().isDestroyed()) {
			controller.pause().stop().destroy();
		}
		idle(300);
	}

	/** Runs the main looper and lets the plug-in's threads work, for about ms milliseconds. */
	public void idle(long ms) {
		idleUntil(() -> false, ms);
	}

	/** Idles until the condition holds or ms milliseconds have passed; tells whether it holds. */
	public boolean idleUntil(BooleanSupplier condition, long ms) {
		// This uses wall-clock time. The looper moves 20 ms per step and each step sleeps at least
		// 20 ms, so idle(300) gives at most about 16 steps.
		long end = System.currentTimeMillis() + ms;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			carrySms();
			showToasts();
			// Only one started activity or service is taken per step, so a burst of intents prints
			// over several steps.
			Intent started = printing ? shadowOf(app).getNextStartedActivity() : null;
			if (printing && started == null) {
				started = shadowOf(app).getNextStartedService();
			}
			if (started != null) {
				System.out.println("intent sent: " + started);
			}
			if (printing && controller != null && !controller.get().isDestroyed()) {
				String now = screen();
				if (!now.equals(lastScreen)) {
					lastScreen = now;
					System.out.print("screen:\n" + now);
				}
			}
			// The condition is checked after a step, so one step runs even when it already holds.
			if (condition.getAsBoolean()) {
				return true;
			}
			if (System.currentTimeMillis() > end) {
				return false;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// An interrupt ends the wait with false.
				return false;
			}
		}
	}

	/**
	 * Only the last sent SMS is visible. Two sent within one step carry just the later one.
	 */
	private void carrySms() {
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		if (sms != null && sms != lastSms) {
			lastSms = sms;
			if (printing) {
				System.out.println("sms sent to " + sms.getDestinationAddress() + ": " + sms.getText());
			}
			if (carriesSms) {
				// The SMS is delivered as coming from this device's IMSI and line number, whatever
				// its destination.
				payServer.deliverSms(IMSI, LINE_NUMBER, sms.getText());
			}
		}
	}

	private void showToasts() {
		if (toastsSeen < ShadowToast.shownToastCount()) {
			toastsSeen = ShadowToast.shownToastCount();
			toasts.add(ShadowToast.getTextOfLatestToast());
			if (printing) {
				System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
			}
		}
	}

	/** The shown button whose text is one of these, or null. */
	public TextView button(String... texts) {
		for (TextView view : shown(controller.get().getWindow().getDecorView())) {
			for (String text : texts) {
				if (isButton(view) && text.equals(view.getText().toString())) {
					return view;
				}
			}
		}
		return null;
	}

	/** What the screen shows: title, hint, the other texts and the buttons. */
	public String screen() {
		SkyPayActivity activity = controller.get();
		StringBuilder out = new StringBuilder();
		for (TextView view : shown(activity.getWindow().getDecorView())) {
			String kind = view.getId() == activity.id("title") ? "title"
					: view.getId() == activity.id("tv_hint") ? "hint"
					: isButton(view) ? "button" : "text";
			out.append(kind).append(": ").append(view.getText()).append('\n');
		}
		return out.toString();
	}

	private static boolean isButton(TextView view) {
		return view instanceof Button || view.hasOnClickListeners();
	}

	/**
	 * A view that is not VISIBLE hides its whole subtree. Buttons are TextViews, so they are
	 * listed too.
	 */
	public static List<TextView> shown(View view) {
		List<TextView> found = new ArrayList<TextView>();
		if (view.getVisibility() != View.VISIBLE) {
			return found;
		}
		if (view instanceof TextView) {
			found.add((TextView) view);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				found.addAll(shown(group.getChildAt(i)));
			}
		}
		return found;
	}
}
