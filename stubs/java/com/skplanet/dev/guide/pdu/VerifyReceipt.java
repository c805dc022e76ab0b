/*
 * Stand-in for the T store sample's receipt check answer.
 */
package com.skplanet.dev.guide.pdu;

public class VerifyReceipt {
	public int status;
	public String detail;
	public String message;

	@Override
	public String toString() {
		return "status=" + status + " detail=" + detail + " message=" + message;
	}
}
