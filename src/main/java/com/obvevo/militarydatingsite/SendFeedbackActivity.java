/*
 * Sends free-text feedback, optionally prefilled from the text extra, to SIMPLE_API_FEEDBACK_ADD
 * with the stored token. Empty text is refused with a toast and no request is made, while a
 * successful send shows a thank-you toast and closes the screen.
 */
package com.obvevo.militarydatingsite;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.widget.EditText;
import android.widget.Toast;

public class SendFeedbackActivity extends ActionBarActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_feedback);
		EditText feedbackEditText = (EditText) findViewById(R.id.editTextFeedback);
		// A missing extra gives setText a null, which leaves the field empty.
		feedbackEditText.setText(getIntent().getStringExtra("text"));

		findViewById(R.id.buttonSend).setOnClickListener(v -> {
			String text = feedbackEditText.getText().toString();
			if (text.isEmpty()) {
				Toast.makeText(this, "Please write your feedback", Toast.LENGTH_SHORT).show();
				return;
			}
			APIHelper.send(this, SimpleConstants.SIMPLE_API_FEEDBACK_ADD, "Thank you for your feedback",
					"token", PreferenceManager.getDefaultSharedPreferences(this).getString("simple_token", ""), "text", text);
		});
	}
}
