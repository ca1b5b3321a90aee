package com.uzmap.pkg.uzkit;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Stand-in for the hybrid-app engine's utilities, which can't be had here.
 */
public class UZUtility {

	/** The image at a real local path, or null when it can't be read. */
	public static Bitmap getLocalImage(String path) {
		return BitmapFactory.decodeFile(path);
	}
}
