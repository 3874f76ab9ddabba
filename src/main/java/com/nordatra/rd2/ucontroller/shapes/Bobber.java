/*
 * Wall-facing quad that starts hidden, grows in on its first show and then bobs back and forth
 * along z on every drawn frame.
 */
package com.nordatra.rd2.ucontroller.shapes;

import android.content.Context;

import com.nordatra.rd2.ucontroller.graphics.SceneRenderer;
import com.nordatra.rd2.ucontroller.graphics.SpriteGroup;

import java.util.Random;

public final class Bobber extends Polygon {
	int maxSteps = 10;
	int step = 0;
	float wobbleStep = 0.05f;
	
	public Bobber(SpriteGroup group, SceneRenderer renderer, Context context, int textureId) {
		super(group, renderer, context, null, textureId, 1.0f, -0.5f, 0.0f,
				3.0f, 0.3f, Surface.WALL);
		
			this.disappear();
		
		// Seeded apart even for bobbers built in the same millisecond.
		Random rand = new Random();
		// Each bobber gets its own step in [0, 0.05), so bobbers move out of phase with one
		// another.
		wobbleStep = rand.nextFloat() * wobbleStep;
	}
	
	@Override
	public final void show() {
		if (!visible) {
			startGrowPulse();
			actionPending = true;
		}
		super.show();
	}
	
	@Override
	public final void update() {
		if (active) {
			posZ += wobbleStep;
			// The step is checked before the increment below, so the first rise lasts 12 updates
			// (step 0 to 11), while later phases last 11, because step restarts at 0 and is bumped
			// to 1 at once.
			if (step > maxSteps) {
				active = false;
				step = 0;
			}
		} else {
			posZ -= wobbleStep;
			if (step > maxSteps) {
				active = true;
				step = 0;
			}
		}

		step++;
	}
		
}
