/*
 * Starts the launcher activities with a MAIN/LAUNCHER intent. CheckActivity is run on two screens:
 * on one it opens the calculator and finishes. On the other it shows an alert and finishes only
 * after the positive button. BMIMain's start values are read, and then the opens count in the
 * activity_tracker preferences after a second activity starts.
 */
package com.evronia.bmicalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Starts the two launcher activities as Android's launcher would. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	static Intent launcherIntent(Class<?> activity) {
		// The explicit class lets buildActivity and getNextStartedActivity name the target.
		return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(RuntimeEnvironment.getApplication(), activity);
	}

	@Test
	@Config(qualifiers = "w720dp-h1280dp-port-mdpi")
	public void checkActivityOpensTheCalculatorOnASupportedDisplay() {
		CheckActivity check = Robolectric.buildActivity(CheckActivity.class,
				launcherIntent(CheckActivity.class)).setup().get();
		Intent next = shadowOf(check).getNextStartedActivity();
		assertEquals(BmiCalcActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(check.isFinishing());

		BmiCalcActivity calc = Robolectric.buildActivity(BmiCalcActivity.class, next).setup().get();
		// The calculator reached through CheckActivity starts at 22.04, normal.
		assertEquals("BMI=  22.04\n正常 ",
				((TextView) calc.findViewById(R.id.tvBmiTip)).getText().toString());
	}

	@Test
	@Config(qualifiers = "w600dp-h1024dp-port-mdpi")
	public void checkActivityRefusesAnotherDisplay() {
		CheckActivity check = Robolectric.buildActivity(CheckActivity.class,
				launcherIntent(CheckActivity.class)).setup().get();
		assertEquals(null, shadowOf(check).getNextStartedActivity());
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertFalse(check.isFinishing());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// AlertDialog delivers a button click through a posted message, so the looper must run
		// before finishing shows.
		shadowOf(check.getMainLooper()).idle();
		assertTrue(check.isFinishing());
	}

	@Test
	public void bmiMainOpensWithItsBmiAndEachStartIsTracked() {
		BMIMain main = Robolectric.buildActivity(BMIMain.class, launcherIntent(BMIMain.class))
				.setup().get();
		shadowOf(main.getMainLooper()).idle();
		assertEquals("165", ((TextView) main.findViewById(R.id.tvCm)).getText().toString());
		assertEquals("59", ((TextView) main.findViewById(R.id.tvKg)).getText().toString());
		assertEquals("BMI=21.67", ((TextView) main.findViewById(R.id.tvBmiTip)).getText().toString());
		assertEquals("正常", ((TextView) main.findViewById(R.id.tvBmiStatus)).getText().toString());

		Robolectric.buildActivity(BmiCalcActivity.class).setup();
		// BMIMain and BmiCalcActivity each record an open on a fresh preference store, so the
		// count reaches 2.
		assertEquals(2, main.getSharedPreferences("activity_tracker", Context.MODE_PRIVATE)
				.getInt("opens", 0));
	}
}
