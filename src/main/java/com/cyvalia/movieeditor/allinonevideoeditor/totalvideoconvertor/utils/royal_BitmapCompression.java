package com.cyvalia.movieeditor.allinonevideoeditor.totalvideoconvertor.utils;

import android.content.Context;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.InputStream;

/**
 * Bitmap helpers.
 */
public class royal_BitmapCompression {

	/**
	 * Rotation that makes the image at uri upright according to its EXIF orientation; identity
	 * when there is none or it cannot be read.
	 */
	public static Matrix adjustImageOrientationUri(Context context, Uri uri) {
		Matrix matrix = new Matrix();
		try (InputStream in = context.getContentResolver().openInputStream(uri)) {
			// A stream with no orientation tag reads as ORIENTATION_NORMAL.
			int orientation = new ExifInterface(in).getAttributeInt(
					ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			// Only the three plain rotations change the matrix; any other orientation value leaves
			// it as identity.
			if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
				matrix.postRotate(90);
			} else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
				matrix.postRotate(180);
			} else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
				matrix.postRotate(270);
			}
		} catch (Exception e) {
			// Any failure, including a uri that cannot be opened, returns the identity matrix.
			e.printStackTrace();
		}
		return matrix;
	}
}
