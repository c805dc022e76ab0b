/*
 * Checks each native command end to end: every test launches the game as the launcher does, sends
 * one or more commands through NativeHelper.onCommand and reads what came back. Answers to native
 * are read as "cmd=N arg1=A arg2=B text=T" lines, started screens from the shadow application or
 * the Larva activity, and alarms from the shadow AlarmManager. Screens started for a result are
 * answered either by LarvaStart.answer, which runs them, or by hand with callOnActivityResult and
 * a built intent. Work that Larva posts is reached with LarvaStart.idle or until, which both run
 * the main looper.
 */
package com.belvitro.Larva;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;

import com.belvitro.MyLarva.MyLarva;
import com.google.android.gcm.GCMRegistrar;
import com.lorvirio.DBManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The native game's commands, each sent through NativeHelper.onCommand after a launch. */
public class CommandsTest extends GameTest {

	/**
	 * Drains the application's record of started intents and keeps only the last, or null when
	 * none; calling it once after a launch discards the launch's own intents, so the next call
	 * sees only what a command started.
	 */
	private Intent started() {
		Intent last = null;
		for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null;)
			last = next;
		return last;
	}

	@Test
	public void memoryCommandLogsTheLabelWithTheMemoryInUse() throws Exception {
		LarvaStart.launch();
		// The command's text is the label that the logged line begins with.
		NativeHelper.onCommand(99, 0, 0, "stage 3");
		assertTrue(logged("stage 3 java="));
	}

	@Test
	public void googlePurchaseGrantsOnlyAPaidAnswerAndConsumesIt() throws Exception {
		// While billing is unpaid the answered buy screen sends nothing to native; once
		// setPaid(true) is set, the same command is echoed to native with its item and a response
		// of 0 is logged.
		Larva larva = LarvaStart.launch();
		NativeHelper.onCommand(100, 0, 0, "larva_coin_1500");
		assertTrue(LarvaStart.answer(larva));
		assertTrue(toNative().isEmpty());

		LarvaStart.billing.setPaid(true);
		NativeHelper.onCommand(100, 0, 0, "larva_star_15");
		assertTrue(LarvaStart.answer(larva));
		assertTrue(until(() -> toNative().contains("cmd=100 arg1=0 arg2=0 text=larva_star_15")));
		assertTrue(logged(" respons = 0"));
	}

	@Test
	public void naverPurchaseGoesThroughTheSameBuyIntent() throws Exception {
		// The market must be set before launch; the Naver market still starts the buy intent for a
		// result under REQUEST_BUYITEM.
		MyLarva.market = Larva.NAVER;
		Larva larva = LarvaStart.launch();
		NativeHelper.onCommand(100, 0, 0, "larva_coin_1500");
		assertEquals(Larva.REQUEST_BUYITEM, shadowOf(larva).getNextStartedActivityForResult().requestCode);
	}

	@Test
	public void tStorePurchaseUnpaidEndsInAFailureToast() throws Exception {
		// The failure toast appears only after posted work runs, hence the polling with until.
		MyLarva.market = Larva.TSTORE;
		LarvaStart.launch();
		NativeHelper.onCommand(100, 0, 0, "larva_coin_4800");
		assertTrue(logged("BuyItem for Tstore pid :: 0910018878"));
		assertTrue(until(() -> "Failed to request to purchase a item".equals(ShadowToast.getTextOfLatestToast())));
		assertTrue(toNative().isEmpty());
	}

	@Test
	public void pushAlarmIsScheduledAheadWithItsTextAndCancelled() throws Exception {
		LarvaStart.launch();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		// Taken before the command, so with arg1 60 (60 000 ms) the trigger time must fall between
		// before + 60000 and now + 60000.
		long before = System.currentTimeMillis();
		NativeHelper.onCommand(200, 60, 0, "come back");
		ShadowAlarmManager.ScheduledAlarm push = null;
		// The push alarm is picked out by its action among any other scheduled alarms.
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms())
			if (Larva.LARVA_PUSH_ACTION.equals(shadowOf(alarm.operation).getSavedIntent().getAction()))
				push = alarm;
		assertEquals("come back", shadowOf(push.operation).getSavedIntent().getStringExtra("param_str"));
		assertTrue(push.triggerAtTime >= before + 60000 && push.triggerAtTime <= System.currentTimeMillis() + 60000);

		// Command 201 must leave no alarm with the push action.
		NativeHelper.onCommand(201, 0, 0, "");
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms())
			assertFalse(Larva.LARVA_PUSH_ACTION.equals(shadowOf(alarm.operation).getSavedIntent().getAction()));
	}

	@Test
	public void registrationDeviceCountryAndUserKeysGoBackToNative() throws Exception {
		LarvaStart.launch();
		TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setDeviceId("354000000000001");
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
		// The answers come back in command order, one line each: 303 the registration id, 304 the
		// device id, 321 the locale's country, 326 the Android id.
		NativeHelper.onCommand(303, 0, 0, "");
		NativeHelper.onCommand(304, 0, 0, "");
		NativeHelper.onCommand(321, 0, 0, "");
		NativeHelper.onCommand(326, 0, 0, "");
		assertEquals("cmd=303 arg1=0 arg2=0 text=" + GCMRegistrar.getRegistrationId(app), toNative().get(0));
		assertEquals("cmd=304 arg1=0 arg2=0 text=354000000000001", toNative().get(1));
		assertEquals("cmd=321 arg1=0 arg2=0 text=" + app.getResources().getConfiguration().locale.getCountry(), toNative().get(2));
		assertEquals("cmd=326 arg1=0 arg2=0 text=a1b2c3", toNative().get(3));
	}

	@Test
	public void deviceIdWithoutTelephonyIsTheWifiMac() throws Exception {
		LarvaStart.launch();
		// With no device id, 304 answers the Wi-Fi MAC address instead.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(null);
		NativeHelper.onCommand(304, 0, 0, "");
		String mac = ((android.net.wifi.WifiManager) app.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
		assertEquals("cmd=304 arg1=0 arg2=0 text=" + mac, toNative().get(0));
	}

	@Test
	public void kakaoInvitationCarriesTheMemberAndTheLogo() throws Exception {
		LarvaStart.launch();
		// Discards the launch's intents so the next call returns the message that 305 started.
		started();
		NativeHelper.onCommand(305, 0, 0, "member77");
		// The kakaolink message carries "member=<text>&" in its text and names the logo image.
		Uri message = started().getData();
		assertEquals("kakaolink", message.getScheme());
		assertTrue(message.getQueryParameter("text").contains("member=member77&"));
		assertTrue(message.getQueryParameter("image").endsWith("logo_kakaotalk_161x114.png"));
	}

	@Test
	public void urlsOpenInAViewerTheEventScreenAndTheStorePages() throws Exception {
		LarvaStart.launch();
		started();
		// 306 starts LarvaWebActivity with the url under "param_url", 308 opens the page in a
		// viewer, and 323 opens the market details page of the given package, which is started
		// only after the looper runs.
		NativeHelper.onCommand(306, 0, 0, "http://pop.example/a?no=1");
		Intent event = started();
		assertEquals(LarvaWebActivity.class.getName(), event.getComponent().getClassName());
		assertEquals("http://pop.example/a?no=1", event.getStringExtra("param_url"));
		NativeHelper.onCommand(308, 0, 0, "http://page.example/");
		assertEquals(Uri.parse("http://page.example/"), started().getData());
		NativeHelper.onCommand(323, 0, 0, "com.other.game");
		LarvaStart.idle();
		assertEquals(Uri.parse("market://details?id=com.other.game"), started().getData());
	}

	@Test
	public void reviewPageIsTheMarketsOwn() throws Exception {
		String[] pages = { "market://details?id=com.belvitro.Larva", "http://tsto.re/0000665603",
				"appstore://store?packageName=com.belvitro.Larva" };
		// pages is indexed by the market constant itself, so the loop relies on GOOGLE to NAVER
		// running 0 to 2; 309 opens that market's page and 320 returns the market.
		for (int market = Larva.GOOGLE; market <= Larva.NAVER; market++) {
			MyLarva.market = market;
			LarvaStart.launch();
			started();
			NativeHelper.onCommand(309, 0, 0, "");
			assertEquals(pages[market], started().getData().toString());
			assertEquals(market, NativeHelper.onCommand(320, 0, 0, ""));
		}
	}

	@Test
	public void screenNameReachesTrackView() throws Exception {
		LarvaStart.launch();
		// 310 passes the screen name to trackView, which MyLarva logs.
		NativeHelper.onCommand(310, 0, 0, "shop");
		assertTrue(logged(">> trackView shop"));
	}

	@Test
	public void downloadUnpacksTheZipAndReportsProgressThenSuccessOnly() throws Exception {
		// An inner zip with one empty entry is nested in an outer zip beside two text entries, so
		// both plain entries and a zip inside a subfolder are unpacked.
		ByteArrayOutputStream inner = new ByteArrayOutputStream();
		ZipOutputStream in = new ZipOutputStream(inner);
		in.putNextEntry(new ZipEntry("c.txt"));
		in.close();
		ByteArrayOutputStream zip = new ByteArrayOutputStream();
		ZipOutputStream out = new ZipOutputStream(zip);
		for (String name : new String[] { "a.txt", "img/b.txt" }) {
			out.putNextEntry(new ZipEntry(name));
			out.write(name.getBytes());
		}
		out.putNextEntry(new ZipEntry("img/inner.zip"));
		out.write(inner.toByteArray());
		out.close();
		// Port 0 lets the system pick a free port, read back through getAddress.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/pack.zip", exchange -> {
			exchange.sendResponseHeaders(200, zip.size());
			exchange.getResponseBody().write(zip.toByteArray());
			exchange.close();
		});
		server.start();
		try {
			LarvaStart.launch();
			// The text is "<url>;<folder>": the part after ';' names the folder under the files
			// directory and is echoed back in 314.
			NativeHelper.onCommand(313, 0, 0, "http://127.0.0.1:" + server.getAddress().getPort() + "/pack.zip;mini");
			assertTrue(until(() -> toNative().contains("cmd=314 arg1=0 arg2=0 text=mini")));
		} finally {
			server.stop(0);
		}
		// Progress comes first as 315, reaches arg1 100, then 314 with arg1 0 reports success, and
		// no 317 appears; the inner zip unpacks into a folder named after it without ".zip".
		assertTrue(toNative().get(0).startsWith("cmd=315 "));
		assertTrue(toNative().contains("cmd=315 arg1=100 arg2=0 text=mini"));
		assertFalse(toNative().toString().contains("cmd=317"));
		assertTrue(new File(app.getFilesDir(), "mini/a.txt").exists());
		assertTrue(new File(app.getFilesDir(), "mini/img/b.txt").exists());
		assertTrue(new File(app.getFilesDir(), "mini/img/inner/c.txt").exists());

		// Text without ';' fails with 314, arg1 -100 and an empty text.
		NativeHelper.onCommand(313, 0, 0, "no separator");
		assertTrue(until(() -> toNative().contains("cmd=314 arg1=-100 arg2=0 text=")));
	}

	@Test
	public void versionSettingsAndInstalledPackagesAnswer() throws Exception {
		Larva larva = LarvaStart.launch();
		// 316 answers 317 with text 1; the value that 318 stores under "Sound" reads back through
		// 319 as 1, and a missing key reads back empty; 322 returns 1 only for an installed
		// package.
		NativeHelper.onCommand(316, 0, 0, "");
		NativeHelper.onCommand(318, 5, 1, "Sound");
		NativeHelper.onCommand(319, 0, 0, "Sound");
		NativeHelper.onCommand(319, 0, 0, "Missing");
		assertEquals("cmd=317 arg1=0 arg2=0 text=1", toNative().get(0));
		assertEquals("cmd=319 arg1=0 arg2=0 text=1", toNative().get(1));
		assertEquals("cmd=319 arg1=0 arg2=0 text=", toNative().get(2));
		assertEquals(1, NativeHelper.onCommand(322, 0, 0, larva.getPackageName()));
		assertEquals(0, NativeHelper.onCommand(322, 0, 0, "com.not.installed"));
	}

	@Test
	public void storingAlarmTurnsTheRemindersOff() throws Exception {
		LarvaStart.launch();
		// Storing under "Alarm" must leave every reminder row with alarmtime 0, the value for an
		// alarm that is off, and no alarm scheduled.
		NativeHelper.onCommand(318, 0, 0, "Alarm");
		// The table is opened here only to read it; it is closed again before the schedule is
		// checked.
		DBManager.getInstance().openDatabase(app);
		Cursor rows = DBManager.getInstance().getAlarmDbHandle().getAlarmCursor();
		while (rows.moveToNext())
			assertEquals(0, rows.getLong(rows.getColumnIndex("alarmtime")));
		rows.close();
		DBManager.getInstance().closeDatabase();
		assertNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm());
	}

	@Test
	public void interstitialHasNoFillAndIsNotShown() throws Exception {
		LarvaStart.launch();
		// 324 loads the interstitial; the test expects the load to fail with no fill, and 325 then
		// must not show it.
		NativeHelper.onCommand(324, 0, 0, "");
		LarvaStart.idle();
		assertTrue(logged("onAdFailedToLoad =>3"));
		NativeHelper.onCommand(325, 0, 0, "");
		LarvaStart.idle();
		assertFalse(logged("m_adInterstitial.show();"));
	}

	@Test
	public void signInAnswersGoBackToNative() throws Exception {
		Larva larva = LarvaStart.launch();
		// The first sign-in is answered by running the outside screen, which sends arg1 -1 and
		// arg2 -1; the second is answered by hand, and 6 and 4 are the lengths of the email and
		// key that come back joined by '|'.
		NativeHelper.onCommand(327, 0, 0, "");
		LarvaStart.answer(larva);
		NativeHelper.onCommand(327, 0, 0, "");
		assertEquals(327, shadowOf(larva).getNextStartedActivityForResult().requestCode);
		Intent signedIn = new Intent().putExtra("userEmail", "a@b.kr").putExtra("userKey", "k123");
		shadowOf(larva).callOnActivityResult(327, Activity.RESULT_OK, signedIn);
		assertEquals("cmd=327 arg1=-1 arg2=-1 text=", toNative().get(0));
		assertEquals("cmd=327 arg1=6 arg2=4 text=a@b.kr|k123", toNative().get(1));
	}

	@Test
	public void externalPaymentAnswersGoBackToNative() throws Exception {
		Larva larva = LarvaStart.launch();
		// arg1 3 goes out as the "count" extra and the text as "uid"; the hand answer comes back
		// with the amount as arg1 and the transaction id as text.
		NativeHelper.onCommand(328, 3, 0, "user9");
		Intent payment = shadowOf(larva).peekNextStartedActivityForResult().intent;
		assertEquals("user9", payment.getStringExtra("uid"));
		assertEquals(3, payment.getIntExtra("count", 0));
		LarvaStart.answer(larva);
		Intent paid = new Intent().putExtra("trxID", "T-77").putExtra("amount", 1100);
		shadowOf(larva).callOnActivityResult(328, Activity.RESULT_OK, paid);
		assertEquals("cmd=328 arg1=-1 arg2=-1 text=", toNative().get(0));
		assertEquals("cmd=328 arg1=1100 arg2=0 text=T-77", toNative().get(1));
	}

	@Test
	public void rankingEventAnswersAfterTheScreenReturns() throws Exception {
		Larva larva = LarvaStart.launch();
		// The outside page's cancelled answer sends arg1 0 at once, while the OK answer reaches
		// native only after the looper runs, so a single line is expected before idle.
		NativeHelper.onCommand(329, 0, 0, "http://rank.example/");
		assertEquals(Uri.parse("http://rank.example/"), shadowOf(larva).peekNextStartedActivityForResult().intent.getData());
		LarvaStart.answer(larva);
		shadowOf(larva).callOnActivityResult(329, Activity.RESULT_OK, null);
		assertTrue(toNative().size() == 1);
		LarvaStart.idle();
		assertEquals("cmd=329 arg1=0 arg2=0 text=", toNative().get(0));
		assertEquals("cmd=329 arg1=1 arg2=0 text=", toNative().get(1));
	}

	@Test
	public void bannerShowsAndHides() throws Exception {
		Larva larva = LarvaStart.launch();
		NativeHelper.onCommand(330, 0, 0, "");
		LarvaStart.idle();
		// The banner is the second child of the content root's first child; 330 makes it visible
		// and 331 invisible, each after the looper runs.
		View banner = ((android.view.ViewGroup) ((android.view.ViewGroup) larva.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
		assertEquals(View.VISIBLE, banner.getVisibility());
		NativeHelper.onCommand(331, 0, 0, "");
		LarvaStart.idle();
		assertEquals(View.INVISIBLE, banner.getVisibility());
	}

	@Test
	public void volumeKeysMoveTheMusicVolume() throws Exception {
		Larva larva = LarvaStart.launch();
		AudioManager audio = (AudioManager) larva.getSystemService(Context.AUDIO_SERVICE);
		// Starting from 5 keeps one step up and two steps down inside the range, and each key
		// moves the music volume by one step.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
		larva.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertEquals(volume + 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		larva.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		larva.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		assertEquals(volume - 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}
}
