/*
 * Shows the post text and picture named in the intent's extras and, on Send, uploads the edited
 * text and the picture path under the access token also carried in the extras. Close finishes at
 * once. An accepted upload toasts and finishes. A refused one toasts and leaves the screen open so
 * the text can be changed and sent again.
 */
package com.evronia.bmicalc;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.WeiboServer;

/**
 * Shows the text and picture to share, and posts them to Weibo with the token from the intent.
 */
public class ShareActivity extends Activity implements OnClickListener {
	private Oauth2AccessToken accessToken;
	private String picPath;
	private EditText etEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bmi_share_mblog_view);

		Intent intent = getIntent();
		accessToken = new Oauth2AccessToken(
				intent.getStringExtra("com.weibo.android.accesstoken"), "0");
		// The absolute expiry time from the extra replaces the one set by the constructor; a
		// missing extra reads as 0.
		accessToken.setExpiresTime(intent.getLongExtra("com.weibo.android.token.expires", 0));
		picPath = intent.getStringExtra("com.weibo.android.pic.uri");

		etEdit = (EditText) findViewById(R.id.etEdit);
		etEdit.setText(intent.getStringExtra("com.weibo.android.content"));
		// The picture is shown only when its file can be read.
		Bitmap bmp = BitmapFactory.decodeFile(picPath);
		if (bmp != null) {
			((ImageView) findViewById(R.id.ivImage)).setImageBitmap(bmp);
		}
		findViewById(R.id.btnSend).setOnClickListener(this);
		findViewById(R.id.btnClose).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only Send and Close have this listener, so any other click is Send.
		if (v.getId() == R.id.btnClose) {
			finish();
			return;
		}
		try {
			WeiboServer.upload(accessToken, etEdit.getText().toString(), picPath);
			Toast.makeText(this, R.string.bmi_send_sucess, Toast.LENGTH_LONG).show();
			finish();
		} catch (WeiboException e) {
			Toast.makeText(this, R.string.bmi_send_failed, Toast.LENGTH_LONG).show();
		}
	}
}
