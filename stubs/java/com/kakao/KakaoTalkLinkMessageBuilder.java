/*
 * Stand-in for the KakaoLink SDK's message builder: collects the text, the image and the app button
 * into one kakaolink://send message, and refuses an empty text or URL.
 */
package com.kakao;

import android.net.Uri;

public class KakaoTalkLinkMessageBuilder {
	private final Uri.Builder mMessage = new Uri.Builder().scheme("kakaolink").authority("send");

	KakaoTalkLinkMessageBuilder() {
	}

	public KakaoTalkLinkMessageBuilder addText(String text) throws KakaoParameterException {
		mMessage.appendQueryParameter("text", required(text, "text"));
		return this;
	}

	public KakaoTalkLinkMessageBuilder addImage(String url, int width, int height) throws KakaoParameterException {
		mMessage.appendQueryParameter("image", required(url, "image url"))
				.appendQueryParameter("width", String.valueOf(width))
				.appendQueryParameter("height", String.valueOf(height));
		return this;
	}

	public KakaoTalkLinkMessageBuilder addAppButton(String text, String appAction) throws KakaoParameterException {
		mMessage.appendQueryParameter("button", required(text, "button text"))
				.appendQueryParameter("action", appAction);
		return this;
	}

	public String build() {
		return mMessage.build().toString();
	}

	private static String required(String value, String name) throws KakaoParameterException {
		if (value == null || value.length() == 0)
			throw new KakaoParameterException(name + " is empty");
		return value;
	}
}
