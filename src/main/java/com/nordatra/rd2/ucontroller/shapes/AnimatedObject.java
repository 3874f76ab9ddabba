/*
 * Sprite base whose draw runs the subclass's update once per frame, only while actionPending is
 * set, so animation stops costing anything once a subclass clears the flag. The update runs before
 * the inherited draw, and active is left for subclasses to use as a direction or state flag.
 */
package com.nordatra.rd2.ucontroller.shapes;

import android.content.Context;

import com.nordatra.rd2.ucontroller.graphics.Color;
import com.nordatra.rd2.ucontroller.graphics.SceneRenderer;
import com.nordatra.rd2.ucontroller.graphics.SpriteGroup;
import com.nordatra.rd2.ucontroller.graphics.Sprite;

import javax.microedition.khronos.opengles.GL10;

public abstract class AnimatedObject extends Sprite {
	protected boolean active = true;
	boolean actionPending = false;
	public AnimatedObject(SpriteGroup group, SceneRenderer renderer,
			Context context, Color color, float x, float y, float z) {
		super(group, renderer, context, color, x, y, z);
	}

	public abstract void update();
	
	@Override
	public void draw(GL10 gl) {
		if (actionPending)
			update();
		super.draw(gl);
	}

}
