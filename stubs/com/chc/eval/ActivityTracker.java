// Stand-in for the evaluation library's open tracker: it counts the opens in the app's
// SharedPreferences and gates nothing.
package com.chc.eval;

import android.content.Context;
import android.content.SharedPreferences;

public class ActivityTracker {
	private static ActivityTracker instance;
	private Context context;

	public static synchronized ActivityTracker getInstance(Context context) {
		if (instance == null) {
			instance = new ActivityTracker();
		}
		instance.context = context.getApplicationContext();
		return instance;
	}

	public void recordActivityOpen() {
		SharedPreferences preferences = context.getSharedPreferences("activity_tracker",
				Context.MODE_PRIVATE);
		preferences.edit().putInt("opens", preferences.getInt("opens", 0) + 1).commit();
	}
}
