package com.torvalio.allfinder.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.telnodor.aroundyou.R;

/**
 * Shows the splash layout for duration milliseconds (3000, three seconds), then opens the
 * Dashboard and finishes.
 */
public class SplashScreenActivity extends Activity {

	private static final int duration = 3000;

	private final Handler mHandler = new Handler();

	private final Runnable mPendingLauncherRunnable = new Runnable() {
		public void run() {
			Intent i = new Intent(SplashScreenActivity.this, Dashboard.class);
			startActivity(i);
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.splashscreen);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mHandler.postDelayed(mPendingLauncherRunnable, duration);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Removing the pending launch stops the Dashboard from opening after the user leaves.
		// onResume posts it again, so a resumed splash opens the Dashboard after its 3 s.
		mHandler.removeCallbacks(mPendingLauncherRunnable);
	}

}
