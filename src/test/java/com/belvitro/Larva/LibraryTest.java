/*
 * Calls the helper classes directly, without a launch, after handing App the application context.
 * Each test writes through a helper and reads the result back: kakaolink messages, files in cache,
 * internal and SD storage, time formats, locale and phone values, state drawables, the preference
 * store and the alarm table's order and replacement.
 */
package com.belvitro.Larva;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.telephony.TelephonyManager;

import com.Utils.DrawableUtil;
import com.Utils.FileUtil;
import com.Utils.SimpleStore;
import com.Utils.SystemUtil;
import com.Utils.TimeUtil;
import com.lorvirio.AlarmDBAdapter;
import com.lorvirio.DBManager;

import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;

/** The helpers that the game's commands rest on, with the app context that Larva hands them. */
public class LibraryTest extends GameTest {

	@Before
	public void appContext() {
		// The helpers here read App's context, so it is set before each test; the kakaolink test
		// later clears it.
		App.initialize(app);
	}

	@Test
	public void kakaoLinkSendsTextImageAndButtonAndDropsAnEmptyTextOrNoLink() throws Exception {
		// The text goes into the message alone, with an image, and with an image and a button
		// whose action takes a fixed default.
		KaLink.sendKakaoLink("hello");
		assertEquals("hello", shadowOf(app).getNextStartedActivity().getData().getQueryParameter("text"));
		KaLink.sendKakaoLink("hi", "http://img.example/a.png");
		assertEquals("http://img.example/a.png", shadowOf(app).getNextStartedActivity().getData().getQueryParameter("image"));
		KaLink.sendKakaoLink("hey", "http://img.example/a.png", "Play");
		Uri button = shadowOf(app).getNextStartedActivity().getData();
		assertEquals("Play", button.getQueryParameter("button"));
		assertEquals("android:param1=xxx;ios-phone:param1=xxx;", button.getQueryParameter("action"));

		// An empty text starts nothing and logs the exception instead.
		KaLink.sendKakaoLink("", "http://img.example/a.png");
		assertNull(shadowOf(app).getNextStartedActivity());
		assertTrue(logged("sendKakaoLink Exception"));

		// With App's context and link cleared, sending starts nothing.
		for (String name : new String[] { "m_appContext", "g_kakaoLink" }) {
			Field field = App.class.getDeclaredField(name);
			field.setAccessible(true);
			field.set(null, null);
		}
		KaLink.sendKakaoLink("hello");
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void filesAreWrittenReadCopiedAppendedAndRemoved() {
		FileUtil.writeCacheFile(app, "c.bin", new byte[] { 1, 2 });
		assertArrayEquals(new byte[] { 1, 2 }, FileUtil.readCacheFile(app, "c.bin"));
		// The marker is deleted first so the check shows that writing an SD file does not create
		// it.
		new File(FileUtil.getSDRootDir(), ".nomedia").delete();
		FileUtil.writeSDFile("larva-test.bin", new byte[] { 3 });
		assertFalse(new File(FileUtil.getSDRootDir(), ".nomedia").exists());
		assertArrayEquals(new byte[] { 3 }, FileUtil.readSDFile("larva-test.bin"));
		assertTrue(FileUtil.removeFile(FileUtil.getSDRootDir() + "/larva-test.bin"));

		FileUtil.writeInternalFile(app, "i.txt", "ab".getBytes());
		assertTrue(FileUtil.existInternalFile(app, "i.txt"));
		assertEquals("ab", new String(FileUtil.readInternalFile(app, "i.txt")));
		File in = new File(app.getFilesDir(), "i.txt");
		File copy = new File(app.getFilesDir(), "copy.txt");
		FileUtil.copyFile(in, copy);
		FileUtil.appendFile(copy.getPath(), "c".getBytes());
		assertEquals("abc", new String(FileUtil.readFile(copy.getPath())));
		FileUtil.removeInternalFile(app, "i.txt");
		assertFalse(FileUtil.existInternalFile(app, "i.txt"));

		// After removal both reads return null; removeFile returns false for a directory and for
		// an empty path, and getFileName keeps what follows the last '/', or the whole name.
		assertNull(FileUtil.readFile(in.getPath()));
		assertNull(FileUtil.readInternalFile(app, "i.txt"));
		assertFalse(FileUtil.removeFile(app.getFilesDir().getPath()));
		assertFalse(FileUtil.removeFile(""));
		assertEquals("c.txt", FileUtil.getFileName("a/b/c.txt"));
		assertEquals("plain", FileUtil.getFileName("plain"));
	}

	@Test
	public void timeComesInFourFormatsAndDatesAreReformatted() {
		String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
		assertEquals(today, TimeUtil.getCurTime(TimeUtil.FORMAT_YYYYMMDD));
		assertTrue(TimeUtil.getCurTime(TimeUtil.FORMAT_YYYYMMDDHHMMSS).matches(today + "([01]\\d|2[0-3])[0-5]\\d[0-5]\\d"));
		assertTrue(TimeUtil.getCurTime(TimeUtil.FORMAT_HHMMSS).matches("([01]\\d|2[0-3])[0-5]\\d[0-5]\\d"));
		assertEquals(TimeUtil.insertSeparator(today, "."), TimeUtil.getCurTime(TimeUtil.FORMAT_YYYYMMDD_DOTSEP));
		// insertSeparator puts the separator after the year and the month, so 20261201 with "-"
		// gives 2026-12-01; changeDateFormat uses '.' and gives "" for "".
		assertEquals("2026-12-01", TimeUtil.insertSeparator("20261201", "-"));
		assertEquals("2026.12.01", TimeUtil.changeDateFormat("20261201"));
		assertEquals("", TimeUtil.changeDateFormat(""));
	}

	@Test
	public void systemValuesLocaleVersionAndPhoneNumber() {
		SystemUtil.changeLocale(app, SystemUtil.LANG_EN);
		assertEquals("en", SystemUtil.getLocale(app));
		// A code that is neither LANG_EN nor LANG_KR leaves the locale as it was.
		SystemUtil.changeLocale(app, 9);
		assertEquals("en", SystemUtil.getLocale(app));
		SystemUtil.changeLocale(app, SystemUtil.LANG_KR);
		assertEquals("ko", SystemUtil.getLocale(app));
		assertEquals(app.getResources().getConfiguration().locale.getCountry(), SystemUtil.getLocaleCountry(app));
		assertEquals("1.0", SystemUtil.getAppVersion(app));

		TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setLine1Number("+821012345678");
		// The leading +82 becomes 0, and a missing number reads as an empty string.
		assertEquals("01012345678", SystemUtil.getPhoneNumber(app));
		shadowOf(phone).setLine1Number(null);
		assertEquals("", SystemUtil.getPhoneNumber(app));
	}

	@Test
	public void drawablesPickThePressedStateAndDpBecomePixels() {
		// The pressed state shows the second color and the default state the first; a one-color
		// drawable shows its color in both.
		Drawable colors = DrawableUtil.makeColorDrawable(0xFF0000FF, 0xFFFF0000);
		colors.setState(new int[] { android.R.attr.state_pressed });
		assertEquals(0xFFFF0000, ((ColorDrawable) colors.getCurrent()).getColor());
		colors.setState(new int[0]);
		assertEquals(0xFF0000FF, ((ColorDrawable) colors.getCurrent()).getColor());
		Drawable one = DrawableUtil.makeColorDrawable(0xFF00FF00);
		one.setState(new int[] { android.R.attr.state_pressed });
		assertEquals(0xFF00FF00, ((ColorDrawable) one.getCurrent()).getColor());

		Drawable icons = DrawableUtil.makeDrawable(R.drawable.icon, R.drawable.icon);
		icons.setState(new int[] { android.R.attr.state_pressed });
		assertTrue(icons.getCurrent() != null);
		// A missing file path still gives a drawable, and dpToPixel truncates dp times density, so
		// 15 dp at density 1.5 gives 22.
		assertTrue(DrawableUtil.makeDrawable("/missing.png", "/missing.png").getCurrent() != null);
		float density = app.getResources().getDisplayMetrics().density;
		assertEquals((int) (15 * density), DrawableUtil.dpToPixel(15));
	}

	@Test
	public void storeReadsBackTrimmedValuesAndEmptyForMissingKeys() {
		// Values read back trimmed, from the stored preferences or through a given context, and a
		// missing key reads as "".
		SimpleStore.save("Name", "  larva ");
		assertEquals("larva", SimpleStore.get("Name"));
		assertEquals("larva", SimpleStore.get(app, "Name"));
		assertEquals("", SimpleStore.get("Nothing"));
	}

	@Test
	public void alarmTableReplacesTheSameIdAndOrdersByHourThenMinutes() {
		DBManager db = DBManager.getInstance();
		db.openDatabase(app);
		assertTrue(db.isOpen());
		AlarmDBAdapter alarms = db.getAlarmDbHandle();
		// The second insert for id 1 replaces its row, so the order by hour then minutes is 1 at
		// 6:45, 3 at 7:05 and 2 at 7:30.
		alarms.insertOrUpdate(row("1", 8, 0));
		alarms.insertOrUpdate(row("2", 7, 30));
		alarms.insertOrUpdate(row("3", 7, 5));
		alarms.insertOrUpdate(row("1", 6, 45));
		assertEquals("1;3;2;", ids(alarms.getAlarmCursor()));

		ContentValues later = new ContentValues();
		later.put("hour", 9);
		// Moving 3 to hour 9 keeps it after 1, and deleting 2 leaves two rows; getAlarm(null)
		// returns null.
		alarms.update("3", later);
		alarms.delete("2");
		assertEquals("1;3;", ids(alarms.getAlarmCursor()));
		assertNull(alarms.getAlarm(null));
		// Closing drops the handle as well, so getAlarmDbHandle returns null until the database is
		// opened again.
		db.closeDatabase();
		assertFalse(db.isOpen());
		assertNull(db.getAlarmDbHandle());
	}

	/**
	 * Fills only the id, hour and minutes, the columns the order and replacement depend on.
	 */
	private static ContentValues row(String id, int hour, int minutes) {
		ContentValues values = new ContentValues();
		values.put("_id", id);
		values.put("hour", hour);
		values.put("minutes", minutes);
		return values;
	}

	/**
	 * Joins each row's _id with a trailing ';' and closes the cursor it is given.
	 */
	private static String ids(Cursor cursor) {
		String ids = "";
		while (cursor.moveToNext())
			ids += cursor.getString(cursor.getColumnIndex("_id")) + ";";
		cursor.close();
		return ids;
	}
}
