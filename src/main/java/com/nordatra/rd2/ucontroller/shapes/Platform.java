/*
 * Wall quad that plays a grow pulse when shown and a shrink pulse when hidden, each only when
 * visibility actually changes; it stores the full width and height in halfWidth and halfHeight.
 */
package com.nordatra.rd2.ucontroller.shapes;

import android.content.Context;

import com.nordatra.rd2.ucontroller.graphics.SceneRenderer;
import com.nordatra.rd2.ucontroller.graphics.SpriteGroup;

public class Platform extends Polygon {
	
	public Platform(SpriteGroup group, SceneRenderer renderer, Context context,
			int textureId, float x, float y, float z, float width, float height) {
		super(group, renderer, context, null, textureId, x,
				y, z, width, height);

		this.halfWidth = width;
		this.halfHeight = height;
	}

	@Override
	public final void show() {
		if (!visible)
			this.startGrowPulse();
		super.show();
	}

	@Override
	public final void hide() {
		if (visible)
			startShrinkPulse();
		super.hide();
	}
}
