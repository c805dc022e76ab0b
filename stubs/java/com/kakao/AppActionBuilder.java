/*
 * Stand-in for the KakaoLink SDK's app action builder: the launch parameters per platform, joined
 * into one text.
 */
package com.kakao;

public class AppActionBuilder {
	public enum DEVICE_TYPE {
		PHONE, PAD
	}

	private final StringBuilder mAction = new StringBuilder();

	public AppActionBuilder setAndroidExecuteURLParam(String param) {
		mAction.append("android:").append(param).append(';');
		return this;
	}

	public AppActionBuilder setIOSExecuteURLParam(String param, DEVICE_TYPE type) {
		mAction.append("ios-").append(type.name().toLowerCase()).append(':').append(param).append(';');
		return this;
	}

	public String build() {
		return mAction.toString();
	}
}
