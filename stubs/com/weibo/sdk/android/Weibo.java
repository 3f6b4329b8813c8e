// Stand-in for the Weibo SDK's sign-in entry point: no web dialog and no network; sign-in is
// granted at once with a new token that lasts one day.
package com.weibo.sdk.android;

import android.content.Context;
import android.os.Bundle;

import java.util.UUID;

public class Weibo {
	public static Weibo getInstance(String appKey, String redirectUrl) {
		return new Weibo();
	}

	public void authorize(Context context, WeiboAuthListener listener) {
		Bundle values = new Bundle();
		values.putString("access_token", UUID.randomUUID().toString());
		values.putString("expires_in", String.valueOf(24 * 60 * 60));
		listener.onComplete(values);
	}
}
