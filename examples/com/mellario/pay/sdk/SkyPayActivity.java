/*
 * HOST EXAMPLE: the host SDK's pay activity, which loads the plug-in. It shows the pay layout,
 * calls init and pay with the order it is started with, and hands its buttons, keys, touches and
 * lifecycle to SkyPayPluginServer. It finishes on the "exit_ation_sdk" broadcast. Started with
 * the extra "frame" set to "code", it shows the plug-in's code-built frame after pay() instead.
 */
package com.mellario.pay.sdk;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.mellario.pay.opplugin.v2005.sdk.SkyPayPluginServer;

/**
 * It forwards its lifecycle, keys and touches to the plug-in's server.
 */
public class SkyPayActivity extends Activity {
	public static final String EXTRA_ORDER = "order";
	public static final String EXTRA_FRAME = "frame";
	/** The caller (the game) that gets the plug-in's result messages. */
	public static Handler.Callback caller;

	public final SkyPayPluginServer server = new SkyPayPluginServer();
	public int initResult;
	public int payResult;
	/** The shown confirm and cancel views. */
	public Button confirm;
	public TextView cancel;

	private final BroadcastReceiver exitReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};

	public int id(String name) {
		return getResources().getIdentifier(name, "id", getPackageName());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getResources().getIdentifier("main_sky_pay", "layout", getPackageName()));
		registerReceiver(exitReceiver, new IntentFilter("exit_ation_sdk"));
		// The handler runs on the main looper and passes every message to caller.
		initResult = server.init(new Handler(getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (caller != null) {
					caller.handleMessage(msg);
				}
			}
		}, null);
		// The layout must give confirm as a Button. cancel may be any TextView.
		confirm = (Button) findViewById(id("confirm"));
		cancel = (TextView) findViewById(id("cancel"));
		listen();
		payResult = server.pay(this, getIntent().getStringExtra(EXTRA_ORDER), null,
				(TextView) findViewById(id("title")), confirm, cancel);
		// The content is replaced after pay, so the views given to pay belong to the replaced
		// layout.
		if ("code".equals(getIntent().getStringExtra(EXTRA_FRAME))) {
			// the frame gives its buttons no ids and no listeners: the host finds them by their text
			View frame = server.getMain_sm_skyPay_FrameView();
			setContentView(frame);
			// The frame must hold both buttons with exactly these texts, three spaces included,
			// because listen needs both.
			confirm = findButton(frame, "确   定");
			cancel = findButton(frame, "取   消");
			listen();
		}
	}

	private void listen() {
		confirm.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				server.dealConfirmBtnOnClick();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				server.dealCancelBtnOnClick();
			}
		});
	}

	/**
	 * Depth-first search that returns the first Button whose full text matches, or null.
	 */
	private static Button findButton(View view, String text) {
		if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
			return (Button) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				Button found = findButton(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Override
	protected void onStart() {
		super.onStart();
		server.onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		server.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		server.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		server.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		server.onStop();
	}

	@Override
	protected void onDestroy() {
		// The receiver registered in onCreate is unregistered before the plug-in and the Activity
		// are torn down.
		unregisterReceiver(exitReceiver);
		server.onDestroy();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results go only to the plug-in. super is not called.
		server.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		server.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		server.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		server.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The plug-in sees the key first. The Activity handles it only when the plug-in does not
		// consume it.
		return server.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches go only to the plug-in, never to the Activity.
		return server.onTouchEvent(event);
	}
}
