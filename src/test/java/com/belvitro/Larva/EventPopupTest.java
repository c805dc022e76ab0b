/*
 * Drives LarvaWebActivity directly: it takes the intent that command 306 started, or builds one,
 * then plays the web view's callbacks by hand through the Robolectric shadow. The screen shows one
 * page at a time, moves on with OK, and reports each page's box to native when it closes.
 */
package com.belvitro.Larva;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.CheckBox;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

/** The event popup screen, opened by the native game's 306. */
public class EventPopupTest extends GameTest {

	@Test
	public void pagesCloseOnceLoadedAndReportEachNoMoreTodayBox() throws Exception {
		LarvaStart.launch();
		// Two urls separated by ';' become two pages, shown in that order.
		NativeHelper.onCommand(306, 0, 0, "http://pop.example/e?no=12;http://pop.example/e?no=13");
		Intent event = null;
		for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null;)
			event = next;
		LarvaWebActivity popup = (LarvaWebActivity) LarvaStart.start(event);
		WebView web = (WebView) popup.findViewById(R.id.web_view);
		ShadowWebView page = shadowOf(web);
		assertEquals("http://pop.example/e?no=12", page.getLastLoadedUrl());

		// OK before the page has finished loading keeps the same page; after onPageFinished, OK
		// moves on and clears the box.
		popup.findViewById(R.id.btn_ok).performClick();
		assertEquals("http://pop.example/e?no=12", page.getLastLoadedUrl());
		page.getWebViewClient().onPageFinished(web, page.getLastLoadedUrl());
		((CheckBox) popup.findViewById(R.id.cb_today)).setChecked(true);
		popup.findViewById(R.id.btn_ok).performClick();
		assertEquals("http://pop.example/e?no=13", page.getLastLoadedUrl());
		assertFalse(((CheckBox) popup.findViewById(R.id.cb_today)).isChecked());

		// After a load error OK closes the screen, and 312 reports each page's no value after Y
		// when its box was checked or N when not: 12 checked and 13 not give "Y12;N13;".
		page.getWebViewClient().onReceivedError(web, -2, "offline", page.getLastLoadedUrl());
		popup.findViewById(R.id.btn_ok).performClick();
		assertTrue(popup.isFinishing());
		assertEquals("cmd=312 arg1=0 arg2=0 text=Y12;N13;", toNative().get(0));
	}

	@Test
	public void popupLinksStayOthersOpenOutsideAndThePageShares() throws Exception {
		LarvaStart.launch();
		LarvaWebActivity popup = (LarvaWebActivity) LarvaStart.start(new Intent(app, LarvaWebActivity.class)
				.putExtra("param_url", "http://pop.example/e?no=1"));
		WebView web = (WebView) popup.findViewById(R.id.web_view);
		// A link to the popup's own host, even in other case, stays in the web view and returns
		// true; another host opens outside through a view intent.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://POP.example/detail"));
		assertEquals("http://POP.example/detail", shadowOf(web).getLastLoadedUrl());
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://shop.example/");
		assertEquals(Uri.parse("http://shop.example/"), shadowOf(app).getNextStartedActivity().getData());

		((LarvaWebActivity.JavaScriptInterface) shadowOf(web).getJavascriptInterface("Android")).kakaoLink("http://get.example/");
		Uri message = shadowOf(app).getNextStartedActivity().getData();
		assertTrue(message.getQueryParameter("text").endsWith("http://get.example/"));
	}
}
