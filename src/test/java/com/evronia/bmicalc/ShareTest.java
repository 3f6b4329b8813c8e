/*
 * Shares the calculator's BMI text. When the kept token is not valid, Share signs in and stores
 * the new token, then starts ShareActivity with the text, picture path and token. Send posts and
 * finishes. A second Share reuses the kept token without signing in. With no active network Share
 * starts nothing. The Weibo classes here grant sign-in at once and refuse an upload only for an
 * invalid token or blank text.
 */
package com.evronia.bmicalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;

import com.weibo.sdk.android.keep.AccessTokenKeeper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Sharing the BMI from the calculator through sign-in, ShareActivity and Send. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
	private static final String SHARED_TEXT =
			"您的体重指数为22.04千克每平方米，属于正常,您的理想体重为59公斤";

	private static Intent share(BmiCalcActivity calc) {
		calc.findViewById(R.id.btnShare).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// This is null when the click started no activity.
		return shadowOf(calc).getNextStartedActivity();
	}

	private static ShareActivity open(Intent intent) {
		return Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
	}

	@Test
	public void shareSignsInOnceThenPosts() {
		BmiCalcActivity calc = Robolectric.buildActivity(BmiCalcActivity.class).setup().get();
		// A fresh app keeps no valid token, so the first share has to sign in.
		assertFalse(AccessTokenKeeper.readAccessToken(calc).isSessionValid());

		Intent intent = share(calc);
		// The sign-in toast shows the flow went through authorization before opening
		// ShareActivity.
		assertEquals("认证成功", ShadowToast.getTextOfLatestToast());
		assertTrue(AccessTokenKeeper.readAccessToken(calc).isSessionValid());
		assertEquals(ShareActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(SHARED_TEXT, intent.getStringExtra("com.weibo.android.content"));

		ShareActivity shareActivity = open(intent);
		assertEquals(SHARED_TEXT, ((EditText) shareActivity.findViewById(R.id.etEdit))
				.getText().toString());
		// The picture path in the extras names a readable file, so the image view holds a
		// drawable.
		assertNotNull(((ImageView) shareActivity.findViewById(R.id.ivImage)).getDrawable());
		shareActivity.findViewById(R.id.btnSend).performClick();
		assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
		assertTrue(shareActivity.isFinishing());

		// The kept token shares at once, without signing in again.
		ShadowToast.reset();
		intent = share(calc);
		assertEquals(ShareActivity.class.getName(), intent.getComponent().getClassName());
		// No toast means no sign-in took place this time.
		assertEquals(0, ShadowToast.shownToastCount());

		shadowOf((ConnectivityManager) calc.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		// With no active network, Share toasts that no network is available and starts nothing.
		assertNull(share(calc));
		assertEquals("当前没有可用网络", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void sendRefusesAnEmptyText() {
		BmiCalcActivity calc = Robolectric.buildActivity(BmiCalcActivity.class).setup().get();
		ShareActivity shareActivity = open(share(calc));
		((EditText) shareActivity.findViewById(R.id.etEdit)).setText("");
		shareActivity.findViewById(R.id.btnSend).performClick();
		assertEquals("发送失败", ShadowToast.getTextOfLatestToast());
		assertFalse(shareActivity.isFinishing());

		shareActivity.findViewById(R.id.btnClose).performClick();
		assertTrue(shareActivity.isFinishing());
	}
}
