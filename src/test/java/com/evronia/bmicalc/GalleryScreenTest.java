/*
 * Starts the gallery main screen fresh for each test, then scrolls its rulers, picks units from
 * the popup menu, switches gender, opens the report and info pages, and draws a scale chart onto a
 * recording canvas. settle steps the fake clock a frame at a time so a ruler's fling ends before
 * its label is read. A resources wrapper counts the raw streams the chart opens and closes.
 */
package com.evronia.bmicalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.evronia.bmi.drawview.DrawView;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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
		// Runs anything posted during start-up before a test reads the screen.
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
		// Each step advances the fake clock by one 16 ms frame and runs one task. The cap of 500
		// steps, eight seconds, ends a loop that keeps posting.
		for (int i = 0; i < 500 && !looper.isIdle(); i++) {
			ShadowSystemClock.advanceBy(Duration.ofMillis(16));
			looper.runOneTask();
		}
	}

	private void chooseUnit(int itemId) {
		click(R.id.btnUnit);
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		// The listener is called directly with the menu's item, as a tap on that entry would call
		// it.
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
		// Here the BMI is a rounded float printed as is, without the calculator's padding, so 59
		// kg at 165 cm gives "BMI=21.67". A value like 21.70 would print as 21.7.
		assertEquals("BMI=" + Math.round(weight / (height * height / 10000f) * 100) / 100f,
				text(R.id.tvBmiTip));
	}

	@Test
	public void unitsSwapTheRulersAndLabels() {
		chooseUnit(R.id.menu_Imperial);
		assertEquals(View.VISIBLE, main.findViewById(R.id.heightImperialLayout).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.WeightMetricLayout).getVisibility());
		assertEquals("英制", text(R.id.btnUnit));
		// 165 cm is 64.96 in and 59 kg is 130.07 lb. Dropping the fractions gives 64 in, shown as
		// 5 ft 4 in, and 130 lb.
		assertEquals("5", text(R.id.tvFt));
		assertEquals("4", text(R.id.tvIn));
		assertEquals("130", text(R.id.tvLbs));

		chooseUnit(R.id.menu_Metric);
		assertEquals(View.VISIBLE, main.findViewById(R.id.heightMetricLayout).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.WeightImperialLayout).getVisibility());
		// The imperial rulers hold whole inches and pounds: 64 in and 130 lb come back as these.
		assertEquals("162", text(R.id.tvCm));
		// 64 in is 162.56 cm and 130 lb is 58.97 kg, and both lose their fraction.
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
		// This is the start body again: 59 kg at 165 cm is 21.67.
		assertEquals("您的体重指数为21.67千克每平方米，属于正常,您的理想体重为59公斤",
				((TextView) report.findViewById(R.id.reporttext)).getText().toString());
		assertEquals(R.drawable.bmi_symbol_m, shadowOf(report.findViewById(R.id.reportgender)
				.getBackground()).getCreatedFromResId());

		// The charts take their sizes and bands when the window gains focus, then draw.
		report.onWindowFocusChanged(true);
		// The charts only have to draw onto this bitmap without throwing.
		Canvas canvas = new Canvas(Bitmap.createBitmap(300, 60, Bitmap.Config.ARGB_8888));
		for (int chart : new int[] { R.id.d1, R.id.dT, R.id.dP }) {
			report.findViewById(chart).draw(canvas);
		}
	}

	@Test
	public void scaleChartPutsBandsAndMarkerOnTheTicksAndClosesItsStream() {
		// streams[0] counts raw resources opened and streams[1] the closes of the wrapping
		// streams.
		final int[] streams = new int[2];
		Resources base = main.getResources();
		// A Resources over the same assets, handed to the chart through the ContextWrapper below,
		// so every raw resource the chart opens passes through the counters.
		final Resources counting = new Resources(base.getAssets(), base.getDisplayMetrics(),
				base.getConfiguration()) {
			@Override
			public InputStream openRawResource(int id) {
				streams[0]++;
				return new FilterInputStream(super.openRawResource(id)) {
					@Override
					public void close() throws IOException {
						streams[1]++;
						super.close();
					}
				};
			}
		};
		DrawView chart = new DrawView(new ContextWrapper(main) {
			@Override
			public Resources getResources() {
				return counting;
			}
		}, null);
		// 800 px is not a multiple of the 45 units.
		chart.setHW(60, 800, Arrays.asList(19, 24, 29, 45), "", 22, true, 0);
		// Each of the 45 units spans 800 / 45 = 17.78 px, so edges computed differently from the
		// ticks would land off them.
		final List<Float> ticks = new ArrayList<Float>();
		final List<Float> edges = new ArrayList<Float>();
		// Records instead of drawing: each line's start x goes in as a tick, and each rectangle's
		// right edge and each bitmap's point a third of its width in, less 2 px, go in as an edge.
		chart.draw(new Canvas(Bitmap.createBitmap(800, 60, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawLine(float startX, float startY, float stopX, float stopY, Paint p) {
				ticks.add(startX);
			}

			@Override
			public void drawRect(Rect r, Paint p) {
				edges.add((float) r.right);
			}

			@Override
			public void drawBitmap(Bitmap bitmap, float left, float top, Paint p) {
				edges.add(left + bitmap.getWidth() / 3 - 2);
			}
		});
		// Five edges in all, from rectangles and bitmaps together.
		assertEquals(5, edges.size());
		// Each edge must equal some tick x exactly as a float; the message prints both lists.
		assertTrue(edges + " off " + ticks, ticks.containsAll(edges));
		assertTrue(streams[0] > 0);
		// Equal counts mean every stream the chart opened was also closed.
		assertEquals(streams[0], streams[1]);
	}

	@Test
	public void infoOpensTheHealthPage() {
		click(R.id.lvInfo);
		Intent intent = shadowOf(main).getNextStartedActivity();
		// The intent started by the info row is fed to InfoActivity, whose web view must have
		// loaded the health page.
		InfoActivity info = Robolectric.buildActivity(InfoActivity.class, intent).setup().get();
		assertEquals("http://www.healthinfo.example/information.html",
				shadowOf((WebView) info.findViewById(R.id.wvInfo)).getLastLoadedUrl());
	}
}
