package com.zenreno.reader.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

public class BitmapHelper {

	public static void recycle(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}

	/**
	 * Decodes at the largest power-of-two sample that still leaves both sides at least
	 * width x height; null when the file can't be decoded.
	 */
	public static Bitmap decodeFile(String path, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		if (width > 0 && height > 0) {
			while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
				sample *= 2;
			}
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * Scales the bitmap to the frame's size. With crop it covers the frame and the overflow is cut
	 * evenly from both sides; otherwise it fits inside the frame. recycle frees the source once a
	 * new bitmap is made. An empty frame or a null bitmap is returned as given.
	 */
	public static Bitmap fitToFrame(Rect frame, Bitmap src, boolean crop, boolean recycle) {
		if (src == null || frame.width() <= 0 || frame.height() <= 0) {
			return src;
		}
		float sx = (float) frame.width() / src.getWidth();
		float sy = (float) frame.height() / src.getHeight();
		float scale = crop ? Math.max(sx, sy) : Math.min(sx, sy);
		Bitmap scaled = scale(src, scale, 0, recycle);
		if (!crop || (scaled.getWidth() <= frame.width() && scaled.getHeight() <= frame.height())) {
			return scaled;
		}
		int w = Math.min(frame.width(), scaled.getWidth());
		int h = Math.min(frame.height(), scaled.getHeight());
		Bitmap cropped = Bitmap.createBitmap(scaled, (scaled.getWidth() - w) / 2, (scaled.getHeight() - h) / 2, w, h);
		if (cropped != scaled) {
			recycle(scaled);
		}
		return cropped;
	}

	/**
	 * Fits the bitmap inside width x height, enlarging it by at most maxSize times, and centres
	 * it on a width x height bitmap filled with borderColor.
	 */
	public static Bitmap scaleWithBorder(Bitmap src, float maxSize, int borderColor, int width, int height,
			boolean recycle) {
		if (src == null) {
			return null;
		}
		Bitmap scaled = scaleToMaxSize(src, maxSize, width, height, recycle);
		Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		canvas.drawColor(borderColor);
		canvas.drawBitmap(scaled, (width - scaled.getWidth()) / 2f, (height - scaled.getHeight()) / 2f,
				new Paint(Paint.FILTER_BITMAP_FLAG));
		if (scaled != src || recycle) {
			recycle(scaled);
		}
		return result;
	}

	/**
	 * Scales the bitmap to fit inside width x height, keeping its ratio; maxSize above 0 caps the
	 * scale factor.
	 */
	public static Bitmap scaleToMaxSize(Bitmap src, float maxSize, int width, int height, boolean recycle) {
		float scale = Math.min((float) width / src.getWidth(), (float) height / src.getHeight());
		if (maxSize > 0 && scale > maxSize) {
			scale = maxSize;
		}
		return scale(src, scale, 0, recycle);
	}

	/**
	 * Scales the bitmap to fit inside width x height, keeping its ratio, then turns it by
	 * rotation degrees.
	 */
	public static Bitmap scaleToSize(Bitmap src, int width, int height, boolean recycle, int rotation) {
		float scale = Math.min((float) width / src.getWidth(), (float) height / src.getHeight());
		return scale(src, scale, rotation, recycle);
	}

	private static Bitmap scale(Bitmap src, float scale, int rotation, boolean recycle) {
		if (scale == 1f && rotation == 0) {
			return src;
		}
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		matrix.postRotate(rotation);
		Bitmap result = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
		if (recycle && result != src) {
			recycle(src);
		}
		return result;
	}
}
