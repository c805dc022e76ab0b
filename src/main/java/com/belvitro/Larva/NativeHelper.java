/*
 * Bridges native code and the Java activity in both directions. onCommand takes a command code
 * with two ints and a string and dispatches it to the registered Larva activity. It returns 0,
 * except for GET_APP_STORE and IS_INSTALL_APP, which return a value. sendCommand goes the other
 * way: it queues callNativeCommand on the GL thread and returns -1 if no view is set. setActivity
 * must run before onCommand reaches any case that uses the activity, and setView must run before
 * sendCommand can deliver anything.
 */
package com.belvitro.Larva;

import com.Utils.Trace;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class NativeHelper {

	/**
	 * Command codes are used in both directions: onCommand switches on them, and sendCommand
	 * passes them unchanged to native code.
	 */
	public static final int CMD_MEMINFO 		= 99;
	public static final int CMD_PURCHASE		= 100;			
	public static final int CMD_SET_ALARM		= 200;				
	public static final int CMD_RELEASE_ALARM 	= 201;						
	public static final int CMD_ALERT_ALARM 	= 202;
	public static final int CMD_VOICE_ON		= 300;				
	public static final int CMD_VOICE_OFF		= 301;				
	public static final int CMD_VOICE_RECOGNIZE	= 302;	
	public static final int GCM_REQUEST_REGISTER_ID	= 303;
	public static final int ANDROID_UDID		= 304;
	public static final int KAKAO_LINK			= 305;
	public static final int LOAD_WEBVIEW		= 306;
	
	public static final int CALL_FACEBOOK		= 308;
	public static final int CALL_REVIEW			= 309; // 스토어 리뷰팝업
	public static final int ANALYTICS_VIEW		= 310;		
	public static final int ANALYTICS_EVENT		= 311;				

	// 이벤트 팝업 결과: 팝업마다 'Y'/'N' + 이벤트 번호 + ';'
	public static final int EVENT_POPUP_RESULT	= 312;
	public static final int REQUEST_DOWNLOAD	= 313;
	public static final int DOWNLOAD_RESULT		= 314;
	public static final int DOWNLOAD_PROGRESS	= 315;			
	public static final int APP_VERSION_REQUEST	= 316;			
	public static final int APP_VERSION_RESPONSE= 317;				
	public static final int SET_SHPRE			= 318;				
	public static final int GET_SHPRE			= 319;				
	public static final int GET_APP_STORE		= 320;				
	public static final int COUNTRY_CODE		= 321;
	public static final int IS_INSTALL_APP		= 322; // 해당 package 명을 전달하여 설치 여부를 받는다.
	public static final int DOWNLOAD_APP		= 323; // 해당 package 의 어플리케이션을 다운로드한다.
	public static final int REQUEST_ADMOB		= 324; // 전면 광고 요청
	public static final int SHOW_ADMOB			= 325;				
	public static final int USER_KEY_ANDROID	= 326; // 사용자 구별키	
			
	public static final int LOGIN_FACEBOOK			= 327; //페이스북 로그인	
	public static final int PURCHASE_BILLING_EX		= 328; // 외부 결제	
	public static final int RANKING_EVENT			= 329; // 랭킹 이벤트
	
	public static final int SHOW_ADMOB_BANNER		= 330; // 애드몹 배너 띄우기
	public static final int HIDE_ADMOB_BANNER		= 331; // 애드몹 배너 데기
	
	public static final int DIALOG_MSG			= 999;				

	/**
	 * Both references are static and set only by setView and setActivity, so the most recently
	 * registered view and activity receive all traffic.
	 */
	private static Cocos2dxGLSurfaceView m_GlSurfaceView;
	private static Larva m_Activity;
	
	public static void setActivity(Larva act) {
		m_Activity = act;
	}
	
	public static void setView(Cocos2dxGLSurfaceView view) {
		m_GlSurfaceView = view;
	}
	
	/**
	 * Most cases use only szArg. arg1 is read only by CMD_SET_ALARM and PURCHASE_BILLING_EX, and
	 * arg2 only by SET_SHPRE. Every case except CMD_MEMINFO, the voice cases, GET_APP_STORE and
	 * EVENT_POPUP_RESULT calls into m_Activity.
	 */
	public static int onCommand(final int cmd, final int arg1, final int arg2, final String szArg) {
		switch(cmd)
		{
		case CMD_MEMINFO:
			Trace.memory(szArg);
			break;
						
		case CMD_PURCHASE:
			Trace.e("++ CMD_PURCHASE");
			Trace.e("++ product_id=" + szArg);
            m_Activity.BuyItem(szArg);
			break;
			
		case CMD_SET_ALARM:
			Trace.e("++ CMD_SET_ALARM");
			Trace.e("++ time =" + arg1 + ",  szArg=" + szArg);
			m_Activity.setAlarmTime(arg1, szArg);			
			break;	
			
		case CMD_RELEASE_ALARM:
			Trace.e("++ CMD_RELEASE_ALARM");
			m_Activity.releaseAlarm();
			break;
			
		case CMD_VOICE_ON:				
			Trace.e("++ CMD_VOICE_ON");
			break;
		case CMD_VOICE_OFF:				
			Trace.e("++ CMD_VOICE_OFF");
			break;	
			
		case GCM_REQUEST_REGISTER_ID:
			Trace.e("++ CMD_GCM_REQUEST");
			m_Activity.getRegisterID();
			break;
			
		case ANDROID_UDID:
			Trace.e("++ CMD_GCM_REQUEST");
			m_Activity.getDeviceID();
			break;
			
		case KAKAO_LINK:
			Trace.e("++ KAKAO_LINK");
			m_Activity.sendKakaoLink(szArg);
			break;
			
		case LOAD_WEBVIEW:
			Trace.e("++ LOAD_WEBVIEW");
			m_Activity.loadWebView(szArg);
			break;
		
		case CALL_FACEBOOK:
			Trace.e("++ CALL_FACEBOOK");
			m_Activity.callFaceBook(szArg);
			break;
			
		case CALL_REVIEW:
			Trace.e("++ CALL_REVIEW");
			m_Activity.callReview(szArg);
			break;
			
		case ANALYTICS_VIEW:
			Trace.e("++ ANALYTICS_VIEW");
			m_Activity.analyticsView(szArg);
			break;
			
		case REQUEST_DOWNLOAD:
			Trace.e("++ REQUEST_DOWNLOAD");
			m_Activity.startDownload(szArg);
			break;
			
		case APP_VERSION_REQUEST:
			Trace.e("++ APP_VERSION_REQUEST");
			m_Activity.getAppVersion();
			break;
			
		case SET_SHPRE:
			Trace.e("++ SET_SHPRE");
			m_Activity.setShpre(arg2, szArg);
			break;
			
		case GET_SHPRE:
			Trace.e("++ GET_SHPRE");
			m_Activity.getShpre(szArg);			
			break;	
			
		case GET_APP_STORE:
			// Returns the store indicator from Larva directly instead of the usual 0.
			return Larva.isWhichAppStore;
			
		case COUNTRY_CODE:
			Trace.e("++ GET_COUNTRY_CD");
			m_Activity.getCountryCD();
			break;
			
		case IS_INSTALL_APP:
			// The int returned by isInstalledApplication is passed back to the caller in place of
			// 0.
			return m_Activity.isInstalledApplication(szArg);
			
		case DOWNLOAD_APP:
			m_Activity.downloadApplication(szArg);
			break;
			
		case REQUEST_ADMOB:
			m_Activity.requestAdmobInterstitial();
			break;
			
		case SHOW_ADMOB:
			m_Activity.displayInterstitialAd();
			break;
			
		case USER_KEY_ANDROID:
			m_Activity.getUserKey();
			break;
		
		case LOGIN_FACEBOOK:
			m_Activity.loginFacebook();
			break;
			
		case PURCHASE_BILLING_EX:
			m_Activity.purchaseExternalBilling(szArg, null, arg1);
			break;
			
		// onCommand does nothing with this code; LarvaWebActivity sends it outward through
		// sendCommand.
		case EVENT_POPUP_RESULT:
			break;
			
		case RANKING_EVENT:
			m_Activity.showRankingEvent(szArg);
			break;
			
		case SHOW_ADMOB_BANNER:
			Trace.e("++ SHOW_ADMOB_BANNER");
			m_Activity.showAdmobBanner();
			break;
			
		case HIDE_ADMOB_BANNER:
			Trace.e("++ HIDE_ADMOB_BANNER");
			m_Activity.hideAdmobBanner();
			break;

		// Codes with no case of their own, such as CMD_ALERT_ALARM, CMD_VOICE_RECOGNIZE,
		// ANALYTICS_EVENT, DOWNLOAD_RESULT, DOWNLOAD_PROGRESS, APP_VERSION_RESPONSE and
		// DIALOG_MSG, land here and return 0.
		default:
			break;
		}
				
		return 0;
	}
	
	public static int sendCommand(final int cmd, final int arg1, final int arg2, final String szArg) {
		// Without a registered GL view the command is dropped, and -1 tells the caller so.
		if (m_GlSurfaceView == null) return -1;
		
		// queueEvent runs the Runnable later on the GL render thread, so the native call never
		// runs on the caller's thread, and a return of 0 means only that the command was queued.
		m_GlSurfaceView.queueEvent(new Runnable(){
			@Override
	    	public void run() {
				callNativeCommand(cmd, arg1, arg2, szArg);
			}
		});

		return 0;
	}
	
	/**
	 * Implemented in the loaded native library; its int result is discarded by the queued
	 * Runnable.
	 */
	private static native int callNativeCommand(int cmd, int arg1, int arg2, String szArg);
}
