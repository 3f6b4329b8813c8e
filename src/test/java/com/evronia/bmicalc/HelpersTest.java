/*
 * Checks that the unit conversions round to two places, and that saveBitmap creates missing
 * folders on the way to the file but returns false when a folder on the path is a plain file.
 */
package com.evronia.bmicalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The public helpers that the screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

	@Test
	public void unitConversionsRoundToTwoPlaces() {
		// 170 / 2.54 = 66.929 gives 66.93. The zero delta demands the exact rounded float, and
		// likewise 65 in gives 165.1 cm.
		assertEquals(66.93f, UnitUtil.cmtoinch(170), 0f);
		assertEquals(165.1f, UnitUtil.inchtocm(65), 0f);
		assertEquals(59.87f, UnitUtil.lbtokg(132), 0f);
		assertEquals(130.07f, UnitUtil.kgtolb(59), 0f);
	}

	@Test
	public void saveBitmapMakesTheFolderOrReportsFailure() throws Exception {
		File dir = Files.createTempDirectory("bmi").toFile();
		Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		String path = dir + "/new/folder/pic.png";
		assertTrue(BMIMain.saveBitmap(bitmap, path));
		assertNotNull(BitmapFactory.decodeFile(path));

		File plainFile = new File(dir, "plain");
		assertTrue(plainFile.createNewFile());
		// The path runs through a plain file, which cannot hold a folder, so saving must report
		// failure.
		assertFalse(BMIMain.saveBitmap(bitmap, plainFile + "/pic.png"));
	}
}
