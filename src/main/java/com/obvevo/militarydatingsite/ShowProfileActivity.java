/*
 * Profile screen for another user, named by the username extra of the starting intent. When that
 * name is non-empty, it loads the profile into the views through APIHelper, sends an analytics hit
 * and wires the photo and message buttons. Otherwise those two buttons get no listener. The
 * favorite and report buttons are wired in every case, and all listeners share the username field
 * and the stored simple_token.
 */
package com.obvevo.militarydatingsite;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class ShowProfileActivity extends ActionBarActivity {
	String username;
	private SharedPreferences mSharedPreferences;
	Button addToFavoritesButton;
	Button deleteFromFavoritesButton;
	Button reportUserButton;
	 @Override
	  protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_profile);
	    ImageView imageView = (ImageView) findViewById(R.id.imageView);
	    TextView usernameTextView = (TextView) findViewById(R.id.textViewUsername);
	    TextView bioTextView = (TextView) findViewById(R.id.textViewBio);
	    TextView descriptionTextView = (TextView) findViewById(R.id.textViewDescription);
	    
	    Button bigPictureButton = (Button) findViewById(R.id.buttonBigPicture);
	    Button sendMessageButton = (Button) findViewById(R.id.buttonSendMessage);
	    
	    addToFavoritesButton  = (Button) findViewById(R.id.buttonAddToFavorites);
	    deleteFromFavoritesButton = (Button) findViewById(R.id.buttonDeleteFromFavorites);
	    reportUserButton = (Button) findViewById(R.id.buttonReportUser);
	    
	    mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
	    
	    Bundle extras = getIntent().getExtras();
	    // Without extras, or with an empty name, username stays null or empty and the code after
	    // this block still runs with it.
	    if (extras != null) {
	    	username = extras.getString("username");
	    	
	    	if (!TextUtils.isEmpty(username)){
	    		APIHelper.showProfile(ShowProfileActivity.this, username,imageView,usernameTextView,bioTextView,descriptionTextView);
				((AnalyticsApplication) getApplication()).sendAnalytics("/profile_show/"+username);
	    		bigPictureButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent  = new Intent(ShowProfileActivity.this, PhotoViewActivity.class);
						// For username sam the URL becomes SIMPLE_IMAGE_PROFILE_URL + "sam.jpg",
						// in the full-size photo directory.
						intent.putExtra("image_url", SimpleConstants.SIMPLE_IMAGE_PROFILE_URL + username+".jpg");
						startActivity(intent);
					}
				});
	    		
	    		sendMessageButton.setOnClickListener(new View.OnClickListener() {			
					@Override
					public void onClick(View v) {
						
						Intent intent  = new Intent(ShowProfileActivity.this, ConversationActivity.class);
						intent.putExtra("talking_to", username);
						startActivity(intent);
						
					}
				});
	    	}
	    }
	    
	    // This is an empty string when no token is stored, for example after logout has cleared
	    // the preferences. It is final so the click listeners can capture it.
	    final String token = mSharedPreferences.getString("simple_token", "");
	    
	    // This runs even when no username arrived, so username may be null at this call.
	    APIHelper.isFavorited(this,token,username,addToFavoritesButton,deleteFromFavoritesButton);
	    
	    addToFavoritesButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tapped button is hidden before the request starts, so it can't be tapped
				// again while the call runs.
				addToFavoritesButton.setVisibility(View.GONE);
				APIHelper.addToFavorites(ShowProfileActivity.this, token, username,addToFavoritesButton,deleteFromFavoritesButton);
			}
		});
	    
	    deleteFromFavoritesButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteFromFavoritesButton.setVisibility(View.GONE);
				APIHelper.deleteFromFavorites(ShowProfileActivity.this, token, username,addToFavoritesButton,deleteFromFavoritesButton);
			}
		});

	    
	    reportUserButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ShowProfileActivity.this,SendFeedbackActivity.class);
				// The reported username goes in as the text extra of the same feedback screen that
				// the settings page opens without extras.
				intent.putExtra("text", username);
				startActivity(intent);
			}
		});
	    
	  }
	 
	
}
