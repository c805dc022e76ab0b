/*
 * Keeps string key-value pairs in one private shared-preferences store named "global_store", which
 * is opened on first use and cached in a static field. Reads return the stored value trimmed, or
 * an empty string when the key is absent.
 */
package com.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.belvitro.Larva.App;

public class SimpleStore {	
	private static SharedPreferences m_Pref = null;
	
	private static void open() {
		if(m_Pref == null) {
			m_Pref = App.getAppContext().getSharedPreferences("global_store",Context.MODE_PRIVATE);
		}
	}
	
	// 전달받은 context로 저장소 열기
	private static void open(Context context) {
		// Whichever open overload runs first picks the context; later calls reuse that cached
		// store.
		if(m_Pref == null) {
			m_Pref = context.getSharedPreferences("global_store",Context.MODE_PRIVATE);
		}
	}
	
	public static void save(final String szKey, final String szValue) {
		open();
		SharedPreferences.Editor editor = m_Pref.edit();
		editor.putString(szKey, szValue);
		editor.commit();
	}
	
	public static String get(final String szKey) {
		open();
		String szValue = m_Pref.getString(szKey, "");
		return szValue.trim();
	}
	
	public static String get(final Context context, final String szKey) {
		open(context);
		String szValue = m_Pref.getString(szKey, "");
		return szValue.trim();
	}
	
}
