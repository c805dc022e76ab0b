/*
 * Stand-in for the KakaoLink SDK's parameter error.
 */
package com.kakao;

public class KakaoParameterException extends Exception {
	public KakaoParameterException(String message) {
		super(message);
	}
}
