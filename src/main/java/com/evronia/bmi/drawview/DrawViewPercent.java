/*
 * Draws the numeric labels 0, 10, 20, 30 and 40 under the same 45-unit scale the other drawview
 * classes use, with the baseline at mid-height plus 10. setHW stores the size in static fields
 * shared by every instance of this class.
 */
package com.evronia.bmi.drawview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.widget.ImageView;

import java.util.List;

public class DrawViewPercent extends ImageView {
	private static int mScreenWidth = 0;
	private static int mScreenHeight = 0;
	Context mContext = null;
	private Paint mPaint = null;
	private List<Integer> list;
	private String age;

	public DrawViewPercent(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint = new Paint();
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setStrokeWidth(2);

		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Text size is 30 only at a density of exactly 2, otherwise 24.
		if (dm.density == 2) {
			mPaint.setTextSize(30);
		} else {
			mPaint.setTextSize(24);
		}
		mPaint.setColor(Color.BLACK);
	}

	public void setHW(int h, int w) {
		mScreenWidth = w;
		mScreenHeight = h;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		String title = null;
		// Of units 1 to 45, only 1 (drawn as "0" at x 0) and 10, 20, 30, 40 produce text; the
		// latter shift 8 px left, so width 900 puts "20" at 392.
		for (int i = 1; i < 46; i++) {
			if (i == 1) {
				title = "0";
				canvas.drawText(title, 0, mScreenHeight / 2 + 10, mPaint);
			}

			if (i == 10 || i == 20 || i == 30 || i == 40) {
				if (i == 10) {
					title = "10";
				} else if (i == 20) {
					title = "20";
				} else if (i == 30) {
					title = "30";
				} else if (i == 40) {
					title = "40";
				}
				canvas.drawText(title, mScreenWidth * i / 45 - 8, mScreenHeight / 2
						+ 10, mPaint);
			}
		}
	}

	private void getScreenSize() {
		Display display = ((WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		mScreenHeight = display.getHeight();
		mScreenWidth = display.getWidth();
		// Swaps the sides so width holds the larger one, e.g. a 480x800 display gives width 800
		// and height 480.
		if (mScreenHeight > mScreenWidth) {
			int temp = mScreenHeight;
			mScreenHeight = mScreenWidth;
			mScreenWidth = temp;
		}
	}
}
