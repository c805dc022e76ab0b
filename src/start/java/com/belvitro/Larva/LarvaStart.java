package com.belvitro.Larva;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.android.vending.billing.BillingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/**
 * The game's start under Robolectric, the host: it starts the launcher activity, follows its intent
 * into Larva with the billing stand-in bound, then sends each command of -Dcommands ("CMD ARG1 ARG2
 * TEXT", several separated by '|') through NativeHelper.onCommand as the native game does, and prints
 * the log. The native stand-in's lines ("LarvaNative") show what came back. It is not a test: the plain
 * test run leaves it out; `mvn -q -Pstart test -Dcommands="..."` runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class LarvaStart {
	public static BillingService billing;

	/** Starts the game as the launcher does and returns the Larva activity. */
	public static Larva launch() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		billing = new BillingService(app);
		// The game's bind to the store's billing service, with this action and package, is
		// answered by the BillingService built above.
		Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName("com.android.vending", BillingService.class.getName()), billing);

		Activity intro = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		// IntroPage sets m_iLarva and finishes. Its recorded intent is what starts Larva here.
		Larva larva = (Larva) start(shadowOf(intro).getNextStartedActivity());
		idle();
		return larva;
	}

	/** Builds and shows the activity that the intent names. */
	public static Activity start(Intent intent) throws Exception {
		// Needs an explicit intent: one without a component has no class name to load.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Runs the main looper, delayed messages and background work included. */
	public static void idle() throws InterruptedException {
		// Ten rounds advance the looper 1 s in all. The 20 ms real sleeps let background threads
		// post back between rounds.
		for (int i = 0; i < 10; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
	}

	/**
	 * The host's part for a screen that Larva started for a result (a buy intent's screen too): the
	 * screen runs, and its answer goes back to Larva; an outside page (no component here) answers
	 * RESULT_CANCELED. Returns false when no screen waits.
	 */
	public static boolean answer(Larva larva) throws Exception {
		ShadowActivity shadow = shadowOf(larva);
		ShadowActivity.IntentForResult forResult;
		do // a plain startActivity is recorded too, with request code -1
			forResult = shadow.getNextStartedActivityForResult();
		while (forResult != null && forResult.requestCode < 0);
		if (forResult == null)
			return false;
		// No component means an implicit view intent for an outside page, which has no screen in
		// this host.
		if (forResult.intent.getComponent() == null) {
			shadow.callOnActivityResult(forResult.requestCode, Activity.RESULT_CANCELED, null);
		} else {
			Activity screen = start(forResult.intent);
			// Passes back the result code and intent the screen set before finishing.
			shadow.callOnActivityResult(forResult.requestCode, shadowOf(screen).getResultCode(),
					shadowOf(screen).getResultIntent());
		}
		idle();
		return true;
	}

	@Test
	public void run() throws Exception {
		ShadowLog.stream = System.out;
		Larva larva = launch();
		// With no -Dcommands the split yields one blank element, which is skipped.
		for (String command : System.getProperty("commands", "").split("\\|")) {
			if (command.trim().length() == 0)
				continue;
			// Limit 4 keeps spaces inside TEXT: "313 0 0 a b" gives text "a b".
			String[] part = command.trim().split(" ", 4);
			System.out.println("== onCommand " + command.trim());
			// A non-numeric CMD, ARG1 or ARG2, or fewer than three parts, throws and ends the run.
			int result = NativeHelper.onCommand(Integer.parseInt(part[0]), Integer.parseInt(part[1]),
					Integer.parseInt(part[2]), part.length > 3 ? part[3] : "");
			System.out.println("== returned " + result);
			idle();
			// Loops because answering one screen may start another.
			while (answer(larva))
				;
			// Prints the screens started without a result, so the log shows where each command
			// led.
			for (Intent started; (started = shadowOf(larva).getNextStartedActivity()) != null;)
				System.out.println("== started " + started);
		}
	}
}
