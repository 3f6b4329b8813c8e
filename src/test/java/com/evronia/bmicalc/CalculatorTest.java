/*
 * Drives a freshly built calculator activity through clicks and synthetic drags, then reads its
 * BMI tip, handle positions, picker dialogs, gender marks and report intent. click idles the main
 * looper after each click so posted work is done before the asserts run. drag is also used by
 * GalleryScreenTest to move its rulers.
 */
package com.evronia.bmicalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import com.evronia.bmi.wheel.widget.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The calculator screen: Calculate, the pickers, the ruler handles, gender and the report. */
@RunWith(RobolectricTestRunner.class)
public class CalculatorTest {
	private BmiCalcActivity calc;

	@Before
	public void setUp() {
		// Every test gets a new activity whose fields start at 165 and 60, a BMI of 22.04.
		calc = Robolectric.buildActivity(BmiCalcActivity.class).setup().get();
	}

	private String text(int id) {
		return ((TextView) calc.findViewById(id)).getText().toString();
	}

	private void click(View view) {
		view.performClick();
		// Runs whatever the click posted, so the views are updated before they are read.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Moves a finger over the view by dx, dy in ten steps, then rests before lifting it. */
	static void drag(View view, float dx, float dy) {
		// All events share the down time t, and the moves come 20 ms apart. The last move at 900
		// ms repeats the end point, so the lift follows a pause and carries little or no speed.
		// The result then rests on the dragged distance rather than on a fling.
		long t = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE,
					x + dx * i / 10, y + dy * i / 10, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_MOVE,
				x + dx, y + dy, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP,
				x + dx, y + dy, 0));
	}

	@Test
	public void calculateTakesTheFieldsAndMovesTheHandles() {
		int weightX = ((AbsoluteLayout.LayoutParams) calc.findViewById(R.id.btnWeight)
				.getLayoutParams()).x;
		((TextView) calc.findViewById(R.id.etHeight)).setText("180");
		((TextView) calc.findViewById(R.id.etWeight)).setText("90");
		click(calc.findViewById(R.id.btnCalc));

		// 90 / (1.80 × 1.80) = 27.777…, shown to two places as 27.78 with the overweight status.
		assertEquals("BMI=  27.78\n超重", text(R.id.tvBmiTip));
		// A heavier weight moves the weight handle further right along the ruler.
		assertTrue(((AbsoluteLayout.LayoutParams) calc.findViewById(R.id.btnWeight)
				.getLayoutParams()).x > weightX);
	}

	@Test
	public void draggingTheHandlesChangesTheFieldsAndTheBmi() {
		// Dragging the height handle 30 px up must raise the height above 165 and so change the
		// BMI from its start value.
		drag(calc.findViewById(R.id.btnHeight), 0, -30);
		int height = Integer.parseInt(text(R.id.etHeight));
		assertTrue(height > 165);
		assertNotEquals("BMI=  22.04\n正常 ", text(R.id.tvBmiTip));

		drag(calc.findViewById(R.id.btnWeight), 30, 0);
		int weight = Integer.parseInt(text(R.id.etWeight));
		assertTrue(weight > 60);
		// This is the expected BMI, rounded to two places. It only has to prefix the tip, because
		// the status word follows it.
		float bmi = Math.round(weight / (height / 100f * height / 100f) * 100) / 100f;
		assertTrue(text(R.id.tvBmiTip).startsWith(String.format("BMI=  %.2f", bmi)));
	}

	@Test
	public void pickerTakesTheDraggedWeight() {
		click(calc.findViewById(R.id.etWeight));
		Dialog dialog = ShadowDialog.getLatestDialog();
		WheelView hundreds = (WheelView) dialog.findViewById(R.id.baiW);
		WheelView tens = (WheelView) dialog.findViewById(R.id.shiW);
		WheelView ones = (WheelView) dialog.findViewById(R.id.geW);
		assertEquals(0, hundreds.getCurrentItem());
		assertEquals(6, tens.getCurrentItem());
		assertEquals(0, ones.getCurrentItem());

		// One row is a third of the wheel's height, since a wheel shows three items.
		int item = hundreds.getHeight() / 3;
		// Up turns to the next item and down to the previous one: hundreds 0→1, tens 6→2 and ones
		// 0→5 give 125.
		drag(hundreds, 0, -item);
		drag(tens, 0, 4 * item);
		drag(ones, 0, -5 * item);
		click(dialog.findViewById(R.id.btn_weight_sure));

		assertEquals("125", text(R.id.etWeight));
		assertFalse(dialog.isShowing());
	}

	@Test
	public void pickerRefusesAValueOutOfRange() {
		click(calc.findViewById(R.id.etWeight));
		Dialog dialog = ShadowDialog.getLatestDialog();
		// This row height is reused below for the height picker's wheel, which is taken to be the
		// same size.
		int item = dialog.findViewById(R.id.baiW).getHeight() / 3;
		drag(dialog.findViewById(R.id.baiW), 0, -item);
		// Hundreds 0→1 and tens 6→9 put the weight in the 190s, which the picker refuses, keeping
		// 60 and the dialog.
		drag(dialog.findViewById(R.id.shiW), 0, -3 * item);
		drag(dialog.findViewById(R.id.geW), 0, item);
		click(dialog.findViewById(R.id.btn_weight_sure));
		assertEquals("请输入正确数据", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		assertEquals("60", text(R.id.etWeight));
		click(dialog.findViewById(R.id.btn_weight_cancel));
		assertFalse(dialog.isShowing());

		// The height picker's first wheel runs 1 to 2, so one turn up from 165 gives 265.
		click(calc.findViewById(R.id.etHeight));
		dialog = ShadowDialog.getLatestDialog();
		drag(dialog.findViewById(R.id.baiW), 0, -item);
		// The earlier toast had the same text, so without the reset the check below would pass
		// even if this press showed nothing.
		ShadowToast.reset();
		click(dialog.findViewById(R.id.btn_weight_sure));
		assertEquals("请输入正确数据", ShadowToast.getTextOfLatestToast());
		assertEquals("165", text(R.id.etHeight));
	}

	@Test
	public void genderSwitchesTheMarksAndTheCutPoints() {
		((TextView) calc.findViewById(R.id.etWeight)).setText("53");
		click(calc.findViewById(R.id.btnCalc));
		// 53 / 1.65² = 19.47 is normal at first but underweight once male is chosen, so the male
		// lower cut point lies above 19.47.
		assertEquals("BMI=  19.47\n正常 ", text(R.id.tvBmiTip));

		click(calc.findViewById(R.id.linearmale));
		assertEquals("BMI=  19.47\n偏瘦", text(R.id.tvBmiTip));
		assertEquals(R.drawable.bmi_radio_select, shadowOf(calc.findViewById(R.id.radiomale)
				.getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.bmi_radio, shadowOf(calc.findViewById(R.id.radiofemale)
				.getBackground()).getCreatedFromResId());
	}

	@Test
	public void reportGetsTheBodyInCentimetres() {
		click(calc.findViewById(R.id.btnReport));
		Intent report = shadowOf(calc).getNextStartedActivity();
		ReportActivity activity = Robolectric.buildActivity(ReportActivity.class, report)
				.setup().get();
		// The report gets the starting 165 cm and 60 kg, giving 22.04, and an ideal weight of 59
		// kg.
		assertEquals("您的体重指数为22.04千克每平方米，属于正常,您的理想体重为59公斤",
				((TextView) activity.findViewById(R.id.reporttext)).getText().toString());
	}
}
