/*
 * Shows and sends the direct-message thread with the user named in the talking_to extra. Lines are
 * read from the messages table of SimpleSqliteHelper, where the send button stores the user's own
 * messages and MelonClientWrapper stores incoming ones. The send button also hands each message to
 * MelonClientWrapper as a MELON_MESSAGE_TO_SERVER broadcast. A receiver for
 * MELON_MESSAGE_TO_CLIENT redraws the thread whenever a message arrives; it is registered in
 * onCreate and removed in onDestroy.
 */
package com.obvevo.militarydatingsite;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONObject;

import java.util.Map;
import java.util.UUID;

public class ConversationActivity extends ActionBarActivity {
	String talkingTo;
	TextView messagesTextView;
	SimpleSqliteHelper mSqliteHelper;
	/**
	 * Each incoming direct message makes this receiver re-read the whole thread from the database.
	 */
	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			showMessages();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_conversation);
		talkingTo = getIntent().getStringExtra("talking_to");
		messagesTextView = (TextView) findViewById(R.id.textViewMessages);
		EditText messageEditText = (EditText) findViewById(R.id.editTextMessage);
		// This is the sender name stored with outgoing lines, and it is empty when nobody is
		// signed in.
		String me = PreferenceManager.getDefaultSharedPreferences(this).getString("username", "");
		mSqliteHelper = new SimpleSqliteHelper(this);
		registerReceiver(receiver, new IntentFilter(SimpleConstants.MELON_MESSAGE_TO_CLIENT));
		showMessages();

		findViewById(R.id.buttonSend).setOnClickListener(v -> {
			String text = messageEditText.getText().toString();
			if (text.isEmpty()) {
				return;
			}
			// The same uuid goes into the local row and into the outgoing frame.
			String uuid = UUID.randomUUID().toString();
			// The row is stored before the broadcast, with the partner as conversation_with, so
			// the line shows even when no open socket relays it.
			mSqliteHelper.addMessage(me, text, talkingTo, uuid);
			MelonClientWrapper.broadcast(this, SimpleConstants.MELON_MESSAGE_TO_SERVER,
					new JSONObject(Map.of("to", talkingTo, "text", text, "uuid", uuid)).toString());
			messageEditText.setText("");
			showMessages();
		});
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	void showMessages() {
		// Rows come back in insertion order by _id, and each one becomes a line such as "alice: hi
		// bob".
		Cursor cursor = mSqliteHelper.getReadableDatabase().rawQuery(
				"select from_user, text from messages where conversation_with = ? order by _id", new String[] { talkingTo });
		StringBuilder messages = new StringBuilder();
		while (cursor.moveToNext()) {
			messages.append(cursor.getString(0)).append(": ").append(cursor.getString(1)).append('\n');
		}
		cursor.close();
		messagesTextView.setText(messages);
	}
}
