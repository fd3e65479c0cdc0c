package com.telvevan.total.contactbackup;

import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class LoginWebViewClient extends WebViewClient {
	final LoginWebView   webView;

	LoginWebViewClient(LoginWebView paramLoginWebView)
	{
		this.webView = paramLoginWebView;
	}

	/**
	 * Each link is logged and loaded in this same WebView, and the superclass result is returned.
	 */
	public final boolean shouldOverrideUrlLoading(WebView paramWebView, String paramString)
	{
		Log.v(" LoginWebView", "inside shouldOverrideUrlLoading");
		paramWebView.loadUrl(paramString);
		return super.shouldOverrideUrlLoading(paramWebView, paramString);
	}
}
