package com.mellario.pay.opplugin.v2005.sdk;

import android.os.Handler;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.Toast;

import com.mellario.pay.opplugin.v2005.common.constants.Constants;
import com.mellario.pay.opplugin.v2005.common.model.AuthState;
import com.mellario.pay.opplugin.v2005.common.util.AccountSystemPrefs;

// handle when confirm or cancel button is clicked
final class ConfirmButtonListener implements View.OnClickListener {
	final SkyPayPluginServer parent;
	private String smsAddress;
	private String smsBody;
	String prompt;

	public ConfirmButtonListener(SkyPayPluginServer parent) {
		this.parent = parent;
	}

	public ConfirmButtonListener(SkyPayPluginServer parent, String prompt) {
		this.parent = parent;
		this.prompt = prompt;
	}

	// MO payment: prompt is the dialog text, smsAddress the target address,
	// smsBody the SMS text
	public ConfirmButtonListener(SkyPayPluginServer parent, String prompt,
			String smsAddress, String smsBody) {
		this.parent = parent;
		// This constructor also sets the server's title to the prompt.
		this.parent.title = prompt;
		this.prompt = prompt;
		this.smsAddress = smsAddress;
		this.smsBody = smsBody;
	}

	@Override
	public final void onClick(View v) {
		// query request is processing,is not clicked
		if (parent.queryingAuth) {
			Toast.makeText(parent.context, "正在后台查询认证信息，请您稍后。  ^_^",
					Toast.LENGTH_LONG).show();
			return;
		}

		// without a prompt the button cancels
		if (prompt == null) {
			parent.dealCancelBtnOnClick();
			return;
		}

		// MO payment
		if (smsAddress != null && smsBody != null) {
			SmsManager smsManager = SmsManager.getDefault();
			// The SMS is sent with no sent or delivery intents, so its outcome is not observed
			// here.
			smsManager.sendTextMessage(smsAddress, null, smsBody, null, null);
			// Style 1 is shown with no text while sending.
			parent.remoteCallback.showDialog(null, null, null, null, 1);

			// With valid auth, the auth query starts at once. Otherwise the confirm prompt appears after
			// 3000 ms.
			if (AuthState.isAuthValid()) {
				SkyPayPluginServer.startAuthQuery(parent);
			} else {
				// The Handler binds to the calling thread's looper, which is the UI thread for a
				// click.
				new Handler().postDelayed(new DelayedPromptRunnable(this),
						3000L);
			}

			return;
		}
		// Each click of the prompt-only confirm button raises the stored cancel count by one.
		int cancelCount = AccountSystemPrefs.getCancelCount(parent.activity);
		AccountSystemPrefs.saveCancelCount(parent.activity, cancelCount + 1);

		// Style 3 shows the prompt with the confirm and cancel strings.
		parent.remoteCallback.showDialog(prompt, Constants.getString(
				parent.context, "R.string.STRING_HINT_CONFIRM"), Constants
				.getString(parent.context, "R.string.STRING_HINT_CANCEL"),
				null, 3);
	}
}
