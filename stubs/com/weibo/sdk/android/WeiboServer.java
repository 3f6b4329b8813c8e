// Stand-in for the Weibo server's status upload: nothing leaves the device. It refuses a token
// that is not valid and an empty text, and logs what it accepts.
package com.weibo.sdk.android;

import android.util.Log;

public class WeiboServer {
	private static final String TAG = "WeiboServerStandIn";

	public static void upload(Oauth2AccessToken token, String text, String picPath)
			throws WeiboException {
		if (!token.isSessionValid()) {
			throw new WeiboException("invalid access token");
		}
		if (text.trim().length() == 0) {
			throw new WeiboException("empty status");
		}
		Log.i(TAG, "status: " + text + " picture: " + picPath);
	}
}
