// Stand-in for the GarriDor ad SDK: the full-screen ad screen.
package com.co.garridor.sdk.activity;

import android.app.Activity;

/** The full-screen ad screen: shows nothing and closes. */
public class GarriDorActivity extends Activity {
	@Override
	protected void onResume() {
		super.onResume();
		finish();
	}
}
