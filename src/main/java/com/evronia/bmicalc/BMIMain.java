/*
 * Collects a body weight and height from two scrolling galleries and shows the resulting BMI as
 * text, a status label and gender-specific figure images. Weight and height are stored in
 * kilograms and centimetres. The active unit only changes which gallery ranges, offsets and labels
 * are used to read or display them. Each gallery selection or gender tap updates the stored
 * values, pushes them into the custom figure view and calls showResult. Sharing checks for a
 * network, then reuses a stored Weibo token or runs authorization; on success it builds a text and
 * picture and hands them to ShareActivity.
 */
package com.evronia.bmicalc;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.chc.eval.ActivityTracker;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.keep.AccessTokenKeeper;

import java.io.File;
import java.io.FileOutputStream;

public class BMIMain extends Activity implements PopupMenu.OnMenuItemClickListener {
	/**
	 * Body weight in kilograms, whatever unit is on screen; imperial selections are converted to
	 * kilograms before being stored here.
	 */
	private float bodyWeight;
	/**
	 * Body height in centimetres; calcBmi and calcStandardWeight both rely on this unit.
	 */
	private float bodyHeight;
	/**
	 * As an int field it starts at 0, so the screen opens in the female state until the male row
	 * is tapped.
	 */
	private int gender;	// 性别，1表示男性，0表示女性
	// 0:公制, 1:英制
	private int curUnit;	
	
	/**
	 * Pairs of layouts where exactly one of each imperial/metric pair is VISIBLE and the other
	 * GONE, matching curUnit.
	 */
	private View heightImperialLayout, heightMetricLayout, WeightImperialLayout, WeightMetricLayout;
	
	Gallery galleryW, galleryH;
	NewMyImageView imageView;
	private Button btnUnit, btnReport, btnShare;
	private ImageView imageViewResult;
	private TextView tvBmiTip, tvBmiStatus;
	private ImageView radioMale, radioFemale;
	private LinearLayout  linearMale, linearFemale;
	TextView tvFt, tvIn, tvLbs, tvKg, tvCm;
	/**
	 * Only one gender's set of four bitmaps is held at a time; initBitmaps recycles and nulls the
	 * other set.
	 */
	Bitmap bmpFemaleChubby,bmpFemaleFat,bmpFemaleNormal,bmpFemaleSkinny;
	Bitmap bmpMaleChubby,bmpMaleFat,bmpMaleNormal,bmpMaleSkinny;
	
	/**
	 * Filled once in onCreate and reused by onMenuItemClick to size new gallery adapters, so it
	 * must be set before any unit switch.
	 */
	DisplayMetrics dm;
		
	/**
     * 微博 Web 授权类，提供登陆等功能
     */	
	private Weibo mWeibo;
	
	/** 认证后的 Token */
	public static Oauth2AccessToken accessToken;
	
	
	private static final String CONSUMER_KEY = "YOUR_APP_KEY";
	private static final String REDIRECT_URL = "http://www.redirect.example";
	
	/**
	 * @see {@link Activity#onCreate}
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, which is why this precedes the
		// layout inflation.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.bmimain);
		// Every widget field is bound here, and the code below dereferences them, so this call
		// must come right after setContentView.
		findViewByIds();
		mWeibo = Weibo.getInstance(CONSUMER_KEY, REDIRECT_URL);
		
		curUnit = 0;		
		if( curUnit == 0) {
		   heightImperialLayout.setVisibility(View.GONE);
		   WeightImperialLayout.setVisibility(View.GONE);
		   heightMetricLayout.setVisibility(View.VISIBLE);
		   WeightMetricLayout.setVisibility(View.VISIBLE);
		   
		} else {
		   heightImperialLayout.setVisibility(View.VISIBLE);
		   WeightImperialLayout.setVisibility(View.VISIBLE);
		   heightMetricLayout.setVisibility(View.GONE);
		   WeightMetricLayout.setVisibility(View.GONE);
		}
		// Starting values are given in imperial units and converted so the stored fields stay
		// metric.
		bodyHeight = UnitUtil.inchtocm(65);
		bodyWeight = UnitUtil.lbtokg(132);
		
		// Bitmaps are decoded and handed to imageView before its gender and background are set, so
		// the figure view has images for the current gender.
		initBitmaps();
		
		imageView.setGender(gender);
		if (gender == 1) {
			imageView.setBg(getResources().getDrawable(R.drawable.boy_bg));
		} else {
			imageView.setBg(getResources().getDrawable(R.drawable.girl_bg));
		}
		  // Screen metrics are read before the adapters are built because each adapter receives
		  // the screen width.
		  dm = new DisplayMetrics();
	      getWindowManager().getDefaultDisplay().getMetrics(dm);
		if( curUnit == 0) {
			 ImageAdapter imageAdapterH = new ImageAdapter(BMIMain.this, 1, 100, 250, dm.widthPixels);
		     galleryH.setAdapter(imageAdapterH);
			 // Metric height gallery position is height minus 100, so a stored 170 cm selects
			 // position 70; the cast truncates, so 170.9 cm also lands on 70.
			 galleryH.setSelection((int)bodyHeight -100);
		} else {
			ImageAdapter imageAdapterH = new ImageAdapter(BMIMain.this, 1, 40, 98, dm.widthPixels);
		     galleryH.setAdapter(imageAdapterH);
			 // Imperial height gallery position is inches minus 40, so 66 inches selects position
			 // 26.
			 galleryH.setSelection((int)UnitUtil.cmtoinch(bodyHeight) -40);
		}
	    if( curUnit == 0) {
	    	 ImageAdapter imageAdapterW = new ImageAdapter(BMIMain.this, 1, 40, 200, dm.widthPixels);
 		     galleryW.setAdapter(imageAdapterW);
 		     tvKg.setText( String.valueOf(galleryW.getSelectedItemPosition()+40));
 			 tvCm.setText( String.valueOf(galleryH.getSelectedItemPosition()+100));
	    	 // Metric weight gallery position is kilograms minus 40, so 60 kg selects position 20.
	    	 galleryW.setSelection((int)bodyWeight - 40);
	    } else {
	    	ImageAdapter imageAdapterW = new ImageAdapter(BMIMain.this, 1, 88, 440, dm.widthPixels);
		     galleryW.setAdapter(imageAdapterW);
		     tvLbs.setText( String.valueOf(galleryW.getSelectedItemPosition()+88));
				// Feet and inches come from integer division and remainder by 12; 66 inches shows
				// 5 ft and 6 in.
				tvFt.setText( String.valueOf((galleryH.getSelectedItemPosition()+40)/12));
				tvIn.setText( String.valueOf((galleryH.getSelectedItemPosition()+40)%12));
	    	galleryW.setSelection((int)UnitUtil.kgtolb(bodyWeight) -88);
	    }
		// Fires whenever the height selection changes. It refreshes the labels for the current
		// unit, stores the height back in centimetres, forwards it to the figure view and
		// recomputes the result.
		galleryH.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if(curUnit == 0) {
					
					tvKg.setText( String.valueOf(galleryW.getSelectedItemPosition()+40));
					tvCm.setText( String.valueOf(galleryH.getSelectedItemPosition()+100));
					
					bodyHeight = galleryH.getSelectedItemPosition() +100;
				} else {
					tvLbs.setText( String.valueOf(galleryW.getSelectedItemPosition()+88));
					tvFt.setText( String.valueOf((galleryH.getSelectedItemPosition()+40)/12));
					tvIn.setText( String.valueOf((galleryH.getSelectedItemPosition()+40)%12));
					
					// Imperial positions are inches offset by 40, converted back to centimetres so
					// bodyHeight keeps its unit.
					bodyHeight = UnitUtil.inchtocm(galleryH.getSelectedItemPosition()+40);
				}
				setBodyHeight();
				showResult();
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
		// Mirrors the height listener for weight; imperial positions are pounds offset by 88 and
		// are converted to kilograms before storing.
		galleryW.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if(curUnit == 0) {
					tvKg.setText( String.valueOf(galleryW.getSelectedItemPosition()+40));
					tvCm.setText( String.valueOf(galleryH.getSelectedItemPosition()+100));
	
					bodyWeight = galleryW.getSelectedItemPosition()+40;
				} else {
					tvLbs.setText( String.valueOf(galleryW.getSelectedItemPosition()+88));
					tvFt.setText( String.valueOf((galleryH.getSelectedItemPosition()+40)/12));
					tvIn.setText( String.valueOf((galleryH.getSelectedItemPosition()+40)%12));
				
					bodyWeight = UnitUtil.lbtokg(galleryW.getSelectedItemPosition() + 88);
				}
				setBodyWeight();
				showResult();
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {				
			}
		});	
		
	   // Switching to male swaps the radio images, background and figure bitmaps, then reruns
	   // showResult because the BMI thresholds depend on gender.
	   linearMale.setOnClickListener(new View.OnClickListener() {
		        @Override
		        public void onClick(View v) {
		        	BMIMain.this.gender = 1;		        	
		            radioMale.setBackgroundResource(R.drawable.bmi_radio_select);
		            radioFemale.setBackgroundResource(R.drawable.bmi_radio);
		            if (gender == 1) {
		    			imageView.setBg(getResources().getDrawable(R.drawable.boy_bg));
		    		} else {
		    			imageView.setBg(getResources().getDrawable(R.drawable.girl_bg));
		    		}
		            // initBitmaps reads the gender just assigned, so the assignment must come
		            // first.
		            initBitmaps();
		            BMIMain.this.showResult();
		        }
		    });
	   linearFemale.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	        	BMIMain.this.gender = 0;
	            radioMale.setBackgroundResource(R.drawable.bmi_radio);
	            radioFemale.setBackgroundResource(R.drawable.bmi_radio_select);
	            if (gender == 1) {
	    			imageView.setBg(getResources().getDrawable(R.drawable.boy_bg));
	    		} else {
	    			imageView.setBg(getResources().getDrawable(R.drawable.girl_bg));
	    		}
	            initBitmaps();
	            BMIMain.this.showResult();
	        }
	    });

	   // Share path: with no active network only a toast is shown. Otherwise the saved token is
	   // loaded, and either sharing happens at once or authorization runs first and
	   // AuthDialogListener.onComplete shares.
	   btnShare.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	        	ConnectivityManager connectivityManager = (ConnectivityManager) BMIMain.this  
                        .getSystemService(Activity.CONNECTIVITY_SERVICE);  
         		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();  
        		if (activeNetInfo == null) {  
            		Toast.makeText(BMIMain.this, "当前没有可用网络", Toast.LENGTH_LONG).show();  
            		    
        		} else {  
       			 // Reloads the persisted token on every tap, replacing any token held in the
       			 // static field.
       			 BMIMain.accessToken = AccessTokenKeeper.readAccessToken(getApplicationContext());  
      	            if (accessToken.isSessionValid())  {  
      	            	shareBmiToWeibo();
      	            }  
      	            else {  
      	            	mWeibo.authorize(BMIMain.this, new AuthDialogListener());  
      	            } 
        		}            
	        }
	    });
	   btnReport.setOnClickListener(new View.OnClickListener(){
		   @Override
		   public void onClick(View arg0) {
			   Intent i = new Intent(BMIMain.this, ReportActivity.class);
			   // Passes the metric values and gender to ReportActivity under these extra keys; the
			   // receiving screen must read the same key names.
			   i.putExtra("gender", gender);
			   i.putExtra("bodyweight", bodyWeight);
			   i.putExtra("bodyheight", bodyHeight);
			   startActivity(i);
		   }
	   });
	   // Shows the unit menu anchored to the button; this activity receives the choice in
	   // onMenuItemClick.
	   btnUnit.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	        	PopupMenu popup = new PopupMenu(BMIMain.this, v);
	        	MenuInflater inflater = popup.getMenuInflater();
	            inflater.inflate(R.menu.unit, popup.getMenu());
	            popup.setOnMenuItemClickListener(BMIMain.this);
	            popup.show();
	        }
	    });
	   findViewById(R.id.lvInfo).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent();
				i.setClass(BMIMain.this, InfoActivity.class);
				startActivity(i);
				
			}
		});
    // Computes the first result after all fields and views are set up, since no gallery listener
    // may have fired yet.
    showResult();
	}

	private void findViewByIds() {
		galleryW = (Gallery)findViewById(R.id.galleryW);
		galleryH = (Gallery)findViewById(R.id.galleryH);
		heightImperialLayout = findViewById(R.id.heightImperialLayout);
		heightMetricLayout = findViewById(R.id.heightMetricLayout);
		WeightImperialLayout = findViewById(R.id.WeightImperialLayout);
		WeightMetricLayout = findViewById(R.id.WeightMetricLayout);
		imageView = (NewMyImageView)findViewById(R.id.imageview);
		btnUnit = (Button)findViewById(R.id.btnUnit);
		btnReport = (Button)findViewById(R.id.btnReport);
		btnShare = (Button)findViewById(R.id.btnShare);
		imageViewResult = (ImageView)findViewById(R.id.imageResult);
		tvBmiTip = (TextView)findViewById(R.id.tvBmiTip);
		tvBmiStatus = (TextView)findViewById(R.id.tvBmiStatus);
		  radioMale = (ImageView)this.findViewById(R.id.radiomale);
		  radioFemale = (ImageView)this.findViewById(R.id.radiofemale);
		  linearMale = (LinearLayout)this.findViewById(R.id.linearmale);
		  linearFemale = (LinearLayout)this.findViewById(R.id.linearfemale);
		  tvFt = (TextView)this.findViewById(R.id.tvFt);
		  tvIn = (TextView)this.findViewById(R.id.tvIn);
		  tvLbs = (TextView)this.findViewById(R.id.tvLbs);
		  tvKg = (TextView)this.findViewById(R.id.tvKg);
		  tvCm = (TextView)this.findViewById(R.id.tvCm);

	}

	/**
	 * Creates the parent directory of fileName, then writes the bitmap as JPEG at quality 85.
	 * Returns the compress result, or false if writing throws, because the exception is caught and
	 * ignored. fileName must contain File.separator; with none, lastIndexOf gives -1 and substring
	 * throws before the try block.
	 */
	public static boolean saveBitmap(Bitmap bitmap, String fileName) {
		boolean saved = false;
		File tmpFile = new File(fileName.substring(0,
				fileName.lastIndexOf(File.separator)));
		if (!tmpFile.exists()) {
			tmpFile.mkdirs();
		}
		File myPath = new File(fileName);
		try {
			FileOutputStream fos = new FileOutputStream(myPath);
			saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 85, fos);
			fos.flush();
			fos.close();
		} catch (Exception e) {

		}
		return saved;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Weight in kilograms over height in centimetres squared, divided by 10000 to convert to
	 * square metres. For example, 60 kg and 170 cm give 170*170/10000 = 2.89 and 60/2.89 ≈ 20.76.
	 */
	float calcBmi(float weight, float height) {
		
		return weight / (height * height / 10000);
	}

	private void showResult() {

		
		float bmi = calcBmi(bodyWeight, bodyHeight);
		// Rounds to two decimals: 20.7612 becomes round(2076.12) = 2076, then 20.76. The
		// thresholds below compare this rounded value.
		bmi = Math.round(bmi * 100) / 100f;
		String bmiTip = "";
		String bmiStatus = "";
		// Males use bands below 20, up to 25, up to 30 and above; females use 19, 24 and 29. So a
		// BMI of 24.5 reads normal for a male but overweight for a female.
		if (gender == 1) {
			if (bmi < 20) {
				bmiTip += "BMI=" + bmi;
				bmiStatus = "偏瘦";
				imageViewResult.setBackgroundResource(R.drawable.skinny);
			} else if (bmi <= 25) {
				bmiTip += "BMI=" + bmi;
				bmiStatus = "正常";
				imageViewResult.setBackgroundResource(R.drawable.normal);
			} else if (bmi <= 30) {
				bmiTip += "BMI=" + bmi;
				bmiStatus = "超重";
				imageViewResult.setBackgroundResource(R.drawable.chubby);
			} else {
				bmiTip += "BMI=" + bmi;
				bmiStatus = "肥胖";
				imageViewResult.setBackgroundResource(R.drawable.fat);
			}
		} else {
			if (bmi < 19) {
				bmiTip += "BMI=" + bmi;
				bmiStatus = "偏瘦";
				imageViewResult.setBackgroundResource(R.drawable.skinny);
			} else if (bmi <= 24) {
				bmiTip += "BMI=" + bmi;
				bmiStatus = "正常";
				imageViewResult.setBackgroundResource(R.drawable.normal);
			} else if (bmi <= 29) {
				bmiTip += "BMI=" + bmi;
				bmiStatus = "超重";
				imageViewResult.setBackgroundResource(R.drawable.chubby);
			} else {
				bmiTip += "BMI=" + bmi;
				bmiStatus = "肥胖";
				imageViewResult.setBackgroundResource(R.drawable.fat);
			}
		}

		tvBmiTip.setText(bmiTip);
		tvBmiStatus.setText(bmiStatus);
		tvBmiStatus.requestLayout();
		// Re-sends the gender because the gender click handlers reach the figure view only through
		// this method.
		imageView.setGender(gender);
	}
	
	
	/**
	 * Keeps only the current gender's four figure bitmaps in memory. The other gender's set is
	 * recycled and nulled, and the current set is decoded only where its field is null, so
	 * repeated taps on the same gender do not decode again.
	 */
	private void initBitmaps() {
		if (gender == 1) { 
			if (bmpFemaleChubby != null) {
				releaseBmp(bmpFemaleChubby);
				bmpFemaleChubby = null;
			}
			if (bmpFemaleFat != null) {
				releaseBmp(bmpFemaleFat);
				bmpFemaleFat = null;
			}
			if (bmpFemaleNormal != null) {
				releaseBmp(bmpFemaleNormal);
				bmpFemaleNormal = null;
			}
			if (bmpFemaleSkinny != null) {
				releaseBmp(bmpFemaleSkinny);
				bmpFemaleSkinny = null;
			}
			if (bmpMaleChubby == null) bmpMaleChubby = BitmapFactory.decodeResource(getResources(), R.drawable.boy_chubby);
			if (bmpMaleFat == null)	bmpMaleFat = BitmapFactory.decodeResource(getResources(), R.drawable.boy_fat);
			if (bmpMaleNormal == null)	bmpMaleNormal = BitmapFactory.decodeResource(getResources(), R.drawable.boy_normal);
			if (bmpMaleSkinny == null)	bmpMaleSkinny = BitmapFactory.decodeResource(getResources(), R.drawable.boy_skinny);
			// The figure view receives the four images in the order skinny, normal, chubby, fat;
			// the female branch uses the same order.
			imageView.setBitmap(bmpMaleSkinny, bmpMaleNormal, bmpMaleChubby, bmpMaleFat);
			
		} else {
			if (bmpMaleChubby != null) {
				releaseBmp(bmpMaleChubby);
				bmpMaleChubby = null;
			}
			if (bmpMaleFat != null) {
				releaseBmp(bmpMaleFat);
				bmpMaleFat = null;
			}
			if (bmpMaleNormal != null) {
				releaseBmp(bmpMaleNormal);
				bmpMaleNormal = null;
			}
			if (bmpMaleSkinny != null) {
				releaseBmp(bmpMaleSkinny);
				bmpMaleSkinny = null;
			}
			if (bmpFemaleChubby == null)  bmpFemaleChubby = BitmapFactory.decodeResource(getResources(), R.drawable.girl_chubby);
			if (bmpFemaleFat == null)	bmpFemaleFat = BitmapFactory.decodeResource(getResources(), R.drawable.girl_fat);
			if (bmpFemaleNormal == null)	bmpFemaleNormal = BitmapFactory.decodeResource(getResources(), R.drawable.girl_normal);
			if (bmpFemaleSkinny == null)	bmpFemaleSkinny = BitmapFactory.decodeResource(getResources(), R.drawable.girl_skinny);
			imageView.setBitmap(bmpFemaleSkinny, bmpFemaleNormal, bmpFemaleChubby, bmpFemaleFat);
		}
	}
	
	private void releaseBmp(Bitmap bmp ) {
		if (bmp != null) bmp.recycle();
	}
	
	/**
	 * Forwards the stored metric weight to the figure view; the listeners call it after updating
	 * bodyWeight.
	 */
	public void setBodyWeight() {
		imageView.setBodyWeight(bodyWeight);
	}
	
	public void setBodyHeight() {
		imageView.setBodyHeight(bodyHeight);
	}
	
	
	/**
	 * Rebuilds both galleries for the chosen unit and reselects from the stored metric values, so
	 * switching back and forth keeps the same body measurements apart from truncation to whole
	 * units. Returns false for menu items it does not handle.
	 */
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_Metric:
			   heightImperialLayout.setVisibility(View.GONE);
			   WeightImperialLayout.setVisibility(View.GONE);
			   heightMetricLayout.setVisibility(View.VISIBLE);
			   WeightMetricLayout.setVisibility(View.VISIBLE);
			   btnUnit.setText("公制");
			   curUnit = 0;
			   // Labels are set directly here because the new adapters' selection listeners may
			   // not fire before the next redraw.
			   tvKg.setText(String.valueOf((int)bodyWeight));
			   tvCm.setText("" + (int)bodyHeight);
			   ImageAdapter imageAdapterH = new ImageAdapter(BMIMain.this, 1, 100, 250, dm.widthPixels);
			    galleryH.setAdapter(imageAdapterH);
			    ImageAdapter imageAdapterW = new ImageAdapter(BMIMain.this, 1, 40, 200, dm.widthPixels);
			    galleryW.setAdapter(imageAdapterW);
			    
			    galleryH.setSelection((int)bodyHeight - 100);
			    galleryW.setSelection((int)bodyWeight - 40);
			return true;
		case R.id.menu_Imperial:
			   heightImperialLayout.setVisibility(View.VISIBLE);
			   WeightImperialLayout.setVisibility(View.VISIBLE);
			   heightMetricLayout.setVisibility(View.GONE);
			   WeightMetricLayout.setVisibility(View.GONE);
			   btnUnit.setText("英制");
			   curUnit = 1;
			    
			   tvLbs.setText(String.valueOf((int)UnitUtil.kgtolb(bodyWeight)));
			   // Height is truncated to whole inches before splitting into feet and inches, so a
			   // fractional inch is dropped from both labels.
			   tvIn.setText( "" + ((int)UnitUtil.cmtoinch(bodyHeight)% 12));
				tvFt.setText( "" + ((int)UnitUtil.cmtoinch(bodyHeight)/ 12));
				
				ImageAdapter imageAdapterHE = new ImageAdapter(BMIMain.this, 1, 40, 98, dm.widthPixels);
			    galleryH.setAdapter(imageAdapterHE);
			    ImageAdapter imageAdapterWE = new ImageAdapter(BMIMain.this, 1, 88, 440, dm.widthPixels);
			    galleryW.setAdapter(imageAdapterWE);
			    
			    
				galleryH.setSelection((int)UnitUtil.cmtoinch(bodyHeight) - 40);
				galleryW.setSelection((int)UnitUtil.kgtolb(bodyWeight) - 88);
			return true;
		default:
			return false;
		}
	}
	
	 /**
	  * Builds the share text from the rounded BMI, the gender's status band and an ideal weight.
	  * It then decodes the matching status picture, saves it to external storage, frees it and
	  * opens the share screen. Only WeiboException is caught here.
	  */
	 public void shareBmiToWeibo()
	    {
		 try {
			String result = ""; 
			
			float bmi = calcBmi(bodyWeight, bodyHeight);
			bmi = Math.round(bmi * 100) / 100f;
			
			int standardWeight = 0;	
			
			String strBmi = "";
			strBmi += bmi;
			result += "您的体重指数为" + strBmi + "千克每平方米，";
			
			result += "属于";
			result.indexOf(strBmi);
			result.length();
			
			if (gender == 1) {
				if (bmi < 20) {
					result += "偏瘦,";
				} else if (bmi <= 25) {
					result += "正常,";
				} else if (bmi <= 30) {
					result += "超重,";
				} else {
					result += "肥胖,";
				}
			} else {
				if (bmi < 19) {
					result += "偏瘦,";
				} else if (bmi <= 24) {
					result += "正常,";
				} else if (bmi <= 29) {
					result += "超重,";
				} else {
					result += "肥胖,";
				}
			}
			// bodyHeight is divided by 100 because calcStandardWeight expects metres.
			standardWeight = calcStandardWeight(bodyHeight / 100);
			result += "您的理想体重为";
			result.length();
			result += standardWeight;
			result += "公斤";
			Bitmap bmp = null;
			// Picture choice repeats the gender thresholds used for the status text, so the image
			// and the wording always agree.
			if (gender == 1) {
				if (bmi < 20) {
					bmp = BitmapFactory.decodeResource(getResources(), R.drawable.bmi_boy_skinny);
				} else if (bmi <= 25) {
					bmp = BitmapFactory.decodeResource(getResources(), R.drawable.bmi_boy_normal);
				} else if (bmi <= 30) {
					bmp = BitmapFactory.decodeResource(getResources(), R.drawable.bmi_boy_chubby);
				} else {
					bmp = BitmapFactory.decodeResource(getResources(), R.drawable.bmi_boy_fat);
				}
			} else {
				if (bmi < 19) {
					bmp = BitmapFactory.decodeResource(getResources(), R.drawable.bmi_girl_skinny);
				} else if (bmi <= 24) {
					bmp = BitmapFactory.decodeResource(getResources(), R.drawable.bmi_girl_normal);
				} else if (bmi <= 29) {
					bmp = BitmapFactory.decodeResource(getResources(), R.drawable.bmi_girl_chubby);
				} else {
					bmp = BitmapFactory.decodeResource(getResources(), R.drawable.bmi_girl_fat);
				}
			}
			ScreenShot.savePic(bmp, "/mnt/sdcard/chcgpweiboimage", "abcde.png");
			// The bitmap is freed right after saving; only the file path is passed on.
			bmp.recycle();
			share2weibo(result, "/mnt/sdcard/chcgpweiboimage/abcde.png");
		} catch (WeiboException e) {
			e.printStackTrace();
		}
	    }
	 
	 /**
	  * Hands the token, its expiry, the text and the image path to ShareActivity under these extra
	  * keys. It reads the static accessToken, so a token must already be set.
	  */
	 private void share2weibo(String content, String picPath) throws WeiboException{
		 Intent it = new Intent(this, ShareActivity.class );  
     	
	 	it.putExtra("com.weibo.android.accesstoken", accessToken.getToken());  
	 	it.putExtra("com.weibo.android.token.expires", accessToken.getExpiresTime());  
	 	it.putExtra("com.weibo.android.content", content);
	 	it.putExtra("com.weibo.android.pic.uri", picPath);
	 	
	 	this.startActivity(it);
	 }
	 
	 
	    /**
	     * 微博认证授权回调类。
	     */
	        class AuthDialogListener implements WeiboAuthListener {

	        @Override
	        public void onComplete(Bundle values) {
	         String token = values.getString("access_token");
	         String expires_in = values.getString("expires_in");
	         // Builds the token from the returned bundle values; it is saved and used only if it
	         // reports a valid session, so an invalid token produces no message.
	         BMIMain.accessToken = new Oauth2AccessToken(token, expires_in);
	         if (BMIMain.accessToken.isSessionValid()) {
	        	 // Persisting the token lets the next share tap skip authorization through
	        	 // AccessTokenKeeper.readAccessToken.
	        	 AccessTokenKeeper.keepAccessToken(getApplicationContext(), accessToken); 
	        	 Toast.makeText(BMIMain.this, 
	   	        	 "认证成功", 
	   	        	 Toast.LENGTH_SHORT).show();
	        	 shareBmiToWeibo();
	             }
	         }

	        @Override
	        public void onError(WeiboDialogError e) {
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
	           "Auth exception : " + e.getMessage(), Toast.LENGTH_LONG).show();
	        }

	        }
	        
	        @Override
	        public void onWindowFocusChanged(boolean hasFocus)
	        {
	            super.onWindowFocusChanged(hasFocus);
	            // Forces the figure view to redraw once the window gains or loses focus.
	            imageView.invalidate();
	        }
	        
	        /**
	         * Ideal weight as BMI 22 times height in metres squared, truncated to kilograms. For
	         * example, 1.70 m gives 1.7*1.7*22 = 63.58, returned as 63.
	         */
	        private int calcStandardWeight(float height) {
	        	float standardWeight = 0;
	        	standardWeight = height * height * 22;
	        	return (int)standardWeight;	        	
	        }
	        
    @Override
    protected void onStart() {
    	super.onStart();
    	// Runs on every start of this activity, including returns from the report, info and share
    	// screens.
    	ActivityTracker.getInstance(this).recordActivityOpen();
    }

}
