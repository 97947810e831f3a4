/*
 * Shows a fixed "query failed, retry later" long toast after an unsuccessful auth query.
 */
package com.mellario.pay.opplugin.v2005.sdk;

import android.widget.Toast;

final class QueryFailToast implements Runnable {
	final QueryAuthRunnable parent;

	QueryFailToast(QueryAuthRunnable parent) {
		this.parent = parent;
	}

	@Override
	public final void run() {
		Toast.makeText(parent.server.context, "查询失败，请您稍后重试。  ^_^",
				Toast.LENGTH_LONG).show();
	}
}
