package com.telvevan.total;

import android.app.Activity;

/**
 * The file browser whose dialog buttons FileBrowserOkListener and FileBrowserCancelListener
 * handle.
 */
public class CFileBrowser extends Activity
{
}
