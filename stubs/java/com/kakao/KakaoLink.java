/*
 * Stand-in for the KakaoLink SDK. sendMessage hands the built message to KakaoTalk through an
 * ACTION_VIEW intent in a new task, so a run shows what would be sent.
 */
package com.kakao;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class KakaoLink {

	public static KakaoLink getKakaoLink(Context context) throws KakaoParameterException {
		if (context == null)
			throw new KakaoParameterException("context is null");
		return new KakaoLink();
	}

	public KakaoTalkLinkMessageBuilder createKakaoTalkLinkMessageBuilder() {
		return new KakaoTalkLinkMessageBuilder();
	}

	public void sendMessage(String linkMessage, Context context) throws KakaoParameterException {
		if (context == null)
			throw new KakaoParameterException("context is null");
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(linkMessage));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
