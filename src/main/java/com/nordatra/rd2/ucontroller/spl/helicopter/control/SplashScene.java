package com.nordatra.rd2.ucontroller.spl.helicopter.control;

import android.content.Context;

import com.nordatra.rd2.ucontroller.graphics.SceneRenderer;
import com.nordatra.rd2.ucontroller.graphics.SpriteGroup;
import com.nordatra.rd2.ucontroller.graphics.TouchEvent;
import com.nordatra.rd2.ucontroller.graphics.BackgroundSprite;
import com.nordatra.rd2.ucontroller.shapes.TimedTrigger;
import com.nordatra.rd2.ucontroller.game.GameBase;
import com.nordatra.rd2.ucontroller.game.RecordingScene;
import com.nordatra.rd2.ucontroller.spl.R;

/**
 * Represents splash scene showing the logo on a background with a timed trigger.
 */
public final class SplashScene extends RecordingScene {
	private BackgroundSprite background;
	private TimedTrigger spinningLogo;
	
	public SplashScene(SpriteGroup parent, SceneRenderer renderer,
			Context context, GameBase superScene) {
		super(parent, renderer, context, superScene);
		
		background = new BackgroundSprite(this, renderer, context, (R.drawable.bg3d4));
		spinningLogo = new TimedTrigger(this, renderer, context,(R.drawable.spl3d), 2.0f, 1.5f);
		
		addChild(background);
		addChild(spinningLogo);
	}

	/**
	 * Every touch is ignored, so tapping cannot skip the splash.
	 */
	@Override
	public boolean onInput(TouchEvent e, int x, int y) {
		return false;
	}

	@Override
	public void scheduleExit() {
		// Unlike the other scenes, this one sets no input lock and starts no timer.
		spinningLogo.start();
	}

	/**
	 * Unlike the other scenes, pausing does not call onBack, so pausing never leaves the splash.
	 */
	@Override
	public void pauseGame() {
		//Do nothing, splash scene has no gameplay.
	}

	@Override
	public void stopGame() {
		//Do nothing, splash scene has no gameplay.
	}
}
