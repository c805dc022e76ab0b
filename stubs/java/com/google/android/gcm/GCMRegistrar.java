/*
 * Stand-in for the GCM client library. There is no push server: register() stands in for it by
 * storing a registration id made on the device from the sender id.
 */
package com.google.android.gcm;

import android.content.Context;
import android.provider.Settings;

import java.util.UUID;

public final class GCMRegistrar {
	private static final String PREFS = "com.google.android.gcm";

	/**
	 * This is empty, unlike GCM, which throws on an unsupported device.
	 */
	public static void checkDevice(Context context) {
	}

	public static void checkManifest(Context context) {
	}

	public static String getRegistrationId(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("regId", "");
	}

	public static void register(Context context, String... senderIds) {
		String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		String id = UUID.nameUUIDFromBytes((senderIds[0] + device).getBytes()).toString();
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("regId", id).commit();
	}
}
