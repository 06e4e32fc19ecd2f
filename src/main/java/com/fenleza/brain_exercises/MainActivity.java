/*
 * Opens a Query when the activity is created and loads the saved user data, which fills myLang and
 * myVolume; closes the Query on destroy.
 */
package com.fenleza.brain_exercises;

import android.app.Activity;
import android.os.Bundle;

public
class MainActivity extends Activity {
	public static String myLang;
	public static float myVolume;
	public Query query;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		query = new Query(this);
		query.open();
		query.getUserData();
	}
	@Override
	protected void onDestroy() {
		query.close();
		super.onDestroy();
	}
}
