package com.nordatra.rd2.ucontroller.shapes;

import android.content.Context;

import com.nordatra.rd2.ucontroller.graphics.SceneRenderer;
import com.nordatra.rd2.ucontroller.graphics.SpriteGroup;
import com.nordatra.rd2.ucontroller.game.RecordingScene;

import java.util.Timer;

public final class TimedTrigger extends Polygon {
	boolean ready = true;
	Timer timer;

	public TimedTrigger(SpriteGroup group, SceneRenderer renderer, Context context,
			int textureId, float width, float height) {
		super(group, renderer, context, null, textureId,
				0.0f, 0.0f, 0.0f, width, height);
		this.disappear();
	}

	@Override
	public final void show() {
		if (!visible)
			startGrowPulse();
		super.show();
	}

	@Override
	public final void hide() {
		// Also reached from the Timer thread when the task fires, so it holds the renderer's lock,
		// as the render thread does while it draws. A started timer sends the scene back once.
		synchronized (renderer) {
			if (timer != null) {
				timer.cancel();
				timer.purge();
				timer = null;
				((RecordingScene)this.parent).onBack();
			}
			if (visible)
				startShrinkPulse();
			super.hide();
		}
	}

	/**
	 * The first call shows the trigger and hides it after 4000 ms. Later calls do nothing while
	 * ready is false.
	 */
	public final void start() {
		if (ready) {
			ready = false;
			show();
			timer = new Timer();
			timer.schedule(new TriggerTask(this), 4000);
		}
	}
}
