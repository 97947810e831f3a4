package com.mellario.pay.opplugin.v2005.sdk;

import com.mellario.pay.opplugin.v2005.common.constants.Constants;

/**
 * Runs 3000 ms after the SMS send when auth was not valid, then shows the confirm prompt.
 */
final class DelayedPromptRunnable implements Runnable {
	final ConfirmButtonListener parent;

	DelayedPromptRunnable(ConfirmButtonListener listener) {
		this.parent = listener;
	}

	@Override
	public final void run() {
		// The auth query starts before the dialog, in the same order as the valid-auth path.
		SkyPayPluginServer.startAuthQuery(parent.parent);

		parent.parent.remoteCallback.showDialog(parent.prompt, Constants
				.getString(parent.parent.context, "R.string.STRING_HINT_CONFIRM"), Constants
				.getString(parent.parent.context, "R.string.STRING_HINT_CANCEL"),
				null, 3);
	}
}
