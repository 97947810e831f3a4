/*
 * Timer task that pushes the "processing, please wait" screen as UI style 3 on each run and counts
 * its runs.
 */
package com.mellario.pay.opplugin.v2005.sdk;

import android.os.Message;

import java.util.TimerTask;

// shows the processing message on each run
final class ProcessingTimerTask extends TimerTask {
	final SkyPayPluginServer server;

	ProcessingTimerTask(SkyPayPluginServer server) {
		this.server = server;
	}

	@Override
	public final void run() {
		server.pollTicks++;

		Message message = new Message();
		message.obj = new String[] { "正在处理，请您耐心等候", null, null,
				"提醒：为保障支付结果的准确性，请勿进行其他操作。" }; // 正在处理
		// Style 3 with null button texts hides both buttons and keeps the warning hint.
		message.arg1 = 3;
		SkyPayPluginServer.sendUiMessage(server, message);
	}
}
