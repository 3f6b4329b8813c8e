package com.evronia.bmicalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowSystemClock;

/** The gallery screen: the rulers, the units, gender, the report and the health info. */
@RunWith(RobolectricTestRunner.class)
public class GalleryScreenTest {
	private BMIMain main;

	@Before
	public void setUp() {
		main = Robolectric.buildActivity(BMIMain.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String text(int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	private void click(int id) {
		main.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets a gallery's fling run to its end, one frame at a time. */
	private static void settle() {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		for (int i = 0; i < 500 && !looper.isIdle(); i++) {
			ShadowSystemClock.advanceBy(Duration.ofMillis(16));
			looper.runOneTask();
		}
	}

	private void chooseUnit(int itemId) {
		click(R.id.btnUnit);
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		shadowOf(popup).getOnMenuItemClickListener()
				.onMenuItemClick(popup.getMenu().findItem(itemId));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void scrollingTheRulersChangesTheLabelsAndTheBmi() {
		View gallery = main.findViewById(R.id.galleryH);
		CalculatorTest.drag(gallery, -gallery.getWidth() / 2f, 0);
		settle();
		int height = Integer.parseInt(text(R.id.tvCm));
		assertNotEquals(165, height);

		gallery = main.findViewById(R.id.galleryW);
		CalculatorTest.drag(gallery, gallery.getWidth() / 2f, 0);
		settle();
		int weight = Integer.parseInt(text(R.id.tvKg));
		assertNotEquals(59, weight);
		assertEquals("BMI=" + Math.round(weight / (height * height / 10000f) * 100) / 100f,
				text(R.id.tvBmiTip));
	}

	@Test
	public void unitsSwapTheRulersAndLabels() {
		chooseUnit(R.id.menu_Imperial);
		assertEquals(View.VISIBLE, main.findViewById(R.id.heightImperialLayout).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.WeightMetricLayout).getVisibility());
		assertEquals("英制", text(R.id.btnUnit));
		assertEquals("5", text(R.id.tvFt));
		assertEquals("4", text(R.id.tvIn));
		assertEquals("130", text(R.id.tvLbs));

		chooseUnit(R.id.menu_Metric);
		assertEquals(View.VISIBLE, main.findViewById(R.id.heightMetricLayout).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.WeightImperialLayout).getVisibility());
		// The imperial rulers hold whole inches and pounds: 64 in and 130 lb come back as these.
		assertEquals("162", text(R.id.tvCm));
		assertEquals("58", text(R.id.tvKg));
	}

	@Test
	public void genderSwitchesTheMarksAndTheReport() {
		click(R.id.linearmale);
		assertEquals(R.drawable.bmi_radio_select, shadowOf(main.findViewById(R.id.radiomale)
				.getBackground()).getCreatedFromResId());

		click(R.id.btnReport);
		ReportActivity report = Robolectric.buildActivity(ReportActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		assertEquals("您的体重指数为21.67千克每平方米，属于正常,您的理想体重为59公斤",
				((TextView) report.findViewById(R.id.reporttext)).getText().toString());
		assertEquals(R.drawable.bmi_symbol_m, shadowOf(report.findViewById(R.id.reportgender)
				.getBackground()).getCreatedFromResId());

		// The charts take their sizes and bands when the window gains focus, then draw.
		report.onWindowFocusChanged(true);
		Canvas canvas = new Canvas(Bitmap.createBitmap(300, 60, Bitmap.Config.ARGB_8888));
		for (int chart : new int[] { R.id.d1, R.id.dT, R.id.dP }) {
			report.findViewById(chart).draw(canvas);
		}
	}

	@Test
	public void infoOpensTheHealthPage() {
		click(R.id.lvInfo);
		Intent intent = shadowOf(main).getNextStartedActivity();
		InfoActivity info = Robolectric.buildActivity(InfoActivity.class, intent).setup().get();
		assertEquals("http://www.healthinfo.example/information.html",
				shadowOf((WebView) info.findViewById(R.id.wvInfo)).getLastLoadedUrl());
	}
}
