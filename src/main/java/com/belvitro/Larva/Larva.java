/*
 * Hosts the native game engine's activity and serves the engine's requests. Public methods act as
 * entry points: several hop to the UI thread with runOnUiThread, and most report back through
 * NativeHelper.sendCommand with a command code, two ints and a string. onCreate requires the
 * static m_iLarva to be set beforehand, and it reads the market selector into isWhichAppStore,
 * which later picks the billing backend, the review link and teardown. For GOOGLE or NAVER a bound
 * billing service returns a buy intent whose result arrives in onActivityResult and is consumed on
 * a worker thread. For TSTORE a plugin payment response is checked over HTTP in ReceiptConfirm and
 * mapped back to an item name. Both paths end by posting MSG_PURCHASE_SUCCESS to mHandler, which
 * passes the item name to native code.
 */
package com.belvitro.Larva;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.Utils.DownloadAsyncTask;
import com.Utils.SimpleStore;
import com.Utils.SystemUtil;
import com.Utils.Trace;
import com.lorvirio.Alarm;
import com.lorvirio.Alarms;
import com.android.vending.billing.IInAppBillingService;
import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.skplanet.dev.guide.helper.ConverterFactory;
import com.skplanet.dev.guide.helper.ParamsBuilder;
import com.skplanet.dev.guide.pdu.Response;
import com.skplanet.dev.guide.pdu.VerifyReceipt;
import com.skplanet.dodo.IapPlugin;
import com.skplanet.dodo.IapResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Its public static fields m_iLarva, m_bRunning and isWhichAppStore are shared across the process,
 * so other classes can read them without a reference to the activity.
 */
public class Larva extends Cocos2dxActivity {
	
	/**
	 * Request code given to startIntentSenderForResult for the billing buy intent;
	 * onActivityResult matches it to parse and consume the purchase.
	 */
	public static final int REQUEST_BUYITEM = 1;
	
	
	public static final String LARVA_ALERT_ACTION = "com.belvitro.larva.action.wakeup";
	/**
	 * Action of the one-shot broadcast set by setAlarmTime. releaseAlarm builds an intent with the
	 * same action and request code 0, so its PendingIntent matches and can be cancelled.
	 */
	public static final String LARVA_PUSH_ACTION = "com.belvitro.larva.action.push";

	/**
	 * Push sender ids; startGCM picks one of the three by package name.
	 */
	public static final String PROJECT_ID = "YOUR_GCM_SENDER_ID";
	public static final String PROJECT_RANK_ID = "YOUR_GCM_RANK_SENDER_ID";
	public static final String PROJECT_GREEN_ID = "YOUR_GCM_GREEN_SENDER_ID";
	
	
	static  {
		// Loads the native library when the class is initialized, before any activity method runs.
		System.loadLibrary("Larva");
	}
	/**
	 * API level compared with Build.VERSION.SDK_INT; 6 is the platform's value for sensor-driven
	 * landscape orientation.
	 */
	public static final int ANDROID_BUILD_GINGERBREAD = 9;
	public static final int SCREEN_ORIENTATION_SENSOR_LANDSCAPE = 6;
	

	/**
	 * Set in onCreate from m_iLarva.getMarket(). InitBilling, BuyItem, callReview and onDestroy
	 * compare it with the three constants below, and any other value takes none of their
	 * store-specific branches.
	 */
	public static int isWhichAppStore;
	public static final int GOOGLE = 0;
	public static final int TSTORE = 1;
	public static final int NAVER = 2;
	
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// m_iLarva is static and must be set before the activity starts; without it the activity
		// closes at once and all setup below is skipped.
		if ( m_iLarva == null ) {
			finish();
			return;
		}
		String path = m_iLarva.getApkExpansionPath();
		if ( path != null && path.length() > 0 )
			Cocos2dxHelper.setApkExpansionPath(path);
		 
		Trace.e(">> onCreate =>"+getPackageName());

		// Must run before InitBilling, which chooses the billing backend from this value.
		isWhichAppStore = m_iLarva.getMarket();
		App.initialize(this);	
		
		
		// Hardware volume keys then act on the music stream, the same stream dispatchKeyEvent
		// adjusts.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		if ( Build.VERSION.SDK_INT >= ANDROID_BUILD_GINGERBREAD )
			setRequestedOrientation(SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

		m_iLarva.setContext(this);
		
		// gcm
		startGCM();
		
		//alarm 등록
		saveAlarm();
		
		NativeHelper.setActivity(this);
		
		InitBilling();
		
		
		// Static flag that stays true from here until onDestroy clears it.
		m_bRunning = true;
		
		// Only creates the interstitial and sets its unit id; nothing loads until
		// requestAdmobInterstitial.
		startAdmobInterstitial(m_iLarva.getAdmobAppId());
		
		
		 //add AdView
        m_adView = new AdView(this);
        m_adView.setAdUnitId("YOUR_ADMOB_BANNER_UNIT_ID");
        m_adView.setAdSize(AdSize.BANNER);
        
        FrameLayout.LayoutParams adViewLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        adViewLayoutParams.leftMargin = 0;
        adViewLayoutParams.topMargin = 0;
        // mFrameLayout is inherited and exists after super.onCreate; the banner is placed at its
        // top-left corner with zero margins.
        mFrameLayout.addView(m_adView, adViewLayoutParams);
        // Starts hidden. showAdmobBanner loads a request and reveals it, and hideAdmobBanner only
        // hides it again.
        m_adView.setVisibility(View.INVISIBLE);
        
	}
	
	
	@Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);        
        // Asks for 5/6/5 red/green/blue bits, no alpha, a 16-bit depth buffer and an 8-bit stencil
        // buffer.
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);        
        NativeHelper.setView(glSurfaceView);
        return glSurfaceView;
    }

	
		
    /**
     * Static implementation hook used throughout; onCreate finishes the activity while it is still
     * null.
     */
    public static iLarva m_iLarva = null;
    private iLarva iLarvaImpl;
	
	/**
	 * Each of these three getters sends a string back under its own command code. If the lookup
	 * throws, the stack trace is printed and null is sent instead.
	 */
	public void getDeviceID()
	{    		
 		String pay = null;
 		try {
 			pay = SystemUtil.getDeviceId(App.getAppContext());
 			Trace.e(">> getDeviceID :: "+pay);
 		} catch (Exception e) {
 			e.printStackTrace();
 		}
 		NativeHelper.sendCommand(NativeHelper.ANDROID_UDID,0,0,pay );
	}		
	
	public void getCountryCD()
	{    		
 		String pay = null;
 		try {
 			pay = SystemUtil.getLocaleCountry(App.getAppContext());
 			Trace.e(">> getCountryCD :: "+pay);
 		} catch (Exception e) {
 			e.printStackTrace();
 		}
 		NativeHelper.sendCommand(NativeHelper.COUNTRY_CODE,0,0,pay );
	}		
	
	public void getUserKey()
	{    		
 		String pay = null;
 		try {
 			// Reads ANDROID_ID from the secure settings table through the activity's content
 			// resolver.
 			pay = Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
 			Trace.e(">> getUserKey :: "+pay);
 		} catch (Exception e) {
 			e.printStackTrace();
 		}
 		NativeHelper.sendCommand(NativeHelper.USER_KEY_ANDROID,0,0,pay);
	}
	

	
	public static boolean m_bRunning = false;
	
	private String appId = "YOUR_TSTORE_APP_ID";
	private String pid = "";
	private String mRequestId;
	
	public static final int MSG_PURCHASE_SUCCESS 	= 1000;
	public static final int MSG_PURCHASE_FAIL 		= 1001;
	
	/**
	 * Created on the thread that builds the activity, so purchase results posted from the consume
	 * thread or from ReceiptConfirm reach native code on that thread. Only MSG_PURCHASE_SUCCESS is
	 * handled, and its object is the item name.
	 */
	private Handler mHandler = new Handler() 
    {
        public void handleMessage(Message msg)  
        {        
            switch (msg.what) 
            {  
                case MSG_PURCHASE_SUCCESS:
                	String pid = (String)msg.obj;
                	NativeHelper.sendCommand(NativeHelper.CMD_PURCHASE,0,0, pid);
                    break;
            }
        }
    };

	/**
	 * Receives progress from requestPayment. what 101 carries a Response and starts receipt
	 * verification, and what 200 carries text shown as a toast. what 100 matches neither branch,
	 * so those messages are dropped.
	 */
	private Handler mUiHandler = new Handler() 
	{
		@Override
		public void handleMessage(Message msg) 
		{
			if(msg.what == 101)
			{
				Response response = (Response)msg.obj;
				
				// If a put throws, the exception is printed and the partly filled object is still
				// sent.
				JSONObject json = new JSONObject();
		    	try {
					json.put("appid", appId);
					json.put("txid", response.result.txid);
					json.put("signdata", response.result.receipt);
				} catch (JSONException e) {
					e.printStackTrace();
				}
		    	
				ReceiptConfirm rc = new ReceiptConfirm();
				rc.execute(new String[] {json.toString()});
			}	
			else if(msg.what == 200)
			{
				Toast.makeText(Larva.this, (String)msg.obj, Toast.LENGTH_SHORT).show();
			}
		}
	}; 
	
	/**
	 * Receipt verification task: doInBackground posts the JSON body and returns the response text,
	 * then onPostExecute maps the store product id back to an item name.
	 */
	private class ReceiptConfirm extends AsyncTask<String, Void, String>
	{	
		/**
		 * Copies the stream one byte at a time until read returns -1; toString decodes the bytes
		 * with the platform default charset.
		 */
		final String convertStreamToString(InputStream is) throws IOException {
			ByteArrayOutputStream out = new ByteArrayOutputStream();	
			int data = is.read();
			while( data != -1)
			{
				out.write(data);
				data = is.read();
			}

			return out.toString();
		}

		@Override
		protected void onPostExecute(String result)
		{
			// Null or empty means the request failed somewhere in doInBackground, and nothing is
			// granted.
			if ( TextUtils.isEmpty(result) ) {
				
				Trace.d("Failed to request to verify receipt.");
				
			} else {

				Trace.d(">>>> Tstore 구매성공");

				// The parsed receipt is only logged; the grant below depends on a non-empty
				// response, not on its fields.
				VerifyReceipt verifyReceipt = ConverterFactory.getConverter().fromJson2VerifyReceipt(result);
				
				Trace.d(verifyReceipt.toString());

				// Reads the pid field that BuyItem set, so it reflects the latest TSTORE request.
				// This table is the inverse of the one in BuyItem, and the two must change
				// together. An id not listed leaves the name empty, and the empty name is still
				// sent.
				String google_pid = "";

				// coin
				if(pid.equals("0910018877"))
					google_pid = "larva_coin_1500";
				else if(pid.equals("0910018878"))
					google_pid = "larva_coin_4800";
				else if(pid.equals("0910018879"))
					google_pid = "larva_coin_15000";
				else if(pid.equals("0910018880"))
					google_pid = "larva_coin_62000";
				else if(pid.equals("0910018881"))
					google_pid = "larva_coin_140000";
				else if(pid.equals("0910020983"))
					google_pid = "larva_coin_double";

				// star
				else if(pid.equals("0910022101"))
					google_pid = "larva_star_15";
				else if(pid.equals("0910022102"))
					google_pid = "larva_star_48";
				else if(pid.equals("0910022104"))
					google_pid = "larva_star_150";
				else if(pid.equals("0910022106"))
					google_pid = "larva_star_620";
				else if(pid.equals("0910022108"))
					google_pid = "larva_star_1400";

				else if(pid.equals("0910022183"))
					google_pid = "larva_coin_bonus_18000";
				else if(pid.equals("0910022185"))
					google_pid = "larva_coin_bonus_83000";
				else if(pid.equals("0910022186"))
					google_pid = "larva_star_bonus_200";
				else if(pid.equals("0910022187"))
					google_pid = "larva_star_bonus_830";

				else if(pid.equals("0910022179"))
					google_pid = "larva_coin_sale_15000";
				else if(pid.equals("0910022180"))
					google_pid = "larva_coin_sale_62000";
				else if(pid.equals("0910022181"))
					google_pid = "larva_star_sale_150";
				else if(pid.equals("0910022182"))
					google_pid = "larva_star_sale_620";				

				// Handed to mHandler, which passes the item name to native code.
				Message msg=new Message();
				msg.what=MSG_PURCHASE_SUCCESS;
				msg.obj= google_pid;
				mHandler.sendMessage(msg);
			}			
			
		}
		
		
		@Override
		protected String doInBackground(String... params)
		{
			HttpClient client = new DefaultHttpClient();
			
			// Fixed endpoint; the request body is params[0], the JSON built in mUiHandler.
			String DEV_SERVER_URL = "https://iapdev.tstore.co.kr/digitalsignconfirm.iap";
			
			HttpPost httpPostRequest = new HttpPost(DEV_SERVER_URL);
			
			try {
				// If encoding fails, the request goes out without a body.
				StringEntity se = new StringEntity(params[0], "UTF-8");
				httpPostRequest.setEntity(se);
				httpPostRequest.setHeader("Content-type", "application/json");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			
			HttpResponse resp;

			try {
				resp = client.execute(httpPostRequest);
				
				// Only HTTP 200 with a non-null entity yields a result; every other status and
				// every caught exception falls through to null.
				if(resp.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
					
					HttpEntity respEntity = resp.getEntity();
					
					if(respEntity != null){
						
						try {
							
							InputStream ins = respEntity.getContent();
							
							return convertStreamToString(ins);
									
						} catch (IllegalStateException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			return null;
		}
	}
	
	
	public void startDownload( final String url )
	{
		// The download task is created and executed on the UI thread, where AsyncTask expects to
		// be started.
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				DownloadAsyncTask downloadTask = new DownloadAsyncTask();
				downloadTask.execute(new String[] { url, "1", "1" });
			}
		});
	}


	/**
	 * Sends versionCode as a decimal string. If the app's own package cannot be found, nothing is
	 * sent.
	 */
	public void getAppVersion()
	{
		try
        {   	  
      	  PackageManager pm 		= getPackageManager();
      	  PackageInfo pi 			= pm.getPackageInfo(getPackageName(), 0); 
      	  int ver 					= pi.versionCode;
            	
	      NativeHelper.sendCommand(NativeHelper.APP_VERSION_RESPONSE,0,0, String.valueOf(ver));
            	
        }
        catch (PackageManager.NameNotFoundException e) 
        {}
	}
	
	
	// setShpre
	public void setShpre(int ivalue, String cmd )
 	{
		// Values are stored as strings, so a later getShpre for the same key returns "1" for
		// ivalue 1.
		String value = String.valueOf(ivalue);	
		
		SimpleStore.save(cmd, value);
		
		// The Alarm key also switches the three daily alarms: any nonzero value enables them and 0
		// disables them.
		if(cmd.equals("Alarm"))
		{
			for (int i = 0; i < 3; i++) 
			{
				Alarms.enableAlarm(this, alarmId[i], ivalue != 0 );
			}
			
		}
 	}
	
	// getShpre
 	public void getShpre( String cmd ) {		

 		String pay = SimpleStore.get(cmd);
 			
 		NativeHelper.sendCommand( NativeHelper.GET_SHPRE, 0, 0, pay );
	}
 	
 	/**
 	 * Parallel arrays indexed 0 to 2, so index i is alarm alarmId[i] at alarmHour[i]:alarmMin[i];
 	 * for example, index 1 is id "1" at 15:00. setShpre and saveAlarm both loop over exactly three
 	 * entries.
 	 */
 	public static int[] alarmHour 				= { 11, 15, 19 };
 	public static int[] alarmMin   				= { 0, 0, 0 };
 	public static String[] alarmId  				= { "0", "1",  "2" };
 	
 	
 	/**
 	 * Called from onCreate on every launch. It is skipped when the stored Alarm value is "0",
 	 * which setShpre writes when it is given 0.
 	 */
 	private void saveAlarm()
 	{
 		if ( SimpleStore.get("Alarm").equals("0") )
 			return;
 		
		// One DaysOfWeek object is shared by all three alarms.
		Alarm.DaysOfWeek dow = new Alarm.DaysOfWeek(0);

		// 3 alarms
 		for (int i = 0; i < 3; i++) 
		{
	 		Alarm alarm = new Alarm();

	 		alarm._id = alarmId[i];
			alarm.hour 			= alarmHour[i];
			alarm.minutes 		= alarmMin[i];
			alarm.daysOfWeek 	= dow;
			alarm.label = "";
			
			Alarms.addAlarm(this, alarm);
		}
	}
 	

 	/**
 	 * Schedules one wake-up broadcast carrying paramStr and replaces any earlier one, since cancel
 	 * removes a PendingIntent with the same action and request code and extras take no part in
 	 * that match. timeSec counts seconds from now: 3600 puts the trigger 3,600,000 ms after the
 	 * current wall-clock time.
 	 */
 	public void setAlarmTime(long timeSec, String paramStr)
	{
	 	Trace.e(">> setAlarmTime str="+paramStr+"<<");
	 	
	 	AlarmManager am = (AlarmManager)getSystemService(ALARM_SERVICE);
	 	Intent intent = new Intent(LARVA_PUSH_ACTION); //어떤 동작을 수행할 것인지를 묵시적 호출로 처리한다. 
        intent.putExtra("param_str", paramStr);
        PendingIntent sender = PendingIntent.getBroadcast(this,0, intent,0);
        //기존에 등록되어 있는 알람을 해제한다.
        
        am.cancel(sender);
        //타이머 설정(timeSec초 후에 알람 발생)
        long firstTime = System.currentTimeMillis();
        firstTime += 1000*timeSec;
        // RTC_WAKEUP uses wall-clock time and wakes the device when it fires.
        am.set(AlarmManager.RTC_WAKEUP, firstTime , sender);
	}
	
 	/**
 	 * Builds the same action and request code without the extra, which still matches the
 	 * PendingIntent from setAlarmTime.
 	 */
 	public void releaseAlarm()
	{
		AlarmManager am = (AlarmManager)getSystemService(ALARM_SERVICE);
		Intent intent = new Intent(LARVA_PUSH_ACTION); 
        PendingIntent sender = PendingIntent.getBroadcast(this,0, intent,0);
        am.cancel(sender);
	}
	
	
	public void sendKakaoLink(String member)
	{
		 int nMaxSeq =99999;
		 // Math.random() lies in [0,1), so the product truncates to 0..99998 and the sequence
		 // falls in 10000..109998.
		 int rndseq  =(int)(Math.random()*nMaxSeq)+10000;
		 
		 String imageSrc = "http://www.gamesite.example/front/common/images/logo_kakaotalk_161x114.png";
		 String msgUrl = "http://www.gamesite.example/front/event/download.etb?member="+member+"&random_seq="+rndseq+"&event_no=5";
		 String msg = "[마이라바] 최강 콤비, 옐로우, 레드의 슬랩스틱 코믹 액션과 통통 튀는 사운드를 통해 즐기는 느낌 충만! 코믹육성게임! ”마이라바” 매주 진행되는 이벤트와 격한 재미에 “마이라바” 저와 함께 즐겨보지 않을래요?\n"+msgUrl;
		 KaLink.sendKakaoLink(msg, imageSrc) ;
	}
	
	
	/**
	 * Sends the same message text as sendKakaoLink, but with the caller's URL after a download
	 * label; being static, it needs no activity instance.
	 */
	public static void sendKakaoLink_web(String url)
	{
		 String imageSrc = "http://www.gamesite.example/front/common/images/logo_kakaotalk_161x114.png";
		 String msg = "[마이라바] 최강 콤비, 옐로우, 레드의 슬랩스틱 코믹 액션과 통통 튀는 사운드를 통해 즐기는 느낌 충만! 코믹육성게임!”마이라바” 매주 진행되는 이벤트와 격한 재미에 “마이라바” 저와 함께 즐겨보지 않을래요? \n 마이라바 다운로드 : \n";
		 msg += url;
		 KaLink.sendKakaoLink(msg, imageSrc) ;
	}
		
	
	// event web view
	@SuppressLint("SetJavaScriptEnabled")
	public void loadWebView( final String url )
	{
		// startEventActivity runs on the UI thread, since this method may be called from another
		// thread.
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				
				m_iLarva.startEventActivity(Larva.this, url);
			}
		});
	}


	/**
	 * Opens the URL with ACTION_VIEW. A missing handler or a bad URL is caught and printed.
	 */
	public void callFaceBook(String url)
    {
    	 try 
         {            	
         	Trace.d("++ url="+url);
             Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
             startActivity(i);
         }
         catch(Exception e)
         {
         	e.printStackTrace();
         }        
     }	
	
	
	public void callReview(String url)
    {
    	
    	 // The link is chosen by isWhichAppStore; GOOGLE and NAVER build it from this package
    	 // name, TSTORE uses a fixed link, and any other value opens nothing.
    	 String packageName = getPackageName();
    	 Intent marketLaunch = new Intent(Intent.ACTION_VIEW);
		
		 if(isWhichAppStore == Larva.GOOGLE)
		 {
			try
			{
				
		    	 marketLaunch.setData(Uri.parse("market://details?id="+packageName));
				 startActivity(marketLaunch);
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		 } 
		 else if(isWhichAppStore == Larva.NAVER)
		 {
			try
			{
		    	 marketLaunch.setData(Uri.parse("appstore://store?packageName="+packageName));
				 startActivity(marketLaunch);
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		 } 
		 else if(isWhichAppStore == Larva.TSTORE)
		 {
			 try
			 {
				 marketLaunch.setData(Uri.parse("http://tsto.re/0000665603"));
				 startActivity(marketLaunch);
			 }
			 catch (Exception e)
			 {
				 e.printStackTrace();
			 }
		 }
      }
    
	public void analyticsView(String view)
	{
		m_iLarva.trackView(view);
	}

    
    /**
     * Volume keys are consumed for both down and up events because flag stays true, but only the
     * down event changes the music volume, one step with the system volume UI shown. Every other
     * key goes through normal dispatch, and its result is returned.
     */
    @Override
    public boolean dispatchKeyEvent ( KeyEvent event )
	{
	    int    action  = event.getAction();
	    int    keyCode = event.getKeyCode();

	    boolean flag = true;
	    
		Trace.d(">> dispatchKeyEvent action="+action+", keycode="+keyCode);
		
        AudioManager audio = (AudioManager)getSystemService(AUDIO_SERVICE);
        
	    switch (keyCode)
	    {
	    	case KeyEvent.KEYCODE_VOLUME_UP:
	            if( action==KeyEvent.ACTION_DOWN )
	            	audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
	        break;
	    	case KeyEvent.KEYCODE_VOLUME_DOWN:
	            if( action==KeyEvent.ACTION_DOWN )
	            	audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
	        break;    
	        default:
	            flag = super.dispatchKeyEvent( event );
	        break;
	    }
	    
	    return flag;
	}
    
	
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		return super.onKeyDown(keyCode, event);
	}
	
	protected void onNewIntent(Intent intent) 
	{
		Trace.e(">> onNewIntent");
		super.onNewIntent(intent);
	}
	
    @Override
    protected void onDestroy() {
    	
    	Trace.e(">> onDestroy");
    	// Only the TSTORE path created mPlugin, so only that path calls exit; a failure there is
    	// printed and teardown continues.
    	if(isWhichAppStore ==  Larva.TSTORE )
    	{
        	try {
        		mPlugin.exit();
        	} catch (Exception e) {
        		e.printStackTrace();
        	}
    	}
    	
    	m_bRunning = false;
    	
    	// mService is non-null only between onServiceConnected and onServiceDisconnected.
    	if (mService != null) {
            unbindService(mServiceConn);
        }

        
        super.onDestroy();
    }

	
	// ============================================
	// google item
	// ============================================
	
	
	// check CODE
	private static final int DIALOG_CANNOT_CONNECT_ID = 1;
	private static final int DIALOG_BILLING_NOT_SUPPORTED_ID = 2;

	/**
	 * Billing binder delivered asynchronously through mServiceConn. purchaseItemGoogle and
	 * consumePurchaseGoogle call it directly, so the connection must have completed first.
	 */
	private IInAppBillingService mService;
		
    /**
     * GOOGLE and NAVER both bind the same billing service package, while TSTORE obtains the
     * payment plugin with the "release" argument instead.
     */
    private void InitBilling() {
    	
    	if(isWhichAppStore ==  Larva.GOOGLE || isWhichAppStore ==  Larva.NAVER )
    	{
            Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
            serviceIntent.setPackage("com.android.vending");
            bindService(serviceIntent, mServiceConn, BIND_AUTO_CREATE);
    	}
    	else if(isWhichAppStore ==  Larva.TSTORE )
    	{
    		mPlugin = IapPlugin.getPlugin(this, "release");
    	}
    }

    
	/**
	 * Set only on the TSTORE path of InitBilling; requestPayment and onDestroy use it.
	 */
	private IapPlugin mPlugin;
	
	
    // select buy
    public void BuyItem( String item_name) {
    	
    	// For Google market ver
    	if(isWhichAppStore ==  Larva.GOOGLE || isWhichAppStore ==  Larva.NAVER )
    	{
	    	// purchaseItemGoogle returns true on failure, so the dialog appears only when the buy
	    	// intent could not be started.
	    	if(purchaseItemGoogle(item_name))
	    	{
	       		showDialog(DIALOG_BILLING_NOT_SUPPORTED_ID);
			}
    	}
    	// For TStore ver
    	else if(isWhichAppStore ==  Larva.TSTORE )
    	{
    		// pid
    		if(item_name.equals("larva_coin_1500"))
				pid = "0910018877";
			else if(item_name.equals("larva_coin_4800"))
				pid = "0910018878";
			else if(item_name.equals("larva_coin_15000"))
				pid = "0910018879";
			else if(item_name.equals("larva_coin_62000"))
				pid = "0910018880";
			else if(item_name.equals("larva_coin_140000"))
				pid = "0910018881";
			else if(item_name.equals("larva_coin_double"))
				pid = "0910020983";
			
			// star
			else if(item_name.equals("larva_star_15"))
				pid = "0910022101";
			else if(item_name.equals("larva_star_48"))
				pid = "0910022102";
			else if(item_name.equals("larva_star_150"))
				pid = "0910022104";
			else if(item_name.equals("larva_star_620"))
				pid = "0910022106";
			else if(item_name.equals("larva_star_1400"))
				pid = "0910022108";
			
			// 보너스
			else if(item_name.equals("larva_coin_bonus_18000"))
				pid = "0910022183";
			else if(item_name.equals("larva_coin_bonus_83000"))
				pid = "0910022185";
			else if(item_name.equals("larva_star_bonus_200"))
				pid = "0910022186";
			else if(item_name.equals("larva_star_bonus_830"))
				pid = "0910022187";
			
			// 할인
			else if(item_name.equals("larva_coin_sale_15000"))
				pid = "0910022179";
			else if(item_name.equals("larva_coin_sale_62000"))
				pid = "0910022180";
			else if(item_name.equals("larva_star_sale_150"))
				pid = "0910022181";
			else if(item_name.equals("larva_star_sale_620"))
				pid = "0910022182";
			
    		// A name not in the table leaves pid at its previous value (empty before the first
    		// match), and that value is still requested.
    		Trace.d(">>>>>>>>> BuyItem for Tstore pid :: "+pid);
    		requestPayment(pid);
    	}
	}
	
    /**
     * Starts a TSTORE payment and returns true when the plugin's bundle holds a non-empty req.id,
     * which is kept in mRequestId. The callback reports through mUiHandler: result code "0000"
     * forwards the Response as what 101 for verification, any other code posts toast text as what
     * 200, and diagnostics go out as what 100.
     */
    private boolean requestPayment(String pid) {
		
		boolean result = false;
		
		String parameter = makeRequest(pid);
		
		mUiHandler.obtainMessage(100, parameter).sendToTarget();
		
		Bundle bundle = mPlugin.sendPaymentRequest(parameter, new IapPlugin.RequestCallback() {
			
			@Override
			public void onResponse(IapResponse data) {

				// A null response or one with no content is reported and goes no further.
				if(data == null || data.getContentLength() <= 0){
					
					mUiHandler.obtainMessage(100, "onResponse() response data is null").sendToTarget();
					
				} else {
					
					Response response = ConverterFactory.getConverter().fromJson(data.getContentToString());
					// An unparseable body yields a null Response, and only a diagnostic is posted.
					if ( response == null ) {
						// invalid response data.
						mUiHandler.obtainMessage(100, "onResponse() invalid response data").sendToTarget();
					
					} else {
						StringBuffer sb = new StringBuffer("onResponse() \n");
						sb.append("From:"+data.getContentToString()).append("\n");
						sb.append("To:"+response.toString());
						mUiHandler.obtainMessage(100, sb.toString()).sendToTarget();

						if( !response.result.code.equals("0000") ) {
							mUiHandler.obtainMessage(200, "Failed to request to purchase a item").sendToTarget();
						} else {
							mUiHandler.obtainMessage(101, response).sendToTarget();
						}
					}
				}
			}
			
			@Override
			public void onError(String reqid, String errcode, String errmsg) {
				mUiHandler.obtainMessage(100, "onError() identifier:"+reqid+" code:"+errcode+" msg:"+errmsg).sendToTarget();
			}
		});
		
		if (bundle != null) {
			
			mRequestId = bundle.getString("req.id");
			
			if(mRequestId == null || mRequestId.length() == 0) {
				
				result = false;
				
			} else {
				
				result = true;
			}
		}
		
		return result;
	}
	
	/**
	 * Builds the plugin request: appid is trimmed and upper-cased, product_id is trimmed, and
	 * product_name, tid and bpinfo are sent empty.
	 */
	private String makeRequest(String pid) {
		
		ParamsBuilder pb = new ParamsBuilder();
		pb.put("appid", appId.trim().toUpperCase())
		  .put("product_id", pid.trim());
		
		pb.put("product_name", "");
		pb.put("tid", "");
		pb.put("bpinfo", "");
		
		return pb.build();
	}

    /**
     * Sets mService when the billing service binds and clears it when the connection drops; both
     * callbacks run on the main thread.
     */
    ServiceConnection mServiceConn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mService = IInAppBillingService.Stub.asInterface(service);
        }
    };
	 
	// onActivity Result
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	 super.onActivityResult(requestCode, resultCode, data);
    	 // Dispatches on request code, and each branch sends its own command to native code;
    	 // results for any other code are ignored.
    	 if(requestCode == NativeHelper.LOGIN_FACEBOOK)
         {
         	if (resultCode == RESULT_OK) 
             {
         		Trace.d(">> login success");
         		
         		String userEmail        = data.getStringExtra("userEmail");
         		String userKey        	= data.getStringExtra("userKey");
         		
         		NativeHelper.sendCommand(NativeHelper.LOGIN_FACEBOOK,userEmail.length(),userKey.length(), userEmail+"|"+userKey );
            } 
         	else
            {
         		// A cancelled or failed login is reported as -1, -1 and an empty string.
         		NativeHelper.sendCommand(NativeHelper.LOGIN_FACEBOOK,-1,-1, "" );
            } 
         }
         else if(requestCode == NativeHelper.PURCHASE_BILLING_EX)
         {
         	if (resultCode == RESULT_OK) 
            {
         		String trxId        		= data.getStringExtra("trxID");
         		int    amount  				= data.getIntExtra("amount",0);
         		Trace.d(">> purchase success trxid="+trxId+", amount="+amount);
         		
         		// amount defaults to 0 when the extra is absent.
         		NativeHelper.sendCommand(NativeHelper.PURCHASE_BILLING_EX,amount,0, trxId );
            } 
         	else
            {
         		NativeHelper.sendCommand(NativeHelper.PURCHASE_BILLING_EX,-1,-1, "" );
            } 
         }
         else if(requestCode == NativeHelper.RANKING_EVENT)
         {
        	// resultCode is copied to a final local so the delayed runnable can read it. The reply
        	// goes out 300 ms later, as 1 for RESULT_OK and 0 otherwise.
        	final int result = resultCode;
         	(new Handler()).postDelayed(new Runnable() {
        			
			@Override
			public void run() {
				if (result == RESULT_OK) 
	             {
					Trace.d(">> attend ranking ");
	         		
	         		NativeHelper.sendCommand(NativeHelper.RANKING_EVENT,1,0, "" );
	            } 
	         	else
	            {
	         		NativeHelper.sendCommand(NativeHelper.RANKING_EVENT,0,0, "" );
	            } 
			}
		}, 300);
         	
         	
            
         } 
         else if ( requestCode == REQUEST_BUYITEM )
         {
        	 
        	 // These extras are only logged; the branch below depends on resultCode.
        	 int responseCode 		= data.getIntExtra("RESPONSE_CODE", 0);
        	 Trace.e("inapp :: responseCode = " + responseCode);
             String purchaseData 	= data.getStringExtra("INAPP_PURCHASE_DATA");
             Trace.e("inapp :: purchaseData received = " + (purchaseData != null));
             String dataSignature 	= data.getStringExtra("INAPP_DATA_SIGNATURE");
             Trace.e("inapp :: dataSignature = " + dataSignature);
             Trace.e("inapp :: resultCode = " + resultCode);

             if (resultCode == RESULT_OK) 
             {
            	 
            	 
	             try 
	             {
					// productId is the item name passed on to native code, and purchaseToken is
					// what consumePurchase needs. A parse failure is logged, and nothing is
					// consumed or granted.
					JSONObject jo = new JSONObject(purchaseData);							 
					
					String sku 				= jo.getString("productId");
					Trace.e("You have bought the " + sku + ". Excellent choice,  adventurer!");
					String token 			= jo.getString("purchaseToken");
					Trace.e("token received");
					
					consumePurchaseGoogle( token,sku );
					
	             }
	             catch (JSONException e)
	             {
	            	 Trace.e("Failed to parse purchase data.");
	            	 e.printStackTrace();
	             }
             }
         }
     }
    
	/**
	 * Requests a buy intent for an in-app product with billing API version 3 and developer payload
	 * "belvitro_" plus the id, then launches it under REQUEST_BUYITEM. Returns true when a
	 * RemoteException or SendIntentException was caught, false otherwise.
	 */
	public boolean purchaseItemGoogle(String prodId)
	{
		boolean bError = false;
		try 
		{
			Bundle buyIntentBundle = mService.getBuyIntent(3, 
					getPackageName(), 
					prodId, 
					"inapp", "belvitro_"+prodId);
			PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
			startIntentSenderForResult(pendingIntent.getIntentSender(),
			        REQUEST_BUYITEM, new Intent(), Integer.valueOf(0), Integer.valueOf(0),
			        Integer.valueOf(0));
		}
		catch (RemoteException e) 
		{
				e.printStackTrace();
			bError = true;
		}
		catch (IntentSender.SendIntentException e)
		{
			e.printStackTrace();
			bError = true;
		}
		
		return bError;
	}
	
	
	
	
		
	// 아이템 구매 consume
	private void consumePurchaseGoogle( final String token,final String pid)
	{
		
		// The consume call goes over the binder, so it runs on a new thread. Its response code is
		// only logged, and MSG_PURCHASE_SUCCESS is posted whenever the call returns without a
		// RemoteException.
		new Thread(new Runnable() {
			@Override
			public void run() {
			    
				try 
				{
					int response = mService.consumePurchase(3, getPackageName(), token);
					
					Trace.e(" respons = "+response);
					
					Message msg=new Message();
					msg.what=MSG_PURCHASE_SUCCESS;
					msg.obj=pid;
					mHandler.sendMessage(msg);
				}
				catch (RemoteException e)
				{
					e.printStackTrace();
				}
				
			}

		}).start();
	}
	
	
	
	// check by package
	public int isInstalledApplication(String packageName) 
    {
		// Returns 1 when the package's application info can be found and 0 when it cannot.
		int result = 0;
		PackageManager packageManager = getPackageManager();
		
        try 
        {
            packageManager.getApplicationInfo(packageName,
                    PackageManager.GET_META_DATA);
            
            result = 1;
        } 
        catch (PackageManager.NameNotFoundException e) 
        {
            e.printStackTrace();
        }
        
        return result;
    }
	
	public void downloadApplication(final String pkgname) 
    {
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				
				Intent marketLaunch = new Intent(Intent.ACTION_VIEW);
		        
		        try 
		        {
		        	// Opens the store page for pkgname; a missing handler is caught and printed.
		        	marketLaunch.setData(Uri.parse("market://details?id="+pkgname));
		        	startActivity(marketLaunch);
				} 
				catch (Exception e) 
				{
					e.printStackTrace();
				}
			}
		});
			
    }
	
	
	private void startGCM()
	{
		// GCM
		try
		{
			// These checks throw when push is unsupported on the device or the manifest is not set
			// up for it, and the catch below then skips registration.
			GCMRegistrar.checkDevice(Larva.this);
			GCMRegistrar.checkManifest(Larva.this);
			
			final String regId = GCMRegistrar.getRegistrationId(Larva.this);
			String pakStr = getPackageName();
			
			Trace.e("Exist Registration Id = "+regId.length() + pakStr);
			
			// Registers only when no id is stored yet. The sender id depends on the package name,
			// and any other package does not register at all.
			if (regId.equals("")) 
			{
	    		 if(pakStr.equals("com.belvitro.Larva"))
	    		 {
	    			 GCMRegistrar.register(Larva.this, PROJECT_ID);
	    		 }
	    		 else if(pakStr.equals("com.belvitro.mylarva"))
	    		 {
	    			 GCMRegistrar.register(Larva.this, PROJECT_RANK_ID);
	    		 }
	    		 else if(pakStr.equals("com.greenlamp.MyLarva"))
	    		 {
	    			 GCMRegistrar.register(Larva.this, PROJECT_GREEN_ID);
	    		 }
			}
		}
		catch(Exception e)
		{
				Trace.e("Not Exist Registration Id");
		}
		
	}
	
	
	public void getRegisterID()
	{
		//이미등록되어 있는 경우에는 기존에 등록되어 있는 ID 값을 리턴한다.
		
		try
		{
			String regId = GCMRegistrar.getRegistrationId(Larva.this);
			
			// A null id is sent as an empty string, as is the result of any exception below.
			if(regId == null) 
				regId = "";
			
			NativeHelper.sendCommand(NativeHelper.GCM_REQUEST_REGISTER_ID,0,0,regId);
		}
		catch (Exception e) 
		{	
			NativeHelper.sendCommand(NativeHelper.GCM_REQUEST_REGISTER_ID,0,0,"");
		}	
	}

	// ============================================
	// AD
	// ============================================
	
	private AdView m_adView;
	private InterstitialAd m_adInterstitial;
	
	private void startAdmobInterstitial(String appId)
	{
		// Create a InterstitialAd and set the adUnitId
		m_adInterstitial = new InterstitialAd(this);
		// The unit id comes from m_iLarva.getAdmobAppId() in onCreate. requestAdmobInterstitial
		// and displayInterstitialAd use this object, so onCreate must have run first.
		m_adInterstitial.setAdUnitId(appId);
	}
	
	
	 public void requestAdmobInterstitial()
	 {
		Trace.e(">>requestAdmobInterstitial");
		 
		runOnUiThread(new Runnable() {
			public void run() {
			
		   	try
		   	{
		    	AdRequest adRequest = new AdRequest.Builder().build();
		    	m_adInterstitial.loadAd(adRequest);
		    	
		    	// The listener is attached after loadAd and only logs load success or the failure
		    	// code.
		    	m_adInterstitial.setAdListener(new AdListener() 
				{
					@Override
					public void onAdLoaded() {
						 Log.e("Admob", "onAdLoaded()");
					}
			
					@Override
					public void onAdFailedToLoad(int errorCode) 
					{
						Log.e("Admob", "onAdFailedToLoad =>"+errorCode);
					}
				});
		    	}
				catch(Exception e)
				{
					e.printStackTrace();
				}
		       
			}
		});
	 }
	 
	 public void displayInterstitialAd()
    {     
		 Trace.e(">>displayInterstitialAd");
		 
		 runOnUiThread(new Runnable() {
			public void run() {
			try
			{
				// Shows only an ad that has finished loading; otherwise the call does nothing.
				if (m_adInterstitial != null && m_adInterstitial.isLoaded() )
				{
					 Log.e("Admob", "m_adInterstitial.show();");
					m_adInterstitial.show();
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			}
			});
    }
	 
	 public void showAdmobBanner()
	 {
		 
		 Trace.e(">>showAdmobBanner");
		 
		 runOnUiThread(new Runnable() {
			public void run() {
			try
			{
		        // Load ads into Banner Views
		        AdRequest adRequest = new AdRequest.Builder().build();
		        // Each call issues a fresh request before making the banner visible.
		        m_adView.loadAd(adRequest);
				
				m_adView.setVisibility(View.VISIBLE);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			}
			});
	 }
	 
	 public void hideAdmobBanner()
	 {
		 runOnUiThread(new Runnable() {
			public void run() {
			try
			{
				// Only hides the view; it keeps its loaded ad until showAdmobBanner requests
				// again.
				m_adView.setVisibility(View.INVISIBLE);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			}
			});
	 }
	 
	 public void loginFacebook()
	 {
		 runOnUiThread(new Runnable() {
			 public void run() {
				 // Login is delegated to m_iLarva on the UI thread with this activity as its host.
				 m_iLarva.loginFacebook(Larva.this);
			 }
		 });
	 }
	 
	public void purchaseExternalBilling(final String uid, final String itemId, final int mcCount)
	{
		runOnUiThread(new Runnable() {
			public void run() {
				// Billing is delegated to m_iLarva on the UI thread; the user id, item id and
				// count are passed on unchanged.
				m_iLarva.purchaseExternalBilling(Larva.this, uid, itemId, mcCount);
			}
		});
	}
	 
	 
	 public void showRankingEvent(final String url)
	 {
		 runOnUiThread(new Runnable() {
			 public void run() {
				 // The ranking screen is started by m_iLarva on the UI thread with the given URL.
				 m_iLarva.startRankingActivity(Larva.this, url);
			 }
		 });
	 }

}
