package com.belvitro.Larva;

import android.app.Application;

import com.Utils.SimpleStore;
import com.belvitro.MyLarva.MyLarva;
import com.lorvirio.DBManager;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Each test starts as a new process would: the game's statics empty, the Google Play build. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
	protected Application app;

	@Before
	public void newProcess() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// These statics would otherwise carry one test's values into the next, since Robolectric
		// builds a new Application per test.
		for (Field field : new Field[] { SimpleStore.class.getDeclaredField("m_Pref"),
				DBManager.class.getDeclaredField("m_instance") }) {
			field.setAccessible(true);
			field.set(null, null);
		}
		// Cleared so the launch under test sets it again through IntroPage.
		Larva.m_iLarva = null;
		MyLarva.market = Larva.GOOGLE;
	}

	/** What the native stand-in got, a line each: "cmd=N arg1=A arg2=B text=T". */
	protected static List<String> toNative() {
		List<String> lines = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("LarvaNative"))
			lines.add(item.msg.replace("callNativeCommand ", ""));
		return lines;
	}

	protected static boolean logged(String text) {
		for (ShadowLog.LogItem item : ShadowLog.getLogs())
			if (item.msg != null && item.msg.contains(text))
				return true;
		return false;
	}

	/** Runs the main looper until the condition holds, for five seconds at most. */
	protected static boolean until(BooleanSupplier condition) throws InterruptedException {
		// Each idle sleeps 200 ms in real time and advances the looper 1 s. 25 rounds give the
		// five seconds.
		for (int i = 0; i < 25 && !condition.getAsBoolean(); i++)
			LarvaStart.idle();
		return condition.getAsBoolean();
	}
}
