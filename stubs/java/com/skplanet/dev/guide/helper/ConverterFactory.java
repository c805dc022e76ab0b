/*
 * Stand-in for the T store sample's JSON converter: parses a payment response and a receipt
 * check's answer, giving null for text that is not such JSON.
 */
package com.skplanet.dev.guide.helper;

import com.skplanet.dev.guide.pdu.Response;
import com.skplanet.dev.guide.pdu.VerifyReceipt;

import org.json.JSONException;
import org.json.JSONObject;

public class ConverterFactory {
	private static final ConverterFactory sConverter = new ConverterFactory();

	public static ConverterFactory getConverter() {
		return sConverter;
	}

	public Response fromJson(String json) {
		try {
			JSONObject result = new JSONObject(json).getJSONObject("result");
			Response response = new Response();
			response.result.code = result.getString("code");
			response.result.message = result.optString("message");
			response.result.txid = result.optString("txid");
			response.result.receipt = result.optString("receipt");
			return response;
		} catch (JSONException e) {
			return null;
		}
	}

	public VerifyReceipt fromJson2VerifyReceipt(String json) {
		try {
			JSONObject object = new JSONObject(json);
			VerifyReceipt receipt = new VerifyReceipt();
			receipt.status = object.getInt("status");
			receipt.detail = object.optString("detail");
			receipt.message = object.optString("message");
			return receipt;
		} catch (JSONException e) {
			return null;
		}
	}
}
