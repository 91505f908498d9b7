package com.mob.adpush.utils;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.mob.AdPushSdk;

/**
 * Image decoding for the ad views and the start of an ad's target.
 */
public class AdIntents {

	/**
	 * Decodes the image file to exactly width x height px, scaled to cover and cut to the middle,
	 * with corners rounded by cornerRadius px. Returns null when the file can't be decoded.
	 */
	public static Bitmap decodeBitmap(String path, int width, int height, int cornerRadius) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// The first pass decodes only the size; for an unreadable file the size is -1, so sampling
		// stays 1 and the second decode returns null.
		BitmapFactory.decodeFile(path, options);
		// 按目标尺寸取样，省内存：取样后仍不小于目标尺寸
		int sampleSize = 1;
		// E.g. a 4000x3000 file for 500x300: 2, 4 and 8 keep both sides large enough (500x375), 16
		// would not, so sampleSize is 8.
		while (options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		Bitmap source = BitmapFactory.decodeFile(path, options);
		if (source == null) {
			return null;
		}

		// Cover scaling: for 500x375 into 500x300, max(1.0, 0.8) is 1.0, and the extra 75 px of
		// height is cut, 37.5 px at each end.
		float scale = Math.max((float) width / source.getWidth(), (float) height / source.getHeight());
		Matrix matrix = new Matrix();
		matrix.setScale(scale, scale);
		matrix.postTranslate((width - source.getWidth() * scale) / 2f, (height - source.getHeight() * scale) / 2f);
		BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		shader.setLocalMatrix(matrix);

		// width and height must be above 0, or createBitmap throws IllegalArgumentException.
		Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		paint.setShader(shader);
		new Canvas(result).drawRoundRect(new RectF(0, 0, width, height), cornerRadius, cornerRadius, paint);
		// Only the rounded copy is returned; the sampled source is recycled at once.
		source.recycle();
		return result;
	}

	/**
	 * Starts the intent as a new task from the SDK context, through a PendingIntent whose request
	 * code is id, so launches with different ids never reuse each other's PendingIntent.
	 */
	public static void launch(Intent intent, int id) throws PendingIntent.CanceledException {
		Context context = AdPushSdk.getContext();
		// A new task is needed outside an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// FLAG_UPDATE_CURRENT gives a PendingIntent with the same id this intent's extras; send
		// throws CanceledException if it was cancelled.
		PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT).send();
	}
}
