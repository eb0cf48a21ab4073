/*
 * Lets the signed-in user edit their bio and description. The current profile is first fetched
 * into the editable fields. The save button then posts both fields with the stored token to
 * SIMPLE_API_PROFILE_UPDATE, and on success send toasts and closes the screen.
 */
package com.obvevo.militarydatingsite;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

public class ProfileUpdateActivity extends ActionBarActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profile_update);
		EditText bioEditText = (EditText) findViewById(R.id.editTextBio);
		EditText descriptionEditText = (EditText) findViewById(R.id.editTextDescription);
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);

		// The two EditTexts take the place of showProfile's bio and description views, so the form
		// starts from the saved values; text typed before the answer arrives can be overwritten.
		APIHelper.showProfile(this, preferences.getString("username", ""), (ImageView) findViewById(R.id.imageView),
				(TextView) findViewById(R.id.textViewUsername), bioEditText, descriptionEditText);

		// The field values and the token are read when the button is clicked, not when the screen
		// opens.
		findViewById(R.id.buttonSave).setOnClickListener(v -> APIHelper.send(this, SimpleConstants.SIMPLE_API_PROFILE_UPDATE, "Profile updated",
				"token", preferences.getString("simple_token", ""),
				"bio", bioEditText.getText().toString(),
				"description", descriptionEditText.getText().toString()));
	}
}
