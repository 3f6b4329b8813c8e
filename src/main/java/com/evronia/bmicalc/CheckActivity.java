/*
 * Compares the display size with a fixed list of supported resolutions. On a match it starts
 * BmiCalcActivity and finishes itself; otherwise it shows a dialog whose only button finishes it.
 */
package com.evronia.bmicalc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.WindowManager;

public class CheckActivity extends Activity {

	/**
	 * Entries are height first, matching the string WhichResolution builds, so a display 1280 high
	 * and 720 wide matches "1280x720".
	 */
	private static String[] screenDisplay = new String[] { "1280x720",
			"1280x800", "854x480", "800x480" }; // 支持的分辨率

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (!CheckDisplay(CheckActivity.this)) {
			CreateDialog(CheckActivity.this);
		} else {
			Intent intent = new Intent();

			intent.setClass(this, BmiCalcActivity.class);

			startActivity(intent);

			// Finishing removes this activity from the back stack, so pressing back in the
			// calculator does not return here.
			CheckActivity.this.finish();
		}
	}

	/**
	 * 获取当前设备分辨率
	 */
	private static String WhichResolution(Activity context) {
		WindowManager manage = context.getWindowManager(); // 获取窗口管理器
		Display display = manage.getDefaultDisplay(); // 获取屏幕显示对象

		int screenHeight = display.getHeight(); // 获取屏幕显示的高度
		int screenWidth = display.getWidth();
		String resolution = screenHeight + "x" + screenWidth;

		return resolution;

	}

	/**
	 * 比较当前设备分辨率与支持的分辨率
	 */
	private static boolean CheckDisplay(Activity context) {
		boolean haveDisplay = false;
		// Scans every entry without stopping early and rebuilds the resolution string on each
		// pass; any exact match gives true.
		for (int i = 0; i < screenDisplay.length; i++) {
			if (WhichResolution(context).equals(screenDisplay[i])) {
				haveDisplay = true;
			}
		}

		return haveDisplay;
	}

	/**
	 * 弹出对话框提示用户不支持当前设备
	 */
	private static void CreateDialog(final Activity context) {

		new AlertDialog.Builder(context)
				.setTitle("提示")
				.setMessage("当前程序仅支持1280x800,1280x720,800x480,854x480四种分辨率")
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								context.finish();
							}

						}).show();

	}

}
