/*
 * Owns one WebSocket client to MELON_WS_URL, either for direct messages or, when given a room, for
 * that room, and bridges it to in-app broadcasts. The constructor registers a receiver that
 * forwards the message extra of MELON_MESSAGE_TO_SERVER (CAYIR_MESSAGE_TO_SERVER for a room) to
 * the socket. onStart opens the socket, and received stores direct messages and rebroadcasts each
 * frame as MELON_MESSAGE_TO_CLIENT or CAYIR_MESSAGE_TO_CLIENT, limited to this package.
 */
package com.obvevo.militarydatingsite;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.preference.PreferenceManager;
import android.util.Log;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONObject;

import java.net.URI;

/** Keeps the chat socket for direct messages, or for a room, and relays between it and the app's broadcasts. */
public class MelonClientWrapper {
	private final Context mContext;
	private final String mRoom;
	private final SimpleSqliteHelper mSqliteHelper;
	private WebSocketClient mClient;

	public MelonClientWrapper(Context context) {
		this(context, null);
	}

	MelonClientWrapper(Context context, String room) {
		mContext = context;
		mRoom = room;
		mSqliteHelper = new SimpleSqliteHelper(context);
		// If no socket exists or it is not open, a frame is dropped here and is not queued for
		// later.
		context.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (mClient != null && mClient.isOpen()) {
					mClient.send(intent.getStringExtra("message"));
				}
			}
		}, new IntentFilter(room == null ? SimpleConstants.MELON_MESSAGE_TO_SERVER : SimpleConstants.CAYIR_MESSAGE_TO_SERVER));
	}

	public void onStart() {
		// The method returns while a socket is connecting or open, and replaces only a closed or
		// never-created one, so repeated calls open no second socket.
		if (mClient != null && !mClient.isClosed()) {
			return;
		}
		String token = PreferenceManager.getDefaultSharedPreferences(mContext).getString("simple_token", "");
		// Token t and room r give MELON_WS_URL?token=t&room=r; the token is added without URL
		// encoding.
		mClient = new WebSocketClient(URI.create(SimpleConstants.MELON_WS_URL + "?token=" + token + (mRoom == null ? "" : "&room=" + mRoom))) {
			@Override
			public void onOpen(ServerHandshake handshake) {
			}

			@Override
			public void onMessage(String message) {
				// This runs on the client's own thread, not on the main thread.
				received(message);
			}

			@Override
			public void onClose(int code, String reason, boolean remote) {
			}

			@Override
			public void onError(Exception e) {
				Log.w("MelonClientWrapper", e);
			}
		};
		mClient.connect();
	}

	void received(String message) {
		try {
			if (mRoom == null) {
				JSONObject json = new JSONObject(message);
				String from = json.getString("from");
				// The sender is stored as both from_user and conversation_with, so the message
				// joins that sender's thread; a missing uuid is stored as an empty string.
				mSqliteHelper.addMessage(from, json.getString("text"), from, json.optString("uuid"));
			}
			// Room frames are passed on unparsed. A direct frame without a from or text field
			// throws before this line and is only logged.
			broadcast(mContext, mRoom == null ? SimpleConstants.MELON_MESSAGE_TO_CLIENT : SimpleConstants.CAYIR_MESSAGE_TO_CLIENT, message);
		} catch (Exception e) {
			Log.w("MelonClientWrapper", message, e);
		}
	}

	static void broadcast(Context context, String action, String message) {
		context.sendBroadcast(new Intent(action).setPackage(context.getPackageName()).putExtra("message", message));
	}
}
