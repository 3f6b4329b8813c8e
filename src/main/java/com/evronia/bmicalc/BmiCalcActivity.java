/*
 * Shows a body-mass-index screen where height and weight can be set by dragging two ruler handles,
 * by picking digits on wheel dialogs, or by pressing Calculate, and redraws a figure in
 * MyImageView to match. Height is kept in metres in bodyHeight and weight in kilograms in
 * bodyWeight, while showResult recomputes the BMI from the two text views and picks a
 * gender-specific category, a colour-marked tip and a result image. Screen size picks the ruler
 * geometry once in onCreate. layoutBtn and both drag handlers then use that geometry to convert
 * between pixels and the 100–225 cm and 30–150 kg scales. Sharing checks the network, then either
 * reuses a stored Weibo token or runs OAuth2 authorization, and hands text plus a saved picture to
 * ShareActivity.
 */
package com.evronia.bmicalc;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chc.eval.ActivityTracker;
import com.evronia.bmi.wheel.widget.NumericWheelAdapter;
import com.evronia.bmi.wheel.widget.WheelView;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.keep.AccessTokenKeeper;

import java.text.DecimalFormat;

public class BmiCalcActivity extends Activity {
	private final static String CONSUMER_KEY = "YOUR_WEIBO_APP_KEY";// 替换为开发者的appkey
	private final static String REDIRECT_URL = "http://redirect.example";
	/**
	 * Static so the auth listener and the share path see the same token; share2weibo reads it, so
	 * the share click or onComplete must set it first.
	 */
	public static Oauth2AccessToken accessToken;
	private Toast mToast;
	/**
	 * Selects the bitmap set, the room background and the BMI thresholds; showResult also pushes
	 * it to the figure.
	 */
	private int gender;
	private MyImageView imageView;
	private Button btnWeight;
	private Button btnHeight;

	private TextView etHeight;
	private TextView etWeight;
	private TextView tvBmiTip;
	private Button btnCalc;

	private Button btnReport;

	/**
	 * Height in metres (for example 1.65), not centimetres; weight in kilograms. showResult reads
	 * the text views instead, while the report and share paths use these fields.
	 */
	private float bodyHeight;
	private float bodyWeight;

	/**
	 * Ruler geometry in pixels chosen in onCreate: mRuleTop is where 225 cm sits, mRuleRight is
	 * the gap before the right edge where 150 kg sits, and the rest size the figure view and the
	 * room inside it.
	 */
	public int roomHeight;
	public int roomWidth;
	public int mRuleTop;
	public int mRuleRight;
	public int mImageViewWidth;
	public int mImageViewHeight;

	/**
	 * Decoded once per gender and reused; initBitmaps recycles the other gender's four, so only
	 * one set stays decoded.
	 */
	Bitmap bmpMaleChubby;
	Bitmap bmpMaleFat;
	Bitmap bmpMaleNormal;
	Bitmap bmpMaleSkinny;
	Bitmap bmpFemaleChubby;
	Bitmap bmpFemaleFat;
	Bitmap bmpFemaleNormal;
	Bitmap bmpFemaleSkinny;
	private ImageView radioMale;
	private ImageView radioFemale;
	private LinearLayout linearMale;
	private LinearLayout linearFemale;
	private ImageView imageViewResult;
	private Weibo mWeibo;
	private View btnShare;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because a window feature cannot be requested once
		// content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.bmi_main);

		// Created once here; the share handler uses it for authorization.
		mWeibo = Weibo.getInstance(CONSUMER_KEY, REDIRECT_URL);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Both dimensions must reach the threshold, so a 1280 by 720 landscape reading takes the
		// smaller branch.
		if (dm.widthPixels >= 720 && dm.heightPixels >= 1280) {
			// GA:对人物的高度以及刻度尺的上边距和右边距按屏幕大小比例进行分割
			mRuleTop = 60;
			mRuleRight = 70;
			// GA:对人物及刻度尺的宽度的按屏幕大小比例进行分割
			mImageViewWidth = dm.widthPixels - 15;
			// GA:对人物及刻度尺的高度的按屏幕大小比例进行分割
			mImageViewHeight = 700;
			// GA:对刻度尺内部的宽度的按屏幕大小比例进行分割
			roomWidth = mImageViewWidth - 75 - 30;
			// GA:对刻度尺内部的高度的按屏幕大小比例进行分割
			roomHeight = 650;
		} else {
			// GA:对人物的高度以及刻度尺的上边距和右边距按屏幕大小比例进行分割
			mRuleTop = 40;
			mRuleRight = 50;
			// GA:对人物及刻度尺的宽度的按屏幕大小比例进行分割
			mImageViewWidth = dm.widthPixels - 10;
			// GA:对人物及刻度尺的高度的按屏幕大小比例进行分割
			mImageViewHeight = 452;
			// GA:对刻度尺内部的宽度的按屏幕大小比例进行分割
			roomWidth = mImageViewWidth - 56 - 20;
			// GA:对刻度尺内部的高度的按屏幕大小比例进行分割
			roomHeight = 412;
		}

		// 默认的性别：女孩(0:女孩 1:男孩)
		gender = 0;

		// initial
		findViewByIds();
		imageView.setmRuleTop(mRuleTop);
		imageView.setmRuleRight(mRuleRight);
		imageView.setRoomWidth(roomWidth);
		imageView.setRoomHeight(roomHeight);

		// initBitmaps needs gender and imageView already set, so it runs after findViewByIds and
		// the default gender.
		initBitmaps();
		imageView.setGender(gender);
		// GA:根据性别设置房间背景
		if (gender == 1) {
			imageView.setBg(getResources().getDrawable(R.drawable.bmi_boy_room));
		}else{
			imageView.setBg(getResources().getDrawable(R.drawable.bmi_girl_room));
		}
		// GA:设置默认体重体高的值
		etWeight.setText("60");
		etHeight.setText("165");
		// The text holds centimetres while bodyHeight holds metres, so 165 becomes 1.65.
		bodyHeight = 165 / 100f;
		bodyWeight = 60;

		// GA:点击“Calculate”按钮后，显示的信息
		btnCalc.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 身高的值：点击“Calculate”按钮后，etHeight中的最新值
				bodyHeight = getValues(etHeight) / 100;
				// 体重的值：点击“Calculate”按钮后，etWeight中的最新值
				bodyWeight = getValues(etWeight);
				// 设置小人的体重
				setBodyWeight();
				// 设置小人的身高
				setBodyHeight();
				// Parsed again as integer centimetres and kilograms so that layoutBtn moves both
				// handles to the typed values; any fraction is truncated.
				int height = (int) getValues(etHeight);
				int weight = (int) getValues(etWeight);
				// 对按钮的位置进行控制
				layoutBtn(height, weight);
				// 测试当前的BMI
				showResult();
			}
		});

		// GA:用于设置身高刻度尺的拖动
		btnHeight.setOnTouchListener(new OnTouchListener() {

			// Raw screen coordinates of the previous event, updated after every move so that each
			// move applies only the change since the last one.
			int lastX, lastY;

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				int action = event.getAction();
				int dx, dy;

				switch (action) {
				case MotionEvent.ACTION_DOWN:
					// A press only records the start point; nothing moves yet.
					lastX = (int) event.getRawX();
					lastY = (int) event.getRawY();
					break;

				case MotionEvent.ACTION_MOVE:					
					dx = (int) event.getRawX() - lastX;
					dy = (int) event.getRawY() - lastY;

					int left = v.getLeft();
					// Only the vertical change moves this handle; left and right stay fixed.
					int top = v.getTop() + dy;
					int right = v.getRight();
					int bottom = v.getBottom() + dy;
					int y;
					// GA:设置刻度尺拖动时的上下边界处理
					if (top < (mRuleTop - btnHeight.getHeight() / 2)) {
						top = mRuleTop - btnHeight.getHeight() / 2;
						bottom = top + v.getHeight();
					}
					if (bottom > (imageView.getHeight() + btnHeight.getHeight()
							/ 2 - (imageView.getHeight() - mRuleTop)/6)) {
						bottom = imageView.getHeight() + btnHeight.getHeight()
								/ 2 - (imageView.getHeight() - mRuleTop)/6;
						top = bottom - v.getHeight();
					}
					// Along the ruler, (H - mRuleTop)/150 pixels make one centimetre, and mRuleTop
					// stands for 225 cm. With H = 452 and mRuleTop = 40, one centimetre is about
					// 2.75 pixels, and the clamps read 225 at the top and about 100 at the bottom.
					v.layout(left, top, right, bottom);
					// GA:在imageView的上边距处y值为225，向下连续变化
					y = Math.round(225 - (bottom - btnHeight.getHeight() / 2 - mRuleTop)
							/ ((imageView.getHeight() - mRuleTop) / 150f));					
					// 身高刻度尺拖动时，显示出y值的变化
					etHeight.setText(String.valueOf(y));
					// 设置了bodyHeight的变化
					bodyHeight = y / 100f;
					// Refreshes the figure and the tip on every move; showResult parses etHeight,
					// so the text has to be set before this call, as it is above.
					setBodyHeight();
					showResult();
					lastX = (int) event.getRawX();
					lastY = (int) event.getRawY();
					break;
				}
				// Returning false lets the Button's own touch handling run too; as a clickable
				// view it still takes the gesture, so later move events keep arriving.
				return false;
			}
		});
		
		// GA:用于设置体重刻度尺的拖动
		btnWeight.setOnTouchListener(new OnTouchListener() {

			int lastX, lastY;

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				int action = event.getAction();
				int dx, dy;

				switch (action) {
				case MotionEvent.ACTION_DOWN:
					lastX = (int) event.getRawX();
					lastY = (int) event.getRawY();
					break;

				case MotionEvent.ACTION_MOVE:
					dx = (int) event.getRawX() - lastX;

					dy = (int) event.getRawY() - lastY;

					// Only the horizontal change moves this handle.
					int left = v.getLeft() + dx;
					int top = v.getTop();
					int right = v.getRight() + dx;
					int bottom = v.getBottom();
					// 体重拖动时需要实现边界处理
					// GA:左边界在刻度宽度的1/5处，右边界在刻度的右端
					if (left < ((imageView.getWidth() - mRuleRight) / 5 - btnWeight
							.getWidth() / 2)) {
						// The left stop puts the centre one fifth along the scale, which reads
						// 150/5 = 30 kg; the right stop below puts it at width minus mRuleRight,
						// which reads 150 kg.
						left = ((imageView.getWidth() - mRuleRight) / 5 - btnWeight
								.getWidth() / 2);
						right = left + v.getWidth();
					}
					if (right > (imageView.getWidth() - mRuleRight + btnWeight
							.getWidth() / 2)) {
						right = imageView.getWidth() - mRuleRight + btnWeight
								.getWidth() / 2;
						left = right - v.getWidth();
					}
					// 设置体重拖动后的新的位置
					v.layout(left, top, right, bottom);
					// GA:根据按钮位置换算体重值，刻度宽度对应150
					int x = (int) ((right - btnWeight.getWidth() / 2) / ((imageView
							.getWidth() - mRuleRight) / 150f));
					// 体重刻度尺拖动时，显示出x值的变化
					etWeight.setText(String.valueOf(x));
					// 设置了体重值的变化
					bodyWeight = x;
					// Example of x above: an imageView width of 470 and mRuleRight of 50 give
					// 420/150 = 2.8 px per kg, so a centre at 168 px gives 60; the cast truncates,
					// so a centre at 170 px also gives 60.
					setBodyWeight();
					showResult();
					lastX = (int) event.getRawX();
					lastY = (int) event.getRawY();

					break;
				}
				return false;
			}
		});
		
		// GA:点击后跳转至ReportActivity
		btnReport.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BmiCalcActivity.this,
						ReportActivity.class);
				// The report gets height in centimetres and weight in kilograms under these keys.
				intent.putExtra("gender", gender);
				intent.putExtra("bodyweight", bodyWeight);
				intent.putExtra("bodyheight", bodyHeight * 100);
				startActivity(intent);
			}
		});
		
		// GA:点击后跳转至ReportActivity
		imageViewResult.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same extras as the Report button, so tapping the result image opens the same
				// report.
				Intent intent = new Intent(BmiCalcActivity.this,
						ReportActivity.class);
				intent.putExtra("gender", gender);
				intent.putExtra("bodyweight", bodyWeight);
				intent.putExtra("bodyheight", bodyHeight * 100);
				startActivity(intent);

			}
		});
		// GA:检查网络后进行weibo分享
		btnShare.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// 当前连接的网络
				ConnectivityManager connMgr = (ConnectivityManager) getSystemService(
						Context.CONNECTIVITY_SERVICE);
				NetworkInfo activeNetInfo = connMgr.getActiveNetworkInfo();
				
				// A null result means there is no active network, so sharing stops with a toast.
				if(null == activeNetInfo){
					Toast.makeText(BmiCalcActivity.this, "当前没有可用网络",
							Toast.LENGTH_LONG).show();
					return;
				}
				accessToken = AccessTokenKeeper
						.readAccessToken(getApplicationContext());
				// A stored, unexpired token skips the authorization dialog; otherwise
				// AuthDialogListener stores the new token and calls shareBmiToWeibo itself.
				if (accessToken.isSessionValid()) {
					shareBmiToWeibo();

				} else {
					// Oauth2.0的认证方式
					mWeibo.authorize(BmiCalcActivity.this,
							new AuthDialogListener());
				}

			}
		});

		// GA:点击后，弹出选项框
		etWeight.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showWeightPicker();
			}
		});

		// GA:点击后，弹出选项框
		etHeight.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showHeightPicker();
			}
		});

		// GA:点击后，BMI的性别为男孩
		linearMale.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Gender must change before initBitmaps, which picks the bitmap set by it, and
				// before showResult, which picks the thresholds and passes gender to the figure.
				gender = 1;
				radioMale.setBackgroundResource(R.drawable.bmi_radio_select);
				radioFemale.setBackgroundResource(R.drawable.bmi_radio);
				// GA:点击男孩或女孩后,房间背景的改变
				if (gender == 1) {
					imageView.setBg(getResources()
							.getDrawable(R.drawable.bmi_boy_room));
				} else {
					imageView.setBg(getResources()
							.getDrawable(R.drawable.bmi_girl_room));
				}

				initBitmaps();

				showResult();

			}
		});

		// GA:点击后，BMI的性别为女孩
		linearFemale.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Mirror of the male handler with gender 0.
				gender = 0;
				radioMale.setBackgroundResource(R.drawable.bmi_radio);
				radioFemale.setBackgroundResource(R.drawable.bmi_radio_select);

				if (gender == 1) {
					imageView.setBg(getResources()
							.getDrawable(R.drawable.bmi_boy_room));
				} else {
					imageView.setBg(getResources()
							.getDrawable(R.drawable.bmi_girl_room));
				}
				
				initBitmaps();

				showResult();
			}
		});

		// Places both handles at the default 165 cm and 60 kg before the first layout pass.
		layoutBtn(165, 60);
		showResult();
	}

	/**
	 * 初始化图片信息，采用缓存
	 */
	private void initBitmaps() {
		// Recycles the other gender's bitmaps before decoding this gender's, so the two sets are
		// not decoded together; a set that is already decoded is reused, and the four go to the
		// figure in skinny, normal, chubby, fat order.
		if (gender == 1) {
			if (null != bmpFemaleChubby) {
				releaseBmp(bmpFemaleChubby);
				bmpFemaleChubby = null;
			}
			if (null != bmpFemaleFat) {
				releaseBmp(bmpFemaleFat);
				bmpFemaleFat = null;
			}
			if (null != bmpFemaleNormal) {
				releaseBmp(bmpFemaleNormal);
				bmpFemaleNormal = null;
			}
			if (null != bmpFemaleSkinny) {
				releaseBmp(bmpFemaleSkinny);
				bmpFemaleSkinny = null;
			}
			if(null == bmpMaleChubby){
				bmpMaleChubby = BitmapFactory.decodeResource(getResources(),
						R.drawable.bmi_boy_chubby);
			}
			if(null == bmpMaleFat){
				bmpMaleFat = BitmapFactory.decodeResource(getResources(),
						R.drawable.bmi_boy_fat);
			}
			if(null == bmpMaleNormal){
				bmpMaleNormal = BitmapFactory.decodeResource(getResources(),
						R.drawable.bmi_boy_normal);
			}
			if(null == bmpMaleSkinny){
				bmpMaleSkinny = BitmapFactory.decodeResource(getResources(),
						R.drawable.bmi_boy_skinny);
			}
			
			imageView.setBitmap(bmpMaleSkinny, bmpMaleNormal, bmpMaleChubby,
					bmpMaleFat);
		} else {
			if (null != bmpMaleChubby) {
				releaseBmp(bmpMaleChubby);
				bmpMaleChubby = null;
			}
			if (null != bmpMaleFat) {
				releaseBmp(bmpMaleFat);
				bmpMaleFat = null;
			}
			if (null != bmpMaleNormal) {
				releaseBmp(bmpMaleNormal);
				bmpMaleNormal = null;
			}
			if (null != bmpMaleSkinny) {
				releaseBmp(bmpMaleSkinny);
				bmpMaleSkinny = null;
			}
			if(null == bmpFemaleChubby){
				bmpFemaleChubby = BitmapFactory.decodeResource(getResources(),
						R.drawable.bmi_girl_chubby);
			}
			if(null == bmpFemaleFat){
				bmpFemaleFat = BitmapFactory.decodeResource(getResources(),
						R.drawable.bmi_girl_fat);
			}
			if(null == bmpFemaleNormal){
				bmpFemaleNormal = BitmapFactory.decodeResource(getResources(),
						R.drawable.bmi_girl_normal);
			}
			if(null == bmpFemaleSkinny){
				bmpFemaleSkinny = BitmapFactory.decodeResource(getResources(),
						R.drawable.bmi_girl_skinny);
			}
			
			imageView.setBitmap(bmpFemaleSkinny, bmpFemaleNormal,
					bmpFemaleChubby, bmpFemaleFat);
		}
	}

	/**
	 * Recycling frees the pixel data; callers then null their field so that initBitmaps decodes it
	 * again when needed.
	 */
	private void releaseBmp(Bitmap bmp) {
		if (bmp != null) {
			bmp.recycle();
		}
	}

	// GA:FindViewId的函数
	public void findViewByIds() {
		// Each cast must match the element type in bmi_main, or startup fails with a
		// ClassCastException.
		imageView = (MyImageView) findViewById(R.id.imageview);
		btnHeight = (Button) findViewById(R.id.btnHeight);
		btnWeight = (Button) findViewById(R.id.btnWeight);
		etHeight = (TextView) findViewById(R.id.etHeight);
		etWeight = (TextView) findViewById(R.id.etWeight);
		btnCalc = (Button) findViewById(R.id.btnCalc);
		btnShare = (Button) findViewById(R.id.btnShare);
		radioMale = (ImageView) findViewById(R.id.radiomale);
		radioFemale = (ImageView) findViewById(R.id.radiofemale);
		linearMale = (LinearLayout) findViewById(R.id.linearmale);
		linearFemale = (LinearLayout) findViewById(R.id.linearfemale);
		btnReport = (Button) findViewById(R.id.btnReport);
		imageViewResult = (ImageView) findViewById(R.id.imageResult);
		tvBmiTip = (TextView) findViewById(R.id.tvBmiTip);
	}

	// GA:用于设置控件的位置
	public void layoutBtn(int height, int weight) {
		// GA:为人物以及刻度尺设置了整个高宽

		imageView.setLayoutParams(new FrameLayout.LayoutParams(mImageViewWidth,
				mImageViewHeight));
		// 测量自身的控件的高和宽
		int w = View.MeasureSpec.makeMeasureSpec(mImageViewWidth,
				View.MeasureSpec.EXACTLY);
		// EXACTLY specs force the measured size to the chosen width and height, which works before
		// the first layout pass, when getWidth and getHeight still return 0.
		int h = View.MeasureSpec.makeMeasureSpec(mImageViewHeight,
				View.MeasureSpec.EXACTLY);
		// 根据上面的高和宽，完全对控件大小进行控制
		imageView.measure(w, h);
		// 此时返回的就是上述规定好的值
		int imageviewWidth = imageView.getMeasuredWidth();
		int imageviewHeight = imageView.getMeasuredHeight();

		// GA:设置身高刻度尺的初始值
		w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		// UNSPECIFIED lets each handle report its natural size, which is needed to centre it on
		// its tick.
		h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		btnHeight.measure(w, h);
		int hbtnHeight = btnHeight.getMeasuredHeight();
		// 按钮在FrameLayout中的布局参数
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) btnHeight
				.getLayoutParams();
		// GA:设定按钮的左边距和上边距 50 ； (随着imageviewHeight的改变，对按钮的摆放也有影响,通过缩放比例
		// (imageviewHeight - mRuleTop)/150f控制)
		layoutParams.setMargins(50,
				(int) (mRuleTop + (imageviewHeight - mRuleTop)
						/ 150f * (225 - height) - hbtnHeight / 2), 0, 0);
		// btnHeight must sit in a FrameLayout or the cast above fails. The top margin centres the
		// handle on the height tick: with mImageViewHeight 452, mRuleTop 40 and height 165,
		// 412/150*60 = 164.8, plus 40 gives 204.8, and a 48 px handle subtracts 24, giving a
		// margin of 180.
		btnHeight.setLayoutParams(layoutParams);

		// GA:设置体重刻度尺的初始值
		btnWeight.measure(w, h);
		int wbtnWeight = btnWeight.getMeasuredWidth();
		// btnWeight gets AbsoluteLayout parameters whose x is the weight's pixel position minus
		// half the handle width: a width of 470, mRuleRight of 50 and 60 kg give 2.8*60 = 168, so
		// a 40 px handle lands at 148.
		int hbtnWeight = btnWeight.getMeasuredHeight();
		// 对绝对布局控件的布局的设置
		// AbsoluteLayout.LayoutParams
		// 各个参数：Width,Height,左边距，上边距
		// GA:由于体重刻度尺的位置，随着屏幕宽度的变化而产生变化，因此左边距由imageviewWidth控制
		btnWeight.setLayoutParams(new AbsoluteLayout.LayoutParams(wbtnWeight,
				hbtnWeight, (int) ((imageviewWidth - mRuleRight) / 150f
						* weight - wbtnWeight / 2), 0));
	}

	// GA:设置体重动态的变化
	public void setBodyWeight() {
		// Forwards the current field; callers set bodyWeight first.
		imageView.setBodyWeight(bodyWeight);

	}

	// GA:设置身高动态的变化
	public void setBodyHeight() {
		imageView.setBodyHeight(bodyHeight);
	}

	// GA:将TextView的值赋给float型
	private float getValues(TextView et) {
		// Float.parseFloat throws NumberFormatException for text that is not a number, so both
		// text views must hold numeric text.
		return Float.parseFloat(et.getText().toString());
	}

	// GA:计算BMI的值的公式
	float calcBmi(float weight, float height) {
		// Height in metres: 60 kg at 1.65 m gives 60 / 2.7225 ≈ 22.04.
		return weight / (height * height);
	}

	// GA:判断属于不同的BMI分类，即不同的结果
	private void showResult() {
		// GA:调用了BMI的计算公式
		float bmi = calcBmi(getValues(etWeight), getValues(etHeight) / 100f);
		// BMI值的小数点后只取两位数
		bmi = Math.round(bmi * 100) / 100f;
		// GA:DecimalFormat用于格式化BMI的值，“0.00”为常规输出
		DecimalFormat df = new DecimalFormat("0.00");
		// Rounding happens before the category tests, so 24.996 becomes 25.00 and counts as normal
		// for gender 1 under the <= 25 bound.
		String strBmi = df.format(bmi);
		String bmiTip = "";
		SpannableStringBuilder spanableBuilder = new SpannableStringBuilder();
		spanableBuilder.append("BMI=  ");
		bmiTip += "BMI=  ";
		spanableBuilder.setSpan(new ForegroundColorSpan(Color.BLACK), 0, 0,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// start is the length of the "BMI=  " prefix (6), so each branch colours the number blue
		// from 6 to 6 plus its length; the category follows after a line break and stays
		// uncoloured because the span is exclusive.
		int start = bmiTip.length(), end = 0;
		// Gender 1 uses the bounds 20, 25 and 30, and gender 0 uses 19, 24 and 29; each branch
		// also sets the matching result image.
		if (gender == 1) {

			if (bmi < 20) {

				// gender==男孩时，属于“偏瘦”
				bmiTip += strBmi;
				spanableBuilder.append(strBmi);

				end = bmiTip.length();

				spanableBuilder.setSpan(
						new ForegroundColorSpan(Color.BLUE), start, end,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				spanableBuilder.append("\n偏瘦");
				imageViewResult.setBackgroundResource(R.drawable.bmi_skinny);

			} else if (bmi <= 25) {

				// gender==男孩时，属于“正常”
				bmiTip += strBmi;
				spanableBuilder.append(strBmi);

				end = bmiTip.length();

				spanableBuilder
						.setSpan(new ForegroundColorSpan(Color.BLUE), start,
								end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				spanableBuilder.append("\n正常");
				imageViewResult.setBackgroundResource(R.drawable.bmi_normal);

			} else if (bmi <= 30) {

				// gender==男孩时，属于“超重”
				bmiTip += strBmi;
				spanableBuilder.append(strBmi);

				end = bmiTip.length();

				spanableBuilder
						.setSpan(new ForegroundColorSpan(Color.BLUE), start,
								end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				spanableBuilder.append("\n超重");
				imageViewResult.setBackgroundResource(R.drawable.bmi_chubby);

			} else {
				// gender==男孩时，属于“肥胖”
				bmiTip += strBmi;
				spanableBuilder.append(strBmi);

				end = bmiTip.length();

				spanableBuilder
						.setSpan(new ForegroundColorSpan(Color.BLUE), start,
								end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				spanableBuilder.append("\n肥胖");
				imageViewResult.setBackgroundResource(R.drawable.bmi_fat);

			}
		} else {
			// The defaults of 60 kg and 165 cm give 22.04, which falls in the normal branch for
			// gender 0.
			if (bmi < 19) {

				// gender==女孩时，属于“偏瘦”
				bmiTip += strBmi;
				spanableBuilder.append(strBmi);

				end = bmiTip.length();
				spanableBuilder.setSpan(
						new ForegroundColorSpan(Color.BLUE), start, end,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				spanableBuilder.append("\n偏瘦");

				imageViewResult.setBackgroundResource(R.drawable.bmi_skinny);
			}

			else if (bmi <= 24) {

				// gender==女孩时，属于“正常”
				bmiTip += strBmi;
				spanableBuilder.append(strBmi);

				end = bmiTip.length();

				spanableBuilder
						.setSpan(new ForegroundColorSpan(Color.BLUE), start,
								end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				spanableBuilder.append("\n正常 ");

				imageViewResult.setBackgroundResource(R.drawable.bmi_normal);

			} else if (bmi <= 29) {

				// gender==女孩时，属于“超重”
				bmiTip += strBmi;
				spanableBuilder.append(strBmi);

				end = bmiTip.length();

				spanableBuilder
						.setSpan(new ForegroundColorSpan(Color.BLUE), start,
								end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				spanableBuilder.append("\n超重");

				imageViewResult.setBackgroundResource(R.drawable.bmi_chubby);

			} else {

				// gender==女孩时，属于“肥胖”
				bmiTip += strBmi;
				spanableBuilder.append(strBmi);

				end = bmiTip.length();

				spanableBuilder
						.setSpan(new ForegroundColorSpan(Color.BLUE), start,
								end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				spanableBuilder.append("\n肥胖");

				imageViewResult.setBackgroundResource(R.drawable.bmi_fat);

			}
		}

		tvBmiTip.setText(spanableBuilder);
		tvBmiTip.setGravity(Gravity.LEFT);

		tvBmiTip.getLayoutParams();

		// Passes gender to the figure after every recalculation, so gender toggles and drags keep
		// it in step.
		imageView.setGender(gender);
	}

	/**
	 * Shared by both pickers; their button handlers read this field, so each one dismisses the
	 * dialog opened last.
	 */
	Dialog pickerDialog;

	// GA:体重区间
	private void showWeightPicker() {
		pickerDialog = new Dialog(BmiCalcActivity.this, R.style.bmi_dialog);
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.bmi_weight_layout, null);
		String weightText = etWeight.getText().toString();
		// Integer.valueOf needs integer text; the three wheels show hundreds (0–1), tens and
		// units, so 60 opens as 0, 6, 0.
		final int w = Integer.valueOf(weightText);

		final WheelView wv_hundreds = (WheelView) view.findViewById(R.id.baiW);
		wv_hundreds.setAdapter(new NumericWheelAdapter(0, 1));
		wv_hundreds.setCyclic(true);
		wv_hundreds.setCurrentItem(w / 100);

		final WheelView wv_tens = (WheelView) view.findViewById(R.id.shiW);
		wv_tens.setAdapter(new NumericWheelAdapter(0, 9));
		wv_tens.setCyclic(true);
		wv_tens.setCurrentItem(w % 100 / 10);

		final WheelView wv_units = (WheelView) view.findViewById(R.id.geW);
		wv_units.setAdapter(new NumericWheelAdapter(0, 9));
		wv_units.setCyclic(true);
		wv_units.setCurrentItem(w % 10);

		int textSize = 18;
		wv_hundreds.TEXT_SIZE = textSize;
		wv_tens.TEXT_SIZE = textSize;
		wv_units.TEXT_SIZE = textSize;

		TextView tvWeightTitle = ((TextView) view
				.findViewById(R.id.weight_title));
		tvWeightTitle.setText("请选择体重：单位(kg)");

		Button btn_sure = (Button) view.findViewById(R.id.btn_weight_sure);
		Button btn_cancel = (Button) view.findViewById(R.id.btn_weight_cancel);
		// 确定
		btn_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				int inputWeight = 0;
				// The digits are joined and parsed, so 1, 2, 5 gives 125; the nested zero checks
				// only change how the same value is built.
				if (wv_hundreds.getCurrentItem() == 0) {
					if (wv_tens.getCurrentItem() == 0) {
						if (wv_units.getCurrentItem() == 0) {
							inputWeight = 0;
						} else {
							inputWeight = wv_units.getCurrentItem();
						}
					} else {
						inputWeight = Integer.valueOf(wv_tens.getCurrentItem()
								+ "" + wv_units.getCurrentItem());
					}
				} else {
					inputWeight = Integer.valueOf(wv_hundreds.getCurrentItem()
							+ "" + wv_tens.getCurrentItem() + ""
							+ wv_units.getCurrentItem());
				}
				// Values outside 30–150 kg, the range the weight ruler covers, keep the dialog
				// open with a toast; an accepted value only changes the text, so the figure and
				// tip follow on the next Calculate.
				if (inputWeight >= 30 && inputWeight <= 150) {

					etWeight.setText(String.valueOf(inputWeight));
					pickerDialog.dismiss();
				} else {
					Toast.makeText(BmiCalcActivity.this, "请输入正确数据",
							Toast.LENGTH_LONG).show();
				}

			}
		});
		// 取消
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				pickerDialog.dismiss();
			}
		});

		pickerDialog.setContentView(view);
		pickerDialog.show();
	}

	// GA:身高区间
	private void showHeightPicker() {
		pickerDialog = new Dialog(BmiCalcActivity.this, R.style.bmi_dialog);
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.bmi_weight_layout, null);
		String heightText = etHeight.getText().toString();
		// The hundreds wheel offers 1 or 2 and is set by index, so 165 opens as index 0 (showing
		// 1), then 6 and 5.
		final int h = Integer.valueOf(heightText);

		final WheelView wv_hundreds = (WheelView) view.findViewById(R.id.baiW);
		wv_hundreds.setAdapter(new NumericWheelAdapter(1, 2));
		wv_hundreds.setCyclic(true);
		wv_hundreds.setCurrentItem(h / 100 - 1);

		final WheelView wv_tens = (WheelView) view.findViewById(R.id.shiW);
		wv_tens.setAdapter(new NumericWheelAdapter(0, 9));
		wv_tens.setCyclic(true);
		wv_tens.setCurrentItem(h % 100 / 10);

		final WheelView wv_units = (WheelView) view.findViewById(R.id.geW);
		wv_units.setAdapter(new NumericWheelAdapter(0, 9));
		wv_units.setCyclic(true);
		wv_units.setCurrentItem(h % 10);

		int textSize = 18;
		wv_hundreds.TEXT_SIZE = textSize;
		wv_tens.TEXT_SIZE = textSize;
		wv_units.TEXT_SIZE = textSize;

		TextView tvWeightTitle = ((TextView) view
				.findViewById(R.id.weight_title));
		tvWeightTitle.setText("请选择身高：单位(cm)");

		Button btn_sure = (Button) view.findViewById(R.id.btn_weight_sure);
		Button btn_cancel = (Button) view.findViewById(R.id.btn_weight_cancel);
		// 确定
		btn_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				// The index plus one is added as integers before the string joining starts, so
				// indexes 1, 2, 3 give 2, then "223".
				int inputHeight = Integer.valueOf(wv_hundreds.getCurrentItem() + 1
						+ "" + wv_tens.getCurrentItem() + ""
						+ wv_units.getCurrentItem());

				// 100–225 cm matches the height ruler's stops; as with weight, only the text
				// changes here.
				if (inputHeight >= 100 && inputHeight <= 225) {

					etHeight.setText(String.valueOf(inputHeight));
					pickerDialog.dismiss();
				} else {
					Toast.makeText(BmiCalcActivity.this, "请输入正确数据",
							Toast.LENGTH_LONG).show();
				}

			}
		});
		// 取消
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				pickerDialog.dismiss();
			}
		});

		pickerDialog.setContentView(view);
		pickerDialog.show();
	}

	/**
	 * @Description: 分享到微博
	 */
	public void shareBmiToWeibo() {

		try {
			// Uses the fields rather than the text views, with bodyHeight in metres;
			// String.valueOf prints the rounded float without fixed decimals, so 22.0 shows a
			// single digit.
			float bmi = calcBmi(bodyWeight, bodyHeight);
			bmi = Math.round(bmi * 100) / 100f;
			// 生成分享的内容
			String shareContent = "";

			String strBmi = String.valueOf(bmi);

			shareContent += "您的体重指数为" + strBmi + "千克每平方米，";

			shareContent += "属于";

			int start = shareContent.indexOf(strBmi);

			int end = start + strBmi.length();

			// Same bounds as showResult: 20/25/30 for gender 1 and 19/24/29 for gender 0.
			if (gender == 1) {

				if (bmi < 20) {
					shareContent += "偏瘦,";

				} else if (bmi <= 25) {
					shareContent += "正常,";

				} else if (bmi <= 30) {
					shareContent += "超重,";

				} else {
					shareContent += "肥胖,";
				}
			} else {
				if (bmi < 19) {
					shareContent += "偏瘦,";

				}

				else if (bmi <= 24) {
					shareContent += "正常,";

				} else if (bmi <= 29) {
					shareContent += "超重,";

				} else {
					shareContent += "肥胖,";

				}
			}

			shareContent += "您的理想体重为";
			start = shareContent.length();
			// 22 × height²: 1.65 m gives 59.895, truncated to 59 kg.
			int standardWeight = calcStandardWeight(bodyHeight);
			shareContent += standardWeight;
			end = shareContent.length();
			shareContent += "公斤";

			Bitmap bmp = null;
			// 根据性别和BMI选择分享的图片
			if (gender == 1) {
				if (bmi < 20) {

					bmp = BitmapFactory.decodeResource(getResources(),
							R.drawable.bmi_boy_skinny);
				} else if (bmi <= 25) {

					bmp = BitmapFactory.decodeResource(getResources(),
							R.drawable.bmi_boy_normal);
				} else if (bmi <= 30) {

					bmp = BitmapFactory.decodeResource(getResources(),
							R.drawable.bmi_boy_chubby);
				} else {

					bmp = BitmapFactory.decodeResource(getResources(),
							R.drawable.bmi_boy_fat);
				}
			} else {

				if (bmi < 19) {

					// 偏瘦
					bmp = BitmapFactory.decodeResource(getResources(),
							R.drawable.bmi_girl_skinny);
				}

				else if (bmi <= 24) {

					// 合适
					bmp = BitmapFactory.decodeResource(getResources(),
							R.drawable.bmi_girl_normal);
				} else if (bmi <= 29) {

					// 超重
					bmp = BitmapFactory.decodeResource(getResources(),
							R.drawable.bmi_girl_chubby);
				} else {

					// 肥胖
					bmp = BitmapFactory.decodeResource(getResources(),
							R.drawable.bmi_girl_fat);

				}
			}
			// 将图片保存到SD卡的指定目录

			String picPath = "";
			// The directory and file name passed here must stay equal to picPath below, which is
			// what ShareActivity receives.
			ScreenShot.savePic(bmp, "/mnt/sdcard/bmiweiboimage", "abcde.png");
			bmp.recycle();
			picPath = "/mnt/sdcard/bmiweiboimage/abcde.png";
			// 分享内容+图片
			share2weibo(shareContent, picPath);
		} catch (WeiboException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Declared to throw WeiboException, which shareBmiToWeibo catches and prints.
	 */
	private void share2weibo(String content, String picPath)
			throws WeiboException {

		// accessToken must already hold a token; the token, its expiry time, the text and the
		// picture path travel as extras under these keys.
		Intent it = new Intent(this, ShareActivity.class);
		it.putExtra("com.weibo.android.accesstoken", accessToken.getToken());
		it.putExtra("com.weibo.android.token.expires",
				accessToken.getExpiresTime());
		it.putExtra("com.weibo.android.content", content);
		it.putExtra("com.weibo.android.pic.uri", picPath);
		startActivity(it);
	}

	private int calcStandardWeight(float height) {
		float standardWeight = height * height * 22;
		return (int) standardWeight;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, including returns from ReportActivity or ShareActivity.
		ActivityTracker.getInstance(this).recordActivityOpen();
	}

	class AuthDialogListener implements WeiboAuthListener {

		@Override
		public void onComplete(Bundle values) {
			// The dialog bundle carries the token and its lifetime as strings; an invalid session
			// neither stores the token nor shares, and shows no message.
			String token = values.getString("access_token");
			String expires_in = values.getString("expires_in");
			accessToken = new Oauth2AccessToken(token, expires_in);
			if (accessToken.isSessionValid()) {
				// GA:accessToken的码将存储在shared中
				AccessTokenKeeper.keepAccessToken(
						getApplicationContext(), accessToken);
				Toast.makeText(BmiCalcActivity.this, "认证成功",
						Toast.LENGTH_SHORT).show();
				shareBmiToWeibo();
			}
		}

		@Override
		public void onError(WeiboDialogError e) {
			// Errors and cancels only show a toast; the stored token is left as it was, so the
			// next share attempt asks for authorization again.
			Toast.makeText(getApplicationContext(),
					"Auth error : " + e.getMessage(), Toast.LENGTH_LONG).show();
		}

		@Override
		public void onCancel() {
			Toast.makeText(getApplicationContext(), "Auth cancel",
					Toast.LENGTH_LONG).show();
		}

		@Override
		public void onWeiboException(WeiboException e) {
			Toast.makeText(getApplicationContext(),
					"Auth exception : " + e.getMessage(), Toast.LENGTH_LONG)
					.show();
		}

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Redraws the figure whenever the window gains or loses focus, for example when a picker
		// dialog opens or closes.
		imageView.invalidate();
	}
}
