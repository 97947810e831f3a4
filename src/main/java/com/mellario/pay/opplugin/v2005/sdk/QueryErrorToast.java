/*
 * Shows the tip text from a failed auth query response as a long toast. It is run on the UI
 * thread.
 */
package com.mellario.pay.opplugin.v2005.sdk;

import android.widget.Toast;

import com.mellario.payment.android.model.common.ResponseInfo;

final class QueryErrorToast implements Runnable {
	final QueryAuthRunnable parent;
	private final ResponseInfo info;

	QueryErrorToast(QueryAuthRunnable parent, ResponseInfo info) {
		this.parent = parent;
		this.info = info;
	}

	@Override
	public final void run() {
		Toast.makeText(parent.server.context, info.getMsgTip(),
				Toast.LENGTH_LONG).show();
	}
}
