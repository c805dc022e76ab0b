/*
 * Supplies the game with this build's answers: its market, where its expansion file lies, and how
 * the screens outside the game start. The launcher builds one with the application context and
 * stores it in Larva.m_iLarva. Each screen method starts its activity from the activity passed in,
 * and three of them start it for a result under a NativeHelper request code, so the answer comes
 * back to that activity.
 */
package com.belvitro.MyLarva;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.Utils.Trace;
import com.belvitro.Larva.Larva;
import com.belvitro.Larva.LarvaWebActivity;
import com.belvitro.Larva.NativeHelper;
import com.belvitro.Larva.iLarva;

import java.io.File;

import stub.outside.OutsideActivity;

/**
 * This build's iLarva: the Google Play build.
 */
public class MyLarva implements iLarva {
	/** The market this build sells through: Larva.GOOGLE, Larva.TSTORE or Larva.NAVER. */
	public static int market = Larva.GOOGLE;

	/**
	 * Used to find the package's version and its OBB directory; setContext replaces the one given
	 * at construction.
	 */
	private Context m_context;

	public MyLarva(Context context) {
		m_context = context;
	}

	@Override
	public String getApkExpansionPath() {
		// Looks for main.<versionCode>.<package>.obb in the OBB directory, so version 12 of
		// package p gives main.12.p.obb; an empty string means the file is absent or the package
		// lookup failed.
		try {
			int version = m_context.getPackageManager().getPackageInfo(m_context.getPackageName(), 0).versionCode;
			File obb = new File(m_context.getObbDir(), "main." + version + "." + m_context.getPackageName() + ".obb");
			if (obb.exists())
				return obb.getAbsolutePath();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "";
	}

	@Override
	public int getMarket() {
		// market is static, so every instance answers the same value, and setting MyLarva.market
		// changes instances already built.
		return market;
	}

	@Override
	public void setContext(Context context) {
		m_context = context;
	}

	@Override
	public String getAdmobAppId() {
		return "YOUR_ADMOB_INTERSTITIAL_UNIT_ID";
	}

	@Override
	public void startEventActivity(Activity activity, String url) {
		Intent intent = new Intent(activity, LarvaWebActivity.class);
		intent.putExtra("param_url", url);
		activity.startActivity(intent);
	}

	@Override
	public void trackView(String view) {
		Trace.d(">> trackView " + view);
	}

	@Override
	public void loginFacebook(Activity activity) {
		activity.startActivityForResult(new Intent(activity, OutsideActivity.class), NativeHelper.LOGIN_FACEBOOK);
	}

	@Override
	public void purchaseExternalBilling(Activity activity, String uid, String itemId, int count) {
		Intent intent = new Intent(activity, OutsideActivity.class);
		intent.putExtra("uid", uid);
		intent.putExtra("itemId", itemId);
		intent.putExtra("count", count);
		activity.startActivityForResult(intent, NativeHelper.PURCHASE_BILLING_EX);
	}

	@Override
	public void startRankingActivity(Activity activity, String url) {
		// The view intent names no component, so the system picks the viewer; its answer returns
		// under RANKING_EVENT.
		activity.startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), NativeHelper.RANKING_EVENT);
	}
}
