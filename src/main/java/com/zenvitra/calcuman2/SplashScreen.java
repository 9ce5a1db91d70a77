/*
 * Startup activity that shows the splash layout, starts AndroidLauncher, and then finishes itself.
 */
package com.zenvitra.calcuman2;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class SplashScreen extends AppCompatActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		Intent i = new Intent(this, AndroidLauncher.class);
		startActivity(i);
		// Finishing removes the splash from the back stack, so Back leaves the game rather than
		// returning here.
		finish();
	}
}
