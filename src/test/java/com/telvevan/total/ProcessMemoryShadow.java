/*
 * Gives tests control over per-process memory: each pid asked about gets a fresh Debug.MemoryInfo
 * whose PSS is taken from PSS_KB.
 */
package com.telvevan.total;

import android.app.ActivityManager;
import android.os.Debug;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Robolectric's ActivityManager answers getProcessMemoryInfo with null, where a device gives one
 * MemoryInfo per pid. This shadow (named in robolectric.properties) gives each pid the PSS a test
 * set for it, 0 kB otherwise; the rest is Robolectric's own ShadowActivityManager.
 */
@Implements(ActivityManager.class)
public class ProcessMemoryShadow extends ShadowActivityManager {
	public static final Map<Integer, Integer> PSS_KB = new HashMap<>();

	@Implementation
	protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
		Debug.MemoryInfo[] result = new Debug.MemoryInfo[pids.length];
		for (int i = 0; i < pids.length; i++) {
			result[i] = new Debug.MemoryInfo();
			// Only otherPss is filled, so the kB a test set is the whole PSS of that pid. A pid
			// with no entry reports 0 rather than null.
			result[i].otherPss = PSS_KB.getOrDefault(pids[i], 0);
		}
		return result;
	}
}
