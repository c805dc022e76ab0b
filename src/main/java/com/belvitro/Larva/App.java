/*
 * Static holder for the application context and a single lazily created KakaoLink. initialize must
 * run before either getter; otherwise getAppContext logs an error and returns null.
 */
package com.belvitro.Larva;

import android.content.Context;
import android.util.Log;

import com.Utils.Trace;
import com.kakao.KakaoLink;
import com.kakao.KakaoParameterException;

public class App {
	private static Context m_appContext = null;
	private static KakaoLink g_kakaoLink = null;
	
	public static void initialize(Context context){
		m_appContext = context.getApplicationContext();
	}

	public static Context getAppContext(){
		if (m_appContext == null) {
			Log.e("ERROR", "must be call initialize method first!");
		}
		return m_appContext;
	}

	public static KakaoLink getKakaoLinkInstance() {
		if(g_kakaoLink == null) {
			try {
				// If creation throws, the field stays null, null is returned, and the next call
				// tries again.
				g_kakaoLink = KakaoLink.getKakaoLink(getAppContext());
			} catch (KakaoParameterException e) {
				e.printStackTrace();
				Trace.d("KakaoLink Error");
			}			
		}
		return g_kakaoLink;
	}
}
