/*
 * Stand-in for Google Play's purchase screen. With no purchase token in its intent (the billing
 * stand-in's unpaid answer) it comes back RESULT_CANCELED with RESPONSE_CODE 1; with one, RESULT_OK
 * with the purchase data.
 */
package com.android.vending.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String token = getIntent().getStringExtra("purchaseToken");
		Intent data = new Intent();
		if (token == null) {
			data.putExtra("RESPONSE_CODE", BillingService.RESULT_USER_CANCELED);
			setResult(RESULT_CANCELED, data);
		} else {
			try {
				JSONObject purchase = new JSONObject();
				purchase.put("productId", getIntent().getStringExtra("productId"));
				purchase.put("purchaseToken", token);
				data.putExtra("RESPONSE_CODE", BillingService.RESULT_OK);
				data.putExtra("INAPP_PURCHASE_DATA", purchase.toString());
				// The signature is empty, whereas Google Play signs the purchase data.
				data.putExtra("INAPP_DATA_SIGNATURE", "");
				setResult(RESULT_OK, data);
			} catch (JSONException e) {
				setResult(RESULT_CANCELED, data);
			}
		}
		finish();
	}
}
