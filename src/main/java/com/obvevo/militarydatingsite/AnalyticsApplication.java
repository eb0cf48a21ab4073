/* Stand-in for the analytics service, which is not rebuilt here: it only logs each path. */
package com.obvevo.militarydatingsite;

import android.app.Application;
import android.util.Log;

public class AnalyticsApplication extends Application {

	public void sendAnalytics(String path) {
		Log.i("AnalyticsApplication", path);
	}
}
