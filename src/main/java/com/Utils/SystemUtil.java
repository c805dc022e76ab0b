/*
 * Reads and sets device and app settings through Android system services: language, app version,
 * locale, model, phone number and a device identifier. getDeviceId relies on isWifiModel, which
 * treats a device without a telephony device ID as Wi-Fi only, and then returns the Wi-Fi MAC
 * address instead.
 */
package com.Utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.Locale;

public class SystemUtil {
	public static final int LANG_KR = 1;
	public static final int LANG_EN = 2;
	
	/**
	 * setLocale
	 * 
	 * @param context
	 * @param nLang
	 */
	public static void changeLocale(Context context, int nLang) {
		Locale locale = null;
		// Only the two LANG_ constants change anything; any other value returns with the default
		// locale and configuration untouched.
		switch (nLang) {
		case LANG_KR:
			locale = new Locale("ko");
			break;
		case LANG_EN:
			locale = new Locale("en");
			break;
		default:
			return;
		}
		Locale.setDefault(locale);
		// The new Configuration carries only the locale into updateConfiguration for this
		// context's resources.
		Configuration config = new Configuration();
		config.locale = locale;
		context.getResources().updateConfiguration(config,
				   context.getResources().getDisplayMetrics());
	}
	
	/**
	 * getAppVersion
	 * 
	 * @param context
	 * @return  app version
	 */
	public static String getAppVersion(final Context context) {
		String szVersion = "";
		try {
			szVersion = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// If the package lookup fails, the version stays an empty string.
			e.printStackTrace();
		}
		return szVersion;
	}
	
	/**
	 * getLocale
	 * 
	 * @param context
	 * @return locale("ko", "en")
	 */
	public static String getLocale(final Context context) {
		// Reads the language of the current resource configuration, so it reflects an earlier
		// changeLocale call on the same resources.
		Locale locale = context.getResources().getConfiguration().locale;
		return locale.getLanguage();
	}
	
	/**
	 * get location country
	 * 
	 * @param context
	 * @return locale country("KR", "US")
	 */
	public static String getLocaleCountry(final Context context) {
		Locale locale = context.getResources().getConfiguration().locale;
		return locale.getCountry();
	}
	
	public static String getDeviceModel() {
		return Build.MODEL;
	}
	
	public static String getPhoneNumber(final Context context) {
		TelephonyManager  telephonyManager = (TelephonyManager)context.getSystemService(context.TELEPHONY_SERVICE);
		String sPhoneNumber = telephonyManager.getLine1Number();
		if (sPhoneNumber == null) {
			sPhoneNumber = "";
		}
		// A missing number becomes empty, and every "+82" is replaced with "0", so "+8210" becomes
		// "010".
		return sPhoneNumber.replace("+82", "0");
	}

	// wifi 모델이면 MAC 주소, 일반 모델이면 단말 ID를 반환
	public static String getDeviceId(Context ctxt) throws Exception {
		String szDeviceId;
		if (isWifiModel(ctxt)) {
			WifiManager wifiMan = (WifiManager)ctxt.getSystemService(ctxt.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiMan.getConnectionInfo();
			
			// No connection info yields a null identifier.
			if (wifiInfo == null) {
				szDeviceId = null;
			} else {
				szDeviceId = wifiInfo.getMacAddress();
			} 
		} else {
			TelephonyManager tman = (TelephonyManager)ctxt.getSystemService(ctxt.TELEPHONY_SERVICE);
			szDeviceId  = tman.getDeviceId();
		}
		return szDeviceId;
	}
	
	// wifi모델이면 true, 일반 모델이면 false
	public static boolean isWifiModel(Context ctxt) {
		boolean bRtn = false;
		TelephonyManager tman = (TelephonyManager)ctxt.getSystemService(ctxt.TELEPHONY_SERVICE);
		String szDeviceId  = tman.getDeviceId();
		// Both null and empty IDs count as a Wi-Fi model, so getDeviceId then takes the MAC
		// branch.
		if (szDeviceId == null || szDeviceId.length() == 0) {
			bRtn = true;
		}
		return bRtn;
	}
}
