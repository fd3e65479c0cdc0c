/*
 * Handles link navigation inside the login web view. It loads each requested URL into the view
 * that asked for it and then returns WebViewClient's default answer for that URL.
 */
package com.telvevan.total.contactbackup;

import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class LoginWebViewClient extends WebViewClient {
	final LoginWebView   webView;

	LoginWebViewClient(LoginWebView webView)
	{
		this.webView = webView;
	}

	public final boolean shouldOverrideUrlLoading(WebView view, String url)
	{
		Log.v(" LoginWebView", "inside shouldOverrideUrlLoading");
		view.loadUrl(url);
		return super.shouldOverrideUrlLoading(view, url);
	}
}
