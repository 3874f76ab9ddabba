/*
 * Quad that turns about one axis, chosen at construction, by spinSpeed on every drawn frame;
 * Flipper sets that speed through setSpinSpeed.
 */
package com.nordatra.rd2.ucontroller.shapes;

import android.content.Context;

import com.nordatra.rd2.ucontroller.graphics.SceneRenderer;
import com.nordatra.rd2.ucontroller.graphics.SpriteGroup;

public final class Spinner extends Polygon {

	int spinSpeed = 0;
    boolean constructing = false;

	public Spinner(SpriteGroup group, SceneRenderer renderer, Context context,
			int textureId, Surface surface, Axis axis) {
		super(group, renderer, context, null, textureId, 0f, 0f,
				0.02f, 8f, 8f, surface);
            
		// Set so that the show() call below marks the spinner visible and animating without
		// playing the grow pulse.
		constructing = true;

		switch (axis) {
		case ROT_X:
			this.setOrientation(65536, 0, 0, 0);
			break;
		case ROT_Y:
			this.setOrientation(0, 65536, 0, 0);
			break;
		case ROT_Z:
			this.setOrientation(0, 0, 65536, 0);
			break;
		}

		spinSpeed = 0;
		show();		
		constructing = false;
	}

	@Override
	public final void show() {
		if (!visible && !constructing) {
			startGrowPulse();

		}
		// Set on every show, so update runs each frame from then on.
		actionPending = true;
		super.show();
	}
	
	@Override
	public final void update() {
		if (orientAngle < 360.0f) {
			orientAngle += spinSpeed;
		} else {
			// Resets to 0 instead of wrapping, so 355 plus a speed of 10 gives 365 for one frame
			// and then 0.
			orientAngle = 0.0f;
		}
	}
}
