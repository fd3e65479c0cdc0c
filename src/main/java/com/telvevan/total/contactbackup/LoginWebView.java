package com.telvevan.total.contactbackup;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows the page named by the starting intent's data in a WebView whose links stay inside it
 * (LoginWebViewClient).
 */
public class LoginWebView extends Activity {

	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webView = new WebView(this);
		webView.setWebViewClient(new LoginWebViewClient(this));
		setContentView(webView);
		if (getIntent().getData() != null)
			webView.loadUrl(getIntent().getDataString());
	}
}
