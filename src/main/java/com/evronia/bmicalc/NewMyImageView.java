/*
 * Draws a body figure over a background image. Callers set the background and four figure bitmaps,
 * then gender, weight and height; each of those last three setters requests a redraw. onDraw fills
 * the clip bounds with the background, computes BMI from the stored weight and height, picks a
 * bitmap by gender-specific cutoffs and draws it near the bottom centre. setBg must be called
 * before the first draw, since onDraw uses the background without a null check.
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

public class NewMyImageView  extends ImageView{

	private int mRuleRight;
	private int mRuleTop;
	private int roomWidth;
	private int roomHeight;
	Drawable  bgDrawable=null;	
	int gender;	
	Bitmap mbitmapthin;
	Bitmap mbitmapnormal;
	Bitmap mbitmapover;
	Bitmap mbitmapfat;
	Matrix matrix;	
	float xscale=1;
	float yscale=1;
	float mbodyweight=132;
	float mbodyheight=65;
	public NewMyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NewMyImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	public NewMyImageView(Context context) {
		super(context);
		matrix=new Matrix();
	}
	
	public void setBg(Drawable dw){
		bgDrawable=dw;
	}
	/**
	 * The order is thin, normal, overweight, obese. No redraw is requested here. A null bitmap
	 * means only the background is drawn for that BMI range.
	 */
	public void  setBitmap(Bitmap bitmapthin,Bitmap bitmapnormal,Bitmap bitmapover,Bitmap bitmapfat){
		mbitmapthin = bitmapthin;
		mbitmapnormal = bitmapnormal;
		mbitmapover = bitmapover;
		mbitmapfat = bitmapfat;
	}
	
	public void setGender( int mGender){
		gender = mGender;
		invalidate();
	}
	public void setBodyWeight(float bodyweight){
		mbodyweight =  bodyweight;		
		 yscale = mbodyheight/65.0f;
		 xscale = mbodyweight/132.0f;	
		invalidate();
	}
	public void setBodyHeight(float bodyheight){
		mbodyheight =  bodyheight;	
		 yscale = mbodyheight/65.0f;	
		 xscale = mbodyweight/132.0f;
		invalidate();
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas); 
		DisplayMetrics dm = getResources().getDisplayMetrics();
		Rect rec = canvas.getClipBounds();
		
		Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG); // 设置画笔
		mPaint.setStyle(Paint.Style.STROKE);// 空心
		mPaint.setStrokeWidth(0);
		mPaint.setColor(Color.WHITE);

		Rect rec1 = new Rect(rec);
		Rect rec2 = new Rect(rec);	
		
	 
		bgDrawable.setBounds(rec2);
		bgDrawable.draw(canvas);		
		
		int w = rec.right - mRuleRight;
		int h = rec.bottom - mRuleTop;	 
		mPaint.setColor(Color.BLACK); // 设置画笔 
		matrix=new Matrix();	
		float bmi =0f;
		bmi = calcBmi(mbodyweight,mbodyheight);
		// Rounding to two decimals comes before the cutoff tests: weight 70 and height 175 give
		// 22.857, rounded to 22.86, which is normal for either gender.
		bmi=Math.round(bmi*100)/100f;
		
		Bitmap bmp;
		// Gender 1 uses cutoffs 20, 25 and 30, and any other value uses 19, 24 and 29. The first
		// cutoff is exclusive and the other two are inclusive.
		if(gender ==1){
			if(bmi<20){
				bmp = mbitmapthin;
			}else if(bmi<=25){
				bmp = mbitmapnormal;
			}else if(bmi<=30){
				bmp = mbitmapover;
			}else{
				bmp = mbitmapfat;
			}	
		}else{
			if(bmi<19){
				bmp = mbitmapthin;
			}else if(bmi<=24){
				bmp = mbitmapnormal;
			}else if(bmi<=29){
				bmp = mbitmapover;
			}else{
				bmp = mbitmapfat;
			}	
 
		}
		
		if(bmp!=null){
			float bmpWidth = bmp.getWidth();
			float bmpHeight = bmp.getHeight();
			Log.v("testscale",bmpWidth+" "+bmpHeight);
			if(dm.density>1.5){
					// The left edge is the clip centre minus half the bitmap width plus 35 px. The
					// bottom edge sits 20 px above the clip bottom.
					matrix.postTranslate(rec.right/2-bmpWidth/2.0f +35.0f, rec.bottom-20-bmpHeight);
			}
			else
				matrix.postTranslate(rec.right/2-bmpWidth/2.0f +35.0f, rec.bottom-20-bmpHeight);
			
		    canvas.drawBitmap(bmp, matrix, mPaint);
		}		
	}
	
	/**
	 * Height is taken in centimetres, hence the division of its square by 10000.
	 */
	float calcBmi(float weight, float height) {
			return weight / (height * height / 10000f);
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
