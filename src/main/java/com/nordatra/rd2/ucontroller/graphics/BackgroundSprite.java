/*
 * Builds a Platform for a background image, passing fixed trailing constructor arguments. One
 * constructor takes any resource id, and the other always uses R.drawable.bg3d4 and picks only the
 * depth argument.
 */
package com.nordatra.rd2.ucontroller.graphics;

import android.content.Context;

import com.nordatra.rd2.ucontroller.shapes.Platform;
import com.nordatra.rd2.ucontroller.spl.R;

public final class BackgroundSprite extends Platform {

	public BackgroundSprite(SpriteGroup parent, SceneRenderer renderer,
			Context context, int resourceId) {
		super(parent, renderer, context, resourceId, 0, 0, -10.0f, 10.5f, 6.6f);
	}
	
	/** Variant TWO places the background slightly further back. */
	public BackgroundSprite(SpriteGroup parent, SceneRenderer renderer,
			Context context, BackgroundVariant variant){
		// A null variant compares unequal to TWO, so it also gets -10.0f.
		super(parent, renderer, context, R.drawable.bg3d4, 0, 0, variant == BackgroundVariant.TWO?-10.1f:-10.0f, 10.5f, 6.6f);
	}
	
}
