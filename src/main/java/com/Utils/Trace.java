package com.Utils;

import android.os.Debug;
import android.util.Log;

/**
 * Logs the game's messages under one tag.
 */
public class Trace {
	public static final String TAG = "Larva";

	public static void d(String msg) {
		Log.d(TAG, msg);
	}

	public static void e(String msg) {
		Log.e(TAG, msg);
	}

	public static void i(String msg) {
		Log.i(TAG, msg);
	}

	// Java heap used and its maximum, and the native heap allocated, in KB.
	public static void memory(String label) {
		Runtime rt = Runtime.getRuntime();
		// totalMemory minus freeMemory is the heap in use now. maxMemory is the most the heap may
		// grow to.
		long used = (rt.totalMemory() - rt.freeMemory()) / 1024;
		Log.i(TAG, label + " java=" + used + "/" + rt.maxMemory() / 1024 + "KB native="
				+ Debug.getNativeHeapAllocatedSize() / 1024 + "KB");
	}
}
