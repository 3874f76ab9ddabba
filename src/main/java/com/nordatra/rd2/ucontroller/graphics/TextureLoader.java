/*
 * Decodes through the context's Resources. BitmapFactory returns null when the resource can't be
 * decoded, and callers get that null as is.
 */
package com.nordatra.rd2.ucontroller.graphics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes the drawable resources that sprites use as textures.
 */
public final class TextureLoader {
	public static Bitmap loadBitmap(Context context, int resId) {
		return BitmapFactory.decodeResource(context.getResources(), resId);
	}
}
