/*
 * Stand-in for the T store IAP plugin's response: the JSON text that the plugin answered.
 */
package com.skplanet.dodo;

public class IapResponse {
	private final String mContent;

	public IapResponse(String content) {
		mContent = content;
	}

	public int getContentLength() {
		return mContent.length();
	}

	public String getContentToString() {
		return mContent;
	}
}
