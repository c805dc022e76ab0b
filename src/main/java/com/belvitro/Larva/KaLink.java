/*
 * Three overloads build a message of growing richness: text alone, then text with an image, then
 * text, an image and an app button. Each sends the message with the application context from App,
 * so App.initialize must have run first.
 */
package com.belvitro.Larva;

import com.Utils.Trace;
import com.kakao.AppActionBuilder;
import com.kakao.KakaoLink;
import com.kakao.KakaoParameterException;
import com.kakao.KakaoTalkLinkMessageBuilder;

/**
 * Wrappers that send a KakaoTalk message through the shared KakaoLink. A parameter error is logged
 * and that message is dropped, as is any message while the link could not be made.
 */
public class KaLink {
	static String kakaoPage = "http://share.example/app/kakao/friend.etb?member=";
	
	public static void sendKakaoLink(String szMessage) {
		
		KakaoLink kakaoLink = App.getKakaoLinkInstance();
		if (kakaoLink == null)
			return;
		// A fresh builder is made on every call, so no parts carry over from an earlier message.
		KakaoTalkLinkMessageBuilder kakaoTalkLinkMessageBuilder = kakaoLink.createKakaoTalkLinkMessageBuilder();
		try {
			kakaoTalkLinkMessageBuilder.addText(szMessage);
			kakaoLink.sendMessage(kakaoTalkLinkMessageBuilder.build(), App.getAppContext());	
		} catch (KakaoParameterException e) {
			e.printStackTrace();
			Trace.d("sendKakaoLink Exception");
		}
	}
	
	public static void sendKakaoLink(String szTitle, String szImageUrl) {
		
		KakaoLink kakaoLink = App.getKakaoLinkInstance();
		if (kakaoLink == null)
			return;
		KakaoTalkLinkMessageBuilder kakaoTalkLinkMessageBuilder = kakaoLink.createKakaoTalkLinkMessageBuilder();
		try {
			kakaoTalkLinkMessageBuilder.addText(szTitle);
			// The image is always requested at 300 by 200, whatever size the image at szImageUrl
			// has.
			kakaoTalkLinkMessageBuilder.addImage(szImageUrl, 300, 200);
			kakaoLink.sendMessage(kakaoTalkLinkMessageBuilder.build(), App.getAppContext());	
		} catch (KakaoParameterException e) {
			e.printStackTrace();
			Trace.d("sendKakaoLink Exception");
		}
	}

	public static void sendKakaoLink(String szTitle, String szImageUrl, String szMessageBtn) {
		
		KakaoLink kakaoLink = App.getKakaoLinkInstance();
		if (kakaoLink == null)
			return;
		KakaoTalkLinkMessageBuilder kakaoTalkLinkMessageBuilder = kakaoLink.createKakaoTalkLinkMessageBuilder();
		try {
			kakaoTalkLinkMessageBuilder.addText(szTitle);
			kakaoTalkLinkMessageBuilder.addImage(szImageUrl, 300, 200);
			// Both the Android and the iOS-phone launch parameters are the fixed string param1=xxx
			// for every message, so only the button label varies by caller.
			kakaoTalkLinkMessageBuilder.addAppButton(szMessageBtn, 
														new AppActionBuilder().setAndroidExecuteURLParam("param1=xxx")
																	.setIOSExecuteURLParam("param1=xxx", AppActionBuilder.DEVICE_TYPE.PHONE)
																	.build());
			kakaoLink.sendMessage(kakaoTalkLinkMessageBuilder.build(), App.getAppContext());	
		} catch (KakaoParameterException e) {
			e.printStackTrace();
			Trace.d("sendKakaoLink Exception");
		}
	}
	
}
