/*
 * Composite sprite carrying a spinning rotor and a shape, which setMovement sends through a tilt,
 * a sideways slide or a shrink. Draw wraps the children in a translate, a tilt about x and a
 * uniform scale, and the inherited draw steps update once per frame until the target is met.
 * Update then clears actionPending and pauses the parent, which must be a RecordingScene.
 */
package com.nordatra.rd2.ucontroller.shapes;

import android.content.Context;

import com.nordatra.rd2.ucontroller.DrawableIds;
import com.nordatra.rd2.ucontroller.graphics.SceneRenderer;
import com.nordatra.rd2.ucontroller.graphics.SpriteGroup;
import com.nordatra.rd2.ucontroller.game.RecordingScene;

import javax.microedition.khronos.opengles.GL10;

public final class Flipper extends AnimatedObject {
	static int speed = 5;
	
	float tiltAngle = 0.0f;
	float offsetX = 0.0f;
	float scale = 1.0f;

	float maxOffset = 2.9f;
	float scaleStep = 0.028f;

	FlipMode movement = FlipMode.TO_GROUND;

	Spinner spinner;
	private Polygon shape;

	public Flipper(SpriteGroup group, SceneRenderer renderer, Context context) {
		super(group, renderer, context, null, 0.0f, 0.0f, 1.0f);

		spinner = new Spinner(this, renderer, context,
				DrawableIds.rotor, Surface.WALL, Axis.ROT_Z);
		shape = new Polygon(this, renderer, context, null, DrawableIds.heliShape, 0.0f, 0.0f, 0.03f, 8f, 8f);

		addChild(spinner);
		addChild(shape);
	}

	@Override
	public final void update() {
		switch (movement) {
		case TO_GROUND:
			// Stops only when tiltAngle lands exactly on -90, which stepping by 5 from 0 does
			// after 18 frames; the exact comparisons rely on speed dividing the distance to
			// travel.
			if (tiltAngle > -90.0f)
				tiltAngle -= speed;
			else if (tiltAngle == -90.0f) {
				actionPending = false;
				((RecordingScene) parent).pauseGame();
			}
			break;
		case TO_WALL:
			if (tiltAngle < 0.0f)
				tiltAngle += speed;
			else if (tiltAngle == 0.0f) {
				actionPending = false;
				((RecordingScene) parent).pauseGame();
			}
			break;
		case TO_RIGHT:
			// From 0, about 29 steps of 0.1 reach 2.9, and each step shrinks scale by 0.028,
			// leaving it near 0.19.
			if (offsetX < maxOffset) {
				offsetX += 0.1;
				scale -= scaleStep;
			} else if (offsetX >= maxOffset) {
				actionPending = false;
				((RecordingScene) parent).pauseGame();
			}
			break;
		case TO_LEFT:
			if (offsetX > -maxOffset) {
				offsetX -= 0.1;
				scale -= scaleStep;
			} else if (offsetX <= -maxOffset) {
				actionPending = false;
				((RecordingScene) parent).pauseGame();
			}
			break;
		case TO_CENTER:
			if (scale > 0.1) {
				scale -= scaleStep;
			} else {
				actionPending = false;
				((RecordingScene) parent).pauseGame();
			}
			break;
		}
	}
	
	public final void setSpinSpeed(int speed) {
		this.spinner.spinSpeed = speed;
	}

	public final void setMovement(FlipMode mode) {
		this.movement = mode;
		actionPending = true;
	}

	@Override
	public final void draw(GL10 gl) {
		gl.glPushMatrix();
		gl.glTranslatef(offsetX, 0f, 0f);
		gl.glRotatef(tiltAngle, 1, 0, 0);
		gl.glScalef(scale, scale, scale);
		// Any pending update runs inside this call, after the transforms above were applied, so
		// its new offset, tilt and scale take effect on the next frame.
		super.draw(gl);
		gl.glPopMatrix();
	}

	public final void moveShape(int angle) {
		// Turns only the shape about z by the negated angle, leaving the rotor and the flipper's
		// own transforms alone.
		shape.setOrientation(0, 0, 1, -angle);
	}
}
