package com.fn.alarm.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.fn.alarm.ui.model.SpacWH;

public class DisplayUtils {
	private static int screenWidth = 0;
	private static int screenHeight = 0;

	/**
	 * Returns -1 for a null context instead of throwing.
	 */
	public static float dpToPx(Context context, float dp) {
		if (context == null) {
			return -1;
		}
		float scale = context.getResources().getDisplayMetrics().density;
		return dp * scale;
	}

	public static int getScreenWidth(Context context) {
		return getScreenWidth(context, false);
	}

	/**
	 * The first non-recalculating call caches the width for the process. recalculate reads fresh
	 * metrics without touching the cache.
	 */
	public static int getScreenWidth(Context context, boolean recalculate) {
		if (!recalculate && screenWidth > 0) {
			return screenWidth;
		} else {
			WindowManager wm = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			Display d = wm.getDefaultDisplay();
			DisplayMetrics metrics = new DisplayMetrics();
			d.getMetrics(metrics);

			if (recalculate) {
				return metrics.widthPixels;
			} else {
				screenWidth = metrics.widthPixels;
				return screenWidth;
			}

		}
	}

	/**
	 * This method scales the given image to fit the parent container
	 * 
	 * @param context
	 *            to get screen dimension
	 * @param bitmap
	 *            to resize/scale
	 * @return scaled image
	 */
	public static Bitmap scaleBitmapToFit(Context context, Bitmap bitmap) {
		// Available height leaves out the status bar and a further 118dp.
		int screenWidth = DisplayUtils.getScreenWidth(context);
		int screenHeight = DisplayUtils.getScreenHeight(context)
				- DisplayUtils.getStatusBarHeight(context)
				- (int) DisplayUtils.dpToPx(context, 118);
		int imageWidth = bitmap.getWidth();
		int imageHeight = bitmap.getHeight();

		float scale;
		// Wider and square images fit the width first, then shrink if too tall; taller ones do the
		// reverse.
		if (imageWidth >= imageHeight) {
			scale = (float) screenWidth / imageWidth;
			if (imageHeight * scale > screenHeight) {
				scale = (float) screenHeight / imageHeight;
			}
		} else {
			scale = (float) screenHeight / imageHeight;
			if (imageWidth * scale > screenWidth) {
				scale = (float) screenWidth / imageWidth;
			}
		}

		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);

		Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, imageWidth,
				imageHeight, matrix, true);
		return scaledBitmap;
	}

	/**
	 * Adds 0.5 before truncating to round to nearest: 110dp at density 2.625 is 288.75, which
	 * becomes 289. A null context gives -1 + 0.5, which truncates to 0.
	 */
	public static int dpToPxRounded(Context context, float dp) {
		return (int) (dpToPx(context, dp) + 0.5f);
	}

	public static int getScreenHeight(Context context) {
		return getScreenHeight(context, false);
	}

	/**
	 * Caches like getScreenWidth: recalculate returns fresh metrics and leaves the cached value
	 * alone.
	 */
	public static int getScreenHeight(Context context, boolean recalculate) {
		if (!recalculate && screenHeight > 0) {
			return screenHeight;
		} else {
			WindowManager wm = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			Display d = wm.getDefaultDisplay();
			DisplayMetrics metrics = new DisplayMetrics();
			d.getMetrics(metrics);

			if (recalculate) {
				return metrics.heightPixels;
			} else {
				screenHeight = metrics.heightPixels;
				return screenHeight;
			}

		}
	}

	/**
	 * Returns vertical and horizontal offset of scaled bitmap. Only one offset
	 * value (either vertical or horizontal) is set, the second one is set to
	 * 0.
	 * 
	 * @param context
	 *            to get screen dimension
	 * @param scaledBitmap
	 *            to get its dimension
	 * @return offset
	 */
	public static SpacWH getBitmapOffset(Context context, Bitmap scaledBitmap) {
		// Centres the bitmap on the axis it does not fill. For example, with 1491px available and
		// a 1080px tall image, (1491 - 1080) / 2 = 205px top offset.
		int screenWidth = DisplayUtils.getScreenWidth(context);
		int screenHeight = DisplayUtils.getScreenHeight(context)
				- DisplayUtils.getStatusBarHeight(context)
				- (int) DisplayUtils.dpToPx(context, 118);
		int scaledWidth = scaledBitmap.getWidth();
		int scaledHeight = scaledBitmap.getHeight();
		int vertical, horizontal;

		SpacWH offset = new SpacWH();

		if (scaledWidth == screenWidth) {
			vertical = (screenHeight - scaledHeight) / 2;
			offset.setWidth(0);
			offset.setHeight(vertical);
		} else if (scaledHeight == screenHeight) {
			horizontal = (screenWidth - scaledWidth) / 2;
			offset.setWidth(horizontal);
			offset.setHeight(0);
		} else {
			vertical = (screenHeight - scaledHeight) / 2;
			offset.setWidth(0);
			offset.setHeight(vertical);
		}
		return offset;
	}

	public static int getStatusBarHeight(Context context) {
		// A fixed 25dp, rounded up: density 2.625 gives 65.625, so 66px.
		return (int) Math.ceil(25 * context.getResources().getDisplayMetrics().density);
	}
}
