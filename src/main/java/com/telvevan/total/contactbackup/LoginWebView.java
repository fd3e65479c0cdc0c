package com.telvevan.total.contactbackup;

import android.app.Activity;

/**
 * The web screen whose links LoginWebViewClient keeps inside it.
 */
public class LoginWebView extends Activity {
}
