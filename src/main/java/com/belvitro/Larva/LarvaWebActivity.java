/*
 * Shows a series of popup pages in a WebView, one at a time, from a ';'-separated "param_url"
 * extra. When a page finishes or fails to load, the "no more today" row appears, and OK records
 * that checkbox for the current page and moves on. After the last page, it builds one Y or N entry
 * per page and sends it to native code as EVENT_POPUP_RESULT through NativeHelper.sendCommand,
 * then finishes. Links to the listed pages' hosts stay in the WebView, and other links open
 * outside it.
 */
package com.belvitro.Larva;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.Utils.Trace;

public class LarvaWebActivity extends Activity {

	WebView					m_webView;
	ProgressBar				m_progress;
	FrameLayout				m_TodayView;
	boolean					isTodayChecked = false; 
	String[]				address;
	boolean[]				check_result;
	int						url_count = 0;
	int						url_index = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_webview);
		
		TextView tv = findViewById(R.id.textView1);
		tv.setText(R.string.no_more_today);
		Button button = findViewById(R.id.btn_ok);
		button.setText(R.string.close);
		
		
		String param = getIntent().getStringExtra("param_url");
		// String.split drops trailing empty pieces, so "a;b;" gives two pages, a and b.
		address = param.split(";");
		url_count = address.length;
		
		if(url_count == 0)
		{
			Trace.e("++ not found url");
		}
		else
		{			
			Trace.d("++ url_count=" + url_count);
			url_index = 0;
			check_result = new boolean[url_count];
			// One flag per page; a flag left false becomes N in the result.
			for(int i=0; i<url_count; i++) check_result[i] = false;
			
			
			WindowManager.LayoutParams lp = getWindow().getAttributes();	
			lp.flags &= ~WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
			getWindow().setAttributes(lp);

			m_TodayView = findViewById(R.id.rl_today);
			isTodayChecked = false;
			
			Button btnOk = findViewById(R.id.btn_ok);
			btnOk.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Clicks are ignored while the row is hidden, that is, until the current page
					// has finished or failed loading, so a page cannot be skipped before it
					// appears.
					if(m_TodayView.getVisibility() == View.VISIBLE)
					{
						

						if(isTodayChecked 
								&& url_index < check_result.length)
						{
							check_result[url_index] = true;
						}						
						url_index++;

						//마지막 페이지
						if (url_index >= url_count) {		                    
		                    String result = "";

							for(int i=0; i<url_count; ++i) {
								String idx = "";
								
								//형식=URL페이지;
								//파라미터가 존재할때만 idx 를 구한다.
								if(address[i].indexOf('?') > 0) {
									String[] urlParts = address[i].split("\\?");
									for (String part : urlParts) {
										String[] keyValue = part.split("=");
										idx = keyValue[keyValue.length - 1];
									}
								}
								
								if(check_result[i] == true) result += "Y"+ idx +";";
								else result += "N" + idx + ";";
							}
							
							Trace.d("+++ result = " + result);
							// The result is queued for the GL thread, and the activity closes
							// whether or not a GL view is registered to receive it.
							NativeHelper.sendCommand(NativeHelper.EVENT_POPUP_RESULT, 0, 0, result);							
		                    finish();
		                    
						} else {
		                    
							loadNextUrl(address[url_index]);
						}		
					}
				}
			});
			
			CheckBox chToday = findViewById(R.id.cb_today);
			chToday.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					isTodayChecked = isChecked;
				}
			});

			m_webView = findViewById(R.id.web_view);
			m_progress = findViewById(R.id.progressBar1);

			m_webView.setBackgroundColor(0);
			// With the cache off, each popup is fetched fresh rather than shown from an earlier
			// copy.
			m_webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
			m_webView.getSettings().setAppCacheEnabled(false);
			m_webView.getSettings().setJavaScriptEnabled(true);
			m_webView.setHorizontalScrollBarEnabled(false);
			m_webView.setVerticalScrollBarEnabled(false);
			m_webView.setWebViewClient(new WebViewClient() {			
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// Returning true stops the WebView from loading the URL itself: a listed host
					// is loaded explicitly here, and any other URL goes to whatever app handles
					// ACTION_VIEW. If no app can handle it, the failure is only logged.
					if (isPopupHost(url)) {
						view.loadUrl(url);
					} else {
						try {
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
						} catch (ActivityNotFoundException e) {
							Trace.e("++ no activity for url=" + url);
						}
					}
					return true;
				};
				
				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					super.onPageStarted(view, url, favicon);
					m_progress.setVisibility(View.VISIBLE);
				}
				
				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					m_progress.setVisibility(View.GONE);
					// The row is shown on both finish and error, so the user can always advance
					// past a page.
					m_TodayView.setVisibility(View.VISIBLE);
				}
				
				@Override
				public void onReceivedError(WebView view, int errorCode,
						String description, String failingUrl) {
					super.onReceivedError(view, errorCode, description, failingUrl);
					m_progress.setVisibility(View.GONE);
					m_TodayView.setVisibility(View.VISIBLE);
				};
			});
			m_webView.loadUrl(address[0]);
			
			// 웹뷰와 자바스크립트 인터페이스 오픈
			JavaScriptInterface js = new JavaScriptInterface(this);
			// Pages can call Android.kakaoLink(msg), which forwards to Larva.sendKakaoLink_web.
			// Only methods marked @JavascriptInterface are reachable from script.
			m_webView.addJavascriptInterface(js, "Android");
		}
	}
	
    /**
     * Matches the URL's host case-insensitively against the host of each trimmed address. A URL
     * with no host returns false, so it is opened outside the WebView.
     */
    private boolean isPopupHost(String szURL) {
    	String host = Uri.parse(szURL).getHost();
    	if (host == null || address == null) return false;
    	for (String item : address) {
    		if (host.equalsIgnoreCase(Uri.parse(item.trim()).getHost())) return true;
    	}
    	return false;
    }
	
    /**
     * Hides the row and unchecks the box so each page's answer starts as N and the row only
     * reappears after that page loads. Unchecking also fires the checkbox listener, which clears
     * isTodayChecked again.
     */
    private void loadNextUrl(String szURL) {
    	isTodayChecked = false;
    	m_TodayView.setVisibility(View.GONE);
		CheckBox chToday = m_TodayView.findViewById(R.id.cb_today);
		chToday.setChecked(false);

    	m_webView.loadUrl(szURL);
    }
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}	
	
	public class JavaScriptInterface {
	    Context mContext;
	 
	    JavaScriptInterface(Context c) {
	        mContext = c;
	    }
	 
	    @JavascriptInterface
	    public void kakaoLink(String szMessage) {
	    	Larva.sendKakaoLink_web(szMessage);
	    }
	}
}
