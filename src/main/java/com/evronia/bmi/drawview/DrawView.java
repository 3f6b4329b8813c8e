/*
 * Draws a horizontal BMI scale of 45 equal units across the view. It shows up to four coloured
 * bands whose edges come from the list given to setHW, tick marks, a base line at mid-height, and
 * a marker bitmap over the unit in which. setHW must run before the first draw, because onDraw
 * reads the list without a null check.
 */
package com.evronia.bmi.drawview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.evronia.bmicalc.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class DrawView extends ImageView {
	/**
	 * Static, so a size set through setHW on any DrawView applies to every DrawView.
	 */
	private static int mScreenWidth = 0;
	private static int mScreenHeight = 0;
	Context mContext = null;
	private Paint mPaint = null;
	private List<Integer> list;
	private int which;
	private int sex;
	private String age;
	private boolean istrue = false;

	public DrawView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		mPaint.setStrokeWidth(1);
		mPaint.setColor(Color.WHITE);
	}

	public void setHW(int h, int w, List<Integer> alist, String age, int which,
			boolean istrue, int sex) {
		this.list = alist;
		mScreenWidth = w;
		mScreenHeight = h;
		this.age = age;
		this.which = which;
		this.istrue = istrue;
		this.sex = sex;

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Only the first four entries are drawn, and an empty list draws no bands; each later band
		// starts at the previous boundary, list[i-1].
		for (int i = 0; i < list.size(); i++) {
			if (i == 0) {
				mPaint.setColor(Color.parseColor("#3399ff"));
				// Band ends are multiplied before dividing, as the ticks are. For example, width
				// 800 and list[0] = 18 end the first band at 320 px, on tick 18.
				Rect r = new Rect(0, mScreenHeight - 10, list.get(i)
						* mScreenWidth / 45, 10);

				canvas.drawRect(r, mPaint);
			} else if (i == 1) {
				mPaint.setColor(Color.parseColor("#66cc00"));
				Rect r = new Rect(mScreenWidth * list.get(i - 1) / 45,
						mScreenHeight - 10, list.get(i)
								* mScreenWidth / 45, 10);

				canvas.drawRect(r, mPaint);
			} else if (i == 2) {
				mPaint.setColor(Color.parseColor("#ffff33"));
				Rect r = new Rect(mScreenWidth * list.get(i - 1) / 45,
						mScreenHeight - 10, list.get(i)
								* mScreenWidth / 45, 10);

				canvas.drawRect(r, mPaint);
			} else if (i == 3) {
				mPaint.setColor(Color.parseColor("#ff0033"));
				// The last band runs from the third boundary to the full width, so list[3] itself
				// is never read.
				Rect r = new Rect(list.get(i - 1) * mScreenWidth / 45,
						mScreenHeight - 10, +mScreenWidth, 10);
				canvas.drawRect(r, mPaint);
			}
		}

		mPaint.setColor(Color.BLACK);

		for (int i = 1; i <= 45; i++) {
			// Every fifth unit gets a long tick from h/2 - 10 to (h-7)/2 + 10; with height 40 that
			// is 10 to 26, while minor ticks run from 20 to 16.
			if (i == 5 || i == 10 || i == 15 || i == 20 || i == 25 || i == 30
					|| i == 35 || i == 40 || i == 45) {
				canvas.drawLine(mScreenWidth * i / 45, mScreenHeight / 2 - 10,
						mScreenWidth * i / 45, (mScreenHeight - 7) / 2
								+ 10, mPaint);
			} else {
				canvas.drawLine(mScreenWidth * i / 45, mScreenHeight / 2,
						mScreenWidth * i / 45, (mScreenHeight - 7) / 2,
						mPaint);
			}
		}
		canvas.drawLine(0, mScreenHeight / 2, mScreenWidth, mScreenHeight / 2,
				mPaint);

		Paint mPaint = new Paint();

		// The marker is decoded from the raw resource on every draw and the stream is closed at
		// once; a failed close is ignored.
		InputStream is = getResources().openRawResource(R.drawable.bmi_list);
		Bitmap bitmap = BitmapFactory.decodeStream(is);
		try {
			is.close();
		} catch (IOException e) {
		}

		// The marker is kept at the last tick when the value is off the scale
		if (which > 44) {
			int tmpWhich = 44;
			// With width 900 and a 60 px bitmap, unit 44 gives 880 - 20 + 2 = 862; y = -h/2 + 20
			// starts above the view top.
			canvas.drawBitmap(bitmap, mScreenWidth * tmpWhich / 45
					- bitmap.getWidth() / 3 + 2, -mScreenHeight / 2 + 20, mPaint);
		} else {
			canvas.drawBitmap(bitmap, mScreenWidth * which / 45
					- bitmap.getWidth() / 3 + 2, -mScreenHeight / 2 + 20, mPaint);
		}

		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(Color.WHITE);

	}
}
