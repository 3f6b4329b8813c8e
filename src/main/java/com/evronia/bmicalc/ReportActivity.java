/*
 * Shows a BMI report for the gender, height and weight passed in the launching Intent. onCreate
 * finds the views, writes a coloured text summary with the BMI, its category and an ideal weight,
 * and picks the gender's band limits. Once the window gains focus, the three chart views get their
 * measured sizes and the limits, and are redrawn. Gender 0 is treated as female for the symbol and
 * the limits.
 */
package com.evronia.bmicalc;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.evronia.bmi.drawview.DrawView;
import com.evronia.bmi.drawview.DrawViewPercent;
import com.evronia.bmi.drawview.DrawViewText;

import java.util.ArrayList;
import java.util.List;

public class ReportActivity extends Activity {
	
	private int gender;
	private float bodyHeight;
	private float bodyWeight;
	
	private ImageView reportgender;
	private TextView reporttext;
	private DrawView bmiChart;
	private List<Integer> bandLimits;
	private List<Integer> femaleLimits;
	private List<Integer> maleLimits;
	private DrawViewPercent percentChart;
	private DrawViewText textChart;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 无标题
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);// 全屏
		
		setContentView(R.layout.bmi_report);
		
		Intent intent = this.getIntent();
		gender = intent.getIntExtra("gender", 0);
		// Missing extras default to 1, so a launch without them yields a BMI of 1 / (1 * 1 /
		// 10000) = 10000 rather than a division by zero.
		bodyHeight = intent.getFloatExtra("bodyheight", 1f);
		bodyWeight = intent.getFloatExtra("bodyweight", 1f);
		
		// Order matters here. The views must be found before showResult writes to them, and
		// bandLimits must be set before the focus callback reads it.
		findViewByIds();
		showResult();
		setData();
	}
	
	public void findViewByIds(){
		reportgender =(ImageView) findViewById(R.id.reportgender);
		reporttext =(TextView) findViewById(R.id.reporttext);
		bmiChart=(DrawView)findViewById(R.id.d1);
		
		percentChart=(DrawViewPercent)findViewById(R.id.dP);
		textChart=(DrawViewText) findViewById(R.id.dT);
	}
	private void showResult(){
		float  bmi=calcBmi(bodyWeight,bodyHeight);	
		bmi=Math.round(bmi*100)/100f;
		int start,end;
		SpannableStringBuilder builder = new SpannableStringBuilder();
		String str="";
		if (gender == 0) {
			str = str + "";
			reportgender.setBackgroundResource(R.drawable.bmi_symbol_f);
		} else {
			str = str + "";
			reportgender.setBackgroundResource(R.drawable.bmi_symbol_m);
		}
		String sBmi=String.valueOf(bmi);
		// str is kept identical to the builder's text so its indexes serve as span offsets. The
		// prefix holds no digits, so indexOf finds the BMI value itself.
		str = str + "您的体重指数为"+sBmi+"千克每平方米，";
		str = str + "属于";
		builder.append(str);
		start=str.indexOf(sBmi);
		end=start+sBmi.length();
		builder.setSpan(new ForegroundColorSpan(Color.RED), start, end,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
		// The category span starts where the category word is appended and ends after it, comma
		// included. These cutoffs match the ones NewMyImageView uses to pick its figure.
		start=str.length();
		if(gender==1){
			if(bmi<20){
				str=str+"偏瘦,";
				builder.append("偏瘦,");
			}else if(bmi<=25){
				str=str+"正常,";
				builder.append("正常,");
			}else if(bmi<=30){
				str=str+"超重,";
				builder.append("超重,");
			}else{
				str = str + "肥胖,";
				builder.append("肥胖,");
			}
		}else{
			if(bmi<19){
				str=str+"偏瘦,";
				builder.append("偏瘦,");
			}else if(bmi<=24){
				str=str+"正常,";
				builder.append("正常,");
			}else if(bmi<=29){
				str=str+"超重,";
				builder.append("超重,");
			}else{
				str = str + "肥胖,";
				builder.append("肥胖,");
			}
		}
		end=str.length();
		builder.setSpan(new ForegroundColorSpan(Color.RED), start, end,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
 
		int standardWeight = calcStandardWeight(bodyHeight);
		str = str + "您的理想体重为";
		builder.append("您的理想体重为");
		start=str.length();
		builder.append(String.valueOf(standardWeight));
		str = str + standardWeight;	
		end=str.length();
		builder.setSpan(new ForegroundColorSpan(Color.RED), start, end,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
		builder.append("公斤");
		str = str + "公斤";
		reporttext.setText(builder);
	}
	private int calcStandardWeight(float height) {
		// Ideal weight is the weight giving a BMI of 22 at this height, truncated: 175 cm gives
		// 3.0625 * 22 = 67.375, shown as 67.
		float calstandard = height * height / 10000 * 22;
		return (int) calstandard;
	} 
	
	float calcBmi(float weight, float height) {
			return weight / (height * height / 10000f);
	}
	private void setData(){
		
		// The first three values of each list are the same category cutoffs used in showResult.
		// The list handed on is chosen by the same gender == 0 test as the symbol.
		femaleLimits=new ArrayList<Integer>();
		femaleLimits.add(19);
		femaleLimits.add(24);
		femaleLimits.add(29);
		femaleLimits.add(45);
		
		maleLimits=new ArrayList<Integer>();
		maleLimits.add(20);
		maleLimits.add(25);
		maleLimits.add(30);
		maleLimits.add(45);
		if (gender == 0) {
			bandLimits=femaleLimits;
		}else{
			bandLimits=maleLimits;
		}
		
		
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// This runs on every focus change, gained or lost, and by then layout has given the views
		// their sizes. The BMI passed to the chart is truncated to an int, so 22.86 becomes 22.
		// Height is passed before width.
		bmiChart.setHW(bmiChart.getHeight(),bmiChart.getWidth(),bandLimits,"",(int) calcBmi(bodyWeight,bodyHeight),true,0);
		bmiChart.invalidate();
		textChart.setHW(textChart.getHeight(),textChart.getWidth(),bandLimits);//设置显示高度和宽度
		textChart.invalidate();
		percentChart.setHW(percentChart.getHeight(),percentChart.getWidth());
		percentChart.invalidate();
		super.onWindowFocusChanged(hasFocus);
	}
}
