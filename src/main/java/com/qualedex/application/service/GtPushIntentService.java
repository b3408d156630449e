/*
 * Of the SDK callbacks, only the client id and transmitted message payloads reach the
 * application's push notification manager, fetched from the application singleton on each call.
 * The process id and command results are only logged, and online-state and notification callbacks
 * are empty.
 */
package com.qualedex.application.service;

import android.content.Context;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.qualedex.application.K3Application;

import log.Logger;

/**
 * Receives push SDK callbacks and passes the client id and message payloads to the application's
 * push notification manager.
 */
public class GtPushIntentService extends GTIntentService {

	public GtPushIntentService() {
	}

	@Override
	public void onReceiveServicePid(Context context, int pid) {
		Logger.log("intentSer", "onReceiveServicePid -> pid = " + pid);
	}

	@Override
	public void onReceiveClientId(Context context, String clientid) {
		Logger.log("intentSer", "onReceiveClientId -> clientid = " + clientid);

		processReceiveClientId(clientid);
	}

	@Override
	public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
		byte[] payload = msg.getPayload();

		// Decodes the raw payload bytes with the platform default charset; the whole string is
		// logged and then forwarded unchanged.
		String data = new String(payload);
		Logger.log("intentSer", "pushMessage:" + data);

		processReceiveMessage(data);
	}

	/**
	 * Online-state changes are deliberately left empty, so they have no effect.
	 */
	@Override
	public void onReceiveOnlineState(Context context, boolean online) {
	}

	@Override
	public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
		Logger.log("intentSer", "GTCmdMessage:" + cmdMessage.getAction());
	}

	/**
	 * Notification arrivals and clicks are ignored here; only transmitted payloads are handled.
	 */
	@Override
	public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {

	}

	@Override
	public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {

	}

	/**
	 * The manager is looked up through the application singleton on every call rather than cached
	 * in a field.
	 */
	private void processReceiveClientId(String clientId) {
		K3Application.getInstance().getPushNotificationManager().bindClientId(clientId);
	}

	private void processReceiveMessage(String pushMessage) {
		K3Application.getInstance().getPushNotificationManager().handlePushMessage(pushMessage);
	}
}
