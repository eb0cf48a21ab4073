/*
 * Settings screen fragment whose only logic is three button listeners set up in onCreateView.
 * Logout wipes the default shared preferences, deletes the profile photo file in the app data
 * directory and restarts MainActivity as a new task. Feedback opens SendFeedbackActivity, and the
 * chat image button fires a VIEW intent that is only logged if nothing can handle it.
 */
package com.obvevo.militarydatingsite;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import java.io.File;

public class SettingsFragment extends Fragment {
	View view;
	private SharedPreferences mSharedPreferences;
	Button sendFeedbackButton;
	ImageButton openMelonChatButton;
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_settings, container, false);
        // These are the default preferences, the same store the profile screens read username and
        // simple_token from, so the logout clear below removes those values too.
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        
        sendFeedbackButton = (Button) view.findViewById(R.id.buttonSendFeedback);
        openMelonChatButton = (ImageButton) view.findViewById(R.id.buttonOpenMelonChat);
        
        
        Button logoutbutton = (Button) view.findViewById(R.id.button);
        logoutbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// commit() writes synchronously, so the cleared preferences are on disk before
				// MainActivity starts.
				mSharedPreferences.edit().clear().commit();
				String pic_file = getActivity().getApplicationInfo().dataDir+"/profile.jpg" ;
				
				File file = new File(pic_file);
				// delete() returns false when no photo file exists; the result is ignored, so
				// logout goes on either way.
				file.delete();
				
				Intent intent  = new Intent(getActivity(), MainActivity.class);
				// CLEAR_TOP removes any activities above an existing MainActivity, NEW_TASK allows
				// the start, and NO_ANIMATION skips the transition.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
				        Intent.FLAG_ACTIVITY_NEW_TASK |
				        Intent.FLAG_ACTIVITY_NO_ANIMATION);
				getActivity().startActivity(intent);
				((AnalyticsApplication) getActivity().getApplication()).sendAnalytics("/profile/logout");
			}
		});
 
        sendFeedbackButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),SendFeedbackActivity.class);
				startActivity(intent);
			}
		});
        
        
        
        openMelonChatButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					Intent intent=new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("."));
					startActivity(intent);

			        
					} catch (Exception e) {
			          // startActivity throws when no installed app handles the VIEW intent;
			          // catching it keeps the fragment running and only logs the failure.
			          Log.d("notfound", "not found activity for", e);
			        }
			}
		});
        
        return view;
    }
}
