/*
 * Draws a body-size chart: a white panel and a background drawable in the top-right room area,
 * weight labels along the bottom, height labels down the left, and a body figure chosen by BMI and
 * gender. Callers set the background, bitmaps, room size and rule positions before drawing. The
 * body setters request a redraw.
 */
package com.evronia.bmicalc;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.ImageView;

public class MyImageView extends ImageView {
	Drawable bgDrawable = null;
	int gender;
	Bitmap mbitmapthin;
	Bitmap mbitmapnormal;
	Bitmap mbitmapover;
	Bitmap mbitmapfat;
	Matrix matrix = new Matrix();
	float xscale = 1;
	float yscale = 1;
	float mbodyweight = 60, mbodyheight = 1.65f;
	private int mRuleRight;
	private int mRuleTop;
	private int roomWidth;
	private int roomHeight;

	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	public MyImageView(Context context) {
		super(context);
	}

	public void setBg(Drawable bg) {
		this.bgDrawable = bg;
	}

	public void setBitmap(Bitmap thin, Bitmap normal, Bitmap over, Bitmap fat) {
		mbitmapthin = thin;
		mbitmapnormal = normal;
		mbitmapover = over;
		mbitmapfat = fat;
	}

	public void setGender(int gender) {
		this.gender = gender;
		this.invalidate();
	}

	public void setBodyWeight(float bodyweight) {
		this.mbodyweight = bodyweight;
		// Both factors are recomputed, though drawing uses only yscale; 1.80 m gives 1.80 / 1.65 =
		// 1.0909.
		yscale = mbodyheight / 1.65f;
		xscale = mbodyweight / 60f;
		this.invalidate();
	}

	public void setBodyHeight(float bodyheight) {
		this.mbodyheight = bodyheight;
		yscale = mbodyheight / 1.65f;
		xscale = mbodyweight / 60f;
		this.invalidate();
	}

	float calcBmi(float bodyweight, float bodyheight) {

		return bodyweight / (bodyheight * bodyheight);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// draw background

		DisplayMetrics dm = getResources().getDisplayMetrics();

		Rect rec = canvas.getClipBounds();
		/* 消除锯齿 */
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setStyle(Paint.Style.STROKE);
		p.setStrokeWidth(0f);
		p.setColor(Color.rgb(233, 240, 209));

		Rect innerRect = new Rect(rec);
		if (dm.density == 2) {
			// With the clip starting at 0, the panel extends 30 px past the room to the left and
			// below it. A 720x1000 clip with a 600x800 room gives 90,0 to 720,830; other densities
			// use 20 px.
			innerRect.left = innerRect.width() - roomWidth - 30;
			innerRect.bottom = innerRect.bottom
					- (innerRect.height() - roomHeight - 30);

		} else {
			innerRect.left = innerRect.width() - roomWidth - 20;
			innerRect.bottom = innerRect.bottom
					- (innerRect.height() - roomHeight - 20);

		}

		p.setColor(Color.WHITE);
		p.setStyle(Paint.Style.FILL);
		canvas.drawRect(innerRect, p);

		Rect drawRec = new Rect(rec);

		// The room rectangle is right-aligned and roomHeight tall, giving 120,0 to 720,800 for the
		// same sizes.
		drawRec.left = drawRec.width() - roomWidth;

		drawRec.bottom = drawRec.bottom - (drawRec.height() - roomHeight);

		// setBg must be called before the first draw.
		bgDrawable.setBounds(drawRec);

		bgDrawable.draw(canvas);

		int distY = rec.bottom - mRuleTop;
		int distX = rec.right - mRuleRight - 20;

		// draw text
		p.setColor(Color.BLACK);

		if (dm.density > 1.5) {
			// At density 2 the size is 22 * 2 / 1.5 * 1.2 = 35.2.
			p.setTextSize((float) (22 * dm.density / 1.5 * 1.2));
		} else {
			p.setTextSize(22);
		}
		// Labels sit at fifths of distX, 2 px to the right, so distX 500 gives 102, 202, 302 and
		// 402; the wider last label moves 2 px left, to 498.
		canvas.drawText("30", distX / 5 + 20 - 18 , rec.bottom - 15, p);
		canvas.drawText("60", distX / 5 * 2 + 20 - 18 , rec.bottom - 15, p);
		canvas.drawText("90", distX / 5 * 3 + 20 - 18 , rec.bottom - 15, p);
		canvas.drawText("120", distX / 5 * 4 + 20 - 18 , rec.bottom - 15, p);
		canvas.drawText("150kg", distX / 5 * 5 + 20 - 22 , rec.bottom - 15, p);

		p.setColor(Color.BLACK);

		// draw height scale
		{

			p.setColor(Color.rgb(87, 79, 16));
			p.setColor(Color.BLACK);
			if (dm.density > 1.5) {
				p.setTextSize((float) (22 * dm.density / 1.5 * 1.2));
			} else {
				p.setTextSize(22);
			}
			canvas.drawText("cm", 5, mRuleTop - 22, p);

			canvas.drawText("225", 2, mRuleTop + 8, p);
			// Each label is a sixth of the distance from mRuleTop to the bottom below the previous
			// one, so distY 600 puts "200" at mRuleTop + 108.
			canvas.drawText("200", 2, distY / 6 * 1 + mRuleTop + 8, p);
			canvas.drawText("175", 2, distY / 6 * 2 + mRuleTop + 8, p);
			canvas.drawText("150", 2, distY / 6 * 3 + mRuleTop + 8, p);
			canvas.drawText("125", 2, distY / 6 * 4 + mRuleTop + 8, p);
			canvas.drawText("100", 2, distY / 6 * 5 + mRuleTop + 8, p);

		}

		matrix = new Matrix();

		matrix.postScale(1, yscale * 0.8f);

		float bmi = calcBmi(mbodyweight, mbodyheight);

		// Math.round returns an int, and the float division keeps two decimals, so 60 kg at 1.65 m
		// gives 22.04.
		bmi = (float) Math.round(100 * bmi) / 100;
		Bitmap bmp = null;
		// Gender 1 uses cut-offs 20, 25 and 30, and any other value uses 19, 24 and 29, so a BMI
		// of 24.5 counts as normal for gender 1 and overweight otherwise.
		if (gender == 1) {
			if (bmi < 20) {
				bmp = mbitmapthin;
			} else if (bmi <= 25) {

				bmp = mbitmapnormal;

			} else if (bmi <= 30) {
				bmp = mbitmapover;

			} else {
				bmp = mbitmapfat;

			}
		} else {
			if (bmi < 19) {
				bmp = mbitmapthin;
			} else if (bmi <= 24) {

				bmp = mbitmapnormal;

			} else if (bmi <= 29) {
				bmp = mbitmapover;

			} else {
				bmp = mbitmapfat;

			}
		}

		if (bmp != null) {
			float bmpWidth = bmp.getWidth();
			float bmpHeight = bmp.getHeight() * yscale * 0.8f;
			Log.v("testscale", bmpWidth + " " + bmpHeight);
			// The translation follows the scale, so it is in screen pixels. The figure is centred
			// 35 px right of the middle, with its scaled bottom 60 px above the clip bottom.
			matrix.postTranslate(rec.right / 2 - (bmpWidth / 2)+35, rec.bottom - 60
					- bmpHeight);
			canvas.drawBitmap(bmp, matrix, p);
		}

	}

	public int getRoomWidth() {
		return roomWidth;
	}

	public void setRoomWidth(int roomWidth) {
		this.roomWidth = roomWidth;
	}

	public int getmRuleRight() {
		return mRuleRight;
	}

	public void setmRuleRight(int mRuleRight) {
		this.mRuleRight = mRuleRight;
	}

	public int getmRuleTop() {
		return mRuleTop;
	}

	public void setmRuleTop(int mRuleTop) {
		this.mRuleTop = mRuleTop;
	}

	public int getRoomHeight() {
		return roomHeight;
	}

	public void setRoomHeight(int roomHeight) {
		this.roomHeight = roomHeight;
	}

}
