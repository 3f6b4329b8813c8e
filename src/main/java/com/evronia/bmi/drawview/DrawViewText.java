/*
 * Writes four BMI category labels along the scale, each at the left edge of the matching band
 * drawn by DrawView: the first at x 0, the others at list[i-1] * width / 45. setHW must run before
 * drawing, since onDraw reads the list.
 */
package com.evronia.bmi.drawview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import java.util.List;

public class DrawViewText extends ImageView {
	private static int mScreenWidth = 0;
	private static int mScreenHeight = 0;
	Context mContext = null;
	private Paint mPaint = null;
	private List<Integer> list;
	private String age;
	private int which;
	private int sex;
	private boolean istrue = false;

	public DrawViewText(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setStrokeWidth(4);

		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Text size is 30 only when density is exactly 2, otherwise 24.
		if (dm.density == 2) {
			mPaint.setTextSize(30);
		} else {
			mPaint.setTextSize(24);
		}
		mPaint.setColor(Color.BLACK);
	}

	public void setHW(int h, int w, List<Integer> alist) {
		this.list = alist;
		mScreenWidth = w;
		mScreenHeight = h;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Only the first four entries matter, and list[3] is never read for a position; width 800
		// and list[0] = 18 put the second label at 320.
		for (int i = 0; i < list.size(); i++) {
			if (i == 0) {
				canvas.drawText("偏瘦", 0, mScreenHeight / 2 + 10, mPaint);
			} else if (i == 1) {
				canvas.drawText("正常", list.get(i - 1) * mScreenWidth / 45,
						mScreenHeight / 2 + 10, mPaint);
			} else if (i == 2) {
				canvas.drawText("超重", list.get(i - 1) * mScreenWidth / 45,
						mScreenHeight / 2 + 10, mPaint);
			} else if (i == 3) {
				canvas.drawText("肥胖", list.get(i - 1) * mScreenWidth / 45,
						mScreenHeight / 2 + 10, mPaint);
			}
		}
	}
}
