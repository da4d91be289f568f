package com.norneVio;

/**
 * An ad source as the game's ad settings give it.
 */
public class ADSourceParam {

	private final String appId;

	public ADSourceParam(String appId) {
		this.appId = appId;
	}

	public String getAppId() {
		return appId;
	}
}
