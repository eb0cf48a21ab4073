/*
 * Started, unbindable service that owns the two client wrappers. It builds them in onCreate, which
 * runs before any onStartCommand, and calls onStart on both for every start request.
 */
package com.obvevo.militarydatingsite;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class WSService extends Service {

	private MelonClientWrapper mMelonClientWrapper = null;
	private CayirClientWrapper mCayirClientWrapper = null;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		mMelonClientWrapper.onStart();
		mCayirClientWrapper.onStart();
		// START_STICKY asks the system to recreate the service after it has been killed.
		return START_STICKY;
	}


	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		
		mMelonClientWrapper = new MelonClientWrapper(this);
		mCayirClientWrapper = new CayirClientWrapper(this);
		
		
	}
	
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
