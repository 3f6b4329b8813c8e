package com.evronia.bmicalc;

import android.graphics.Bitmap;

import java.io.File;

/**
 * Saves a picture as a file in a folder, through BMIMain.saveBitmap.
 */
public class ScreenShot {

	public static boolean savePic(Bitmap bitmap, String dir, String name) {
		return BMIMain.saveBitmap(bitmap, dir + File.separator + name);
	}
}
