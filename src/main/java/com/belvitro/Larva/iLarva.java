package com.belvitro.Larva;

import android.app.Activity;
import android.content.Context;

/**
 * What Larva asks of the build that starts it: its market, its expansion file, its ad unit and the
 * screens that lie outside the game.
 */
public interface iLarva {
	String getApkExpansionPath();

	/**
	 * The market code. CommandsTest expects command 320 to return this value unchanged.
	 */
	int getMarket();

	void setContext(Context context);

	String getAdmobAppId();

	void startEventActivity(Activity activity, String url);

	void trackView(String view);

	void loginFacebook(Activity activity);

	void purchaseExternalBilling(Activity activity, String uid, String itemId, int count);

	void startRankingActivity(Activity activity, String url);
}
