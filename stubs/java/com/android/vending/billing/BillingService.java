/*
 * Stand-in for Google Play's billing service. It answers unpaid: the buy intent opens
 * PurchaseActivity, which comes back cancelled. Only a test's own call to setPaid(true) makes the
 * purchase come back paid, with the product id and a purchase token that is then owned until it is
 * consumed. Robolectric binds nothing by itself: the host's part, handing this service to Larva's
 * bind intent, is done by the start and the tests.
 */
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class BillingService extends IInAppBillingService.Stub {
	public static final int RESULT_OK = 0;
	public static final int RESULT_USER_CANCELED = 1;
	public static final int RESULT_ITEM_NOT_OWNED = 8;

	private final Context mContext;
	private final Set<String> mOwned = new HashSet<String>();
	private boolean mPaid = false;

	public BillingService(Context context) {
		mContext = context;
	}

	public void setPaid(boolean paid) {
		mPaid = paid;
	}

	/**
	 * This ignores apiVersion, type and payload and always answers RESULT_OK, unlike Google Play,
	 * which rejects unsupported ones.
	 */
	@Override
	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
			String developerPayload) {
		Intent intent = new Intent(mContext, PurchaseActivity.class);
		intent.putExtra("productId", sku);
		if (mPaid) {
			String token = UUID.randomUUID().toString();
			mOwned.add(token);
			intent.putExtra("purchaseToken", token);
		}
		Bundle bundle = new Bundle();
		bundle.putInt("RESPONSE_CODE", RESULT_OK);
		bundle.putParcelable("BUY_INTENT",
				PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
		return bundle;
	}

	@Override
	public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
		return mOwned.remove(purchaseToken) ? RESULT_OK : RESULT_ITEM_NOT_OWNED;
	}
}
