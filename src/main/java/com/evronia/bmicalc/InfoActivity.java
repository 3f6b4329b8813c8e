/*
 * Shows a full-screen page without a title bar, loaded from a fixed web address into a WebView
 * with JavaScript enabled.
 */
package com.evronia.bmicalc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

/**
 * Suppresses the lint warning raised by enabling JavaScript below.
 */
@SuppressLint("SetJavaScriptEnabled")
public class InfoActivity extends Activity {

	private static final String URL_IPAGE_NORMAL = "http://www.healthinfo.example/information.html";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.info);

		WebView infoView = (WebView) findViewById(R.id.wvInfo);

		// 提供分级支持
		String url = "";

		DisplayMetrics dm = getResources().getDisplayMetrics();

		// Both branches assign the same constant, so density does not change which page loads.
		if (dm.density > 1.5)
			url = URL_IPAGE_NORMAL;
		else
			url = URL_IPAGE_NORMAL;

		infoView.getSettings().setJavaScriptEnabled(true);
		infoView.loadUrl(url);

	}
}
