/*
 * Stand-in for the T store IAP plugin. There is no T store here: each payment request gets a request
 * id under "req.id" and, once the main looper runs, an unpaid response (result code "9100").
 */
package com.skplanet.dodo;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class IapPlugin {

	public interface RequestCallback {
		void onResponse(IapResponse data);

		void onError(String reqid, String errcode, String errmsg);
	}

	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public static IapPlugin getPlugin(Context context, String mode) {
		return new IapPlugin();
	}

	public Bundle sendPaymentRequest(String params, final RequestCallback callback) {
		final String reqId = UUID.randomUUID().toString();
		mHandler.post(new Runnable() {
			public void run() {
				try {
					JSONObject result = new JSONObject().put("code", "9100").put("message", "not paid")
							.put("txid", "").put("receipt", "");
					callback.onResponse(new IapResponse(
							new JSONObject().put("identifier", reqId).put("result", result).toString()));
				} catch (JSONException e) {
					callback.onError(reqId, "-1", e.getMessage());
				}
			}
		});
		Bundle bundle = new Bundle();
		bundle.putString("req.id", reqId);
		return bundle;
	}

	public void exit() {
		mHandler.removeCallbacksAndMessages(null);
	}
}
