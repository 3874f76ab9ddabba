/*
 * Anchored sprite with two constructors, each ending with reset() after the parent constructor has
 * stored the anchor, units and placement.
 */
package com.nordatra.rd2.ucontroller.shapes;

import android.content.Context;

import com.nordatra.rd2.ucontroller.graphics.Color;
import com.nordatra.rd2.ucontroller.graphics.SceneRenderer;
import com.nordatra.rd2.ucontroller.graphics.Sprite;
import com.nordatra.rd2.ucontroller.layout.Anchor;
import com.nordatra.rd2.ucontroller.layout.AnchoredSprite;

public final class Block extends AnchoredSprite {

	public Block(Sprite parent, SceneRenderer renderer, Context context,
			Color color, int textureId, Anchor anchor, float unit) {
		// Passes 0.5f where the longer constructor takes a second unit and an explicit x, y, z.
		super(parent, renderer, context, color, textureId, anchor, unit, 0.5f);

		reset();
	}

	public Block(Sprite parent, SceneRenderer renderer, Context context,
			Color color, int textureId, Anchor anchor, float unit, float unit2,
			float x, float y, float z) {
		super(parent, renderer, context, color, textureId, anchor, unit, unit2, x, y, z);

		reset();
	}

}
