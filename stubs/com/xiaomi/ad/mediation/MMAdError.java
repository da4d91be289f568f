/*
 * Stand-in for the Xiaomi mediation SDK, which no registry serves: a failed load or show.
 */
package com.xiaomi.ad.mediation;

public class MMAdError {

	public int errorCode;
	public int externalErrorCode;
	public String errorMessage;

	public MMAdError(int errorCode, String errorMessage) {
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
	}
}
