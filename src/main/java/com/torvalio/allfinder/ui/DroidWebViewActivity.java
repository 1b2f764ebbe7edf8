/*
 * Full-screen activity without a title bar that loads the URL held in the shared
 * AllFinderConstants.webUrl into a JavaScript-enabled WebView, and hides its progress bar once a
 * page finishes loading.
 */
package com.torvalio.allfinder.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.torvalio.allfinder.ui.utility.AllFinderConstants;
import com.telnodor.aroundyou.R;

/**
 * Shows the chosen place's website, AllFinderConstants.webUrl, in a WebView; the progress bar
 * stays until the page has loaded.
 */
public class DroidWebViewActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.webview);

		// Declared final so the anonymous WebViewClient can capture it. After the first finished
		// load it stays GONE, including for pages reached later by following links.
		final ProgressBar progress = (ProgressBar) findViewById(R.id.progressBar12);
		WebView web = (WebView) findViewById(R.id.fbwebView);
		web.getSettings().setJavaScriptEnabled(true);
		web.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				progress.setVisibility(View.GONE);
			}
		});
		// The static field is read only here, at creation, so a caller must set webUrl before
		// starting this activity. Changing it afterwards has no effect on the page shown.
		web.loadUrl(AllFinderConstants.webUrl);
	}
}
