/*
 * Copies the bundled icon images from the app's assets into a hidden .telvevanIcon directory at
 * the external storage root, one FileIconHelper.copyAsset call per icon. Each destination keeps
 * the asset's file name. AndroidWebServerActivity runs this on a separate thread from onCreate, so
 * the copying does not hold up the screen and can still be in progress after it appears.
 */
package com.telvevan.total.httpserver;

import android.os.Environment;

final class IconCopyTask implements Runnable {
	/**
	 * Used only to reach the application context, which every copy receives and which outlives the
	 * activity.
	 */
	final AndroidWebServerActivity activity;

	IconCopyTask(AndroidWebServerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// The destination is rebuilt from the external storage root on each call, and the calls
		// run one after another on this thread in the listed order.
		FileIconHelper.copyAsset(activity.getApplicationContext(), "archive.png", Environment.getExternalStorageDirectory().getAbsolutePath() + "/.telvevanIcon/archive.png");
		FileIconHelper.copyAsset(activity.getApplicationContext(), "audio.png", Environment.getExternalStorageDirectory().getAbsolutePath() + "/.telvevanIcon/audio.png");
		FileIconHelper.copyAsset(activity.getApplicationContext(), "directory.png", Environment.getExternalStorageDirectory().getAbsolutePath() + "/.telvevanIcon/directory.png");
		FileIconHelper.copyAsset(activity.getApplicationContext(), "geoposition.png", Environment.getExternalStorageDirectory().getAbsolutePath() + "/.telvevanIcon/geoposition.png");
		FileIconHelper.copyAsset(activity.getApplicationContext(), "image.png", Environment.getExternalStorageDirectory().getAbsolutePath() + "/.telvevanIcon/image.png");
		FileIconHelper.copyAsset(activity.getApplicationContext(), "text.png", Environment.getExternalStorageDirectory().getAbsolutePath() + "/.telvevanIcon/text.png");
		FileIconHelper.copyAsset(activity.getApplicationContext(), "unknown.png", Environment.getExternalStorageDirectory().getAbsolutePath() + "/.telvevanIcon/unknown.png");
		FileIconHelper.copyAsset(activity.getApplicationContext(), "updirectory.png", Environment.getExternalStorageDirectory().getAbsolutePath() + "/.telvevanIcon/updirectory.png");
		FileIconHelper.copyAsset(activity.getApplicationContext(), "archive.png", Environment.getExternalStorageDirectory().getAbsolutePath() + "/.telvevanIcon/archive.png");
		FileIconHelper.copyAsset(activity.getApplicationContext(), "video.png", Environment.getExternalStorageDirectory().getAbsolutePath() + "/.telvevanIcon/video.png");
		FileIconHelper.copyAsset(activity.getApplicationContext(), "webdoc.png", Environment.getExternalStorageDirectory().getAbsolutePath() + "/.telvevanIcon/webdoc.png");
		FileIconHelper.copyAsset(activity.getApplicationContext(), "telvevan_logo.png", Environment.getExternalStorageDirectory().getAbsolutePath() + "/.telvevanIcon/telvevan_logo.png");
		FileIconHelper.copyAsset(activity.getApplicationContext(), "apk.png", Environment.getExternalStorageDirectory().getAbsolutePath() + "/.telvevanIcon/apk.png");

	}

}
