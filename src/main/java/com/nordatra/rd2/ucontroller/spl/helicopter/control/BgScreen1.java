/*
 * Same touch-anywhere exit scene as BgScreen0, but with a different background image and its own
 * BgEnableTask1. scheduleExit clears exitAllowed, and a touch calls onBack only after the task
 * sets the flag again 1000 ms later. pauseGame leaves at once without waiting for the lock.
 */
package com.nordatra.rd2.ucontroller.spl.helicopter.control;

import android.content.Context;

import com.nordatra.rd2.ucontroller.graphics.BackgroundSprite;
import com.nordatra.rd2.ucontroller.graphics.SceneRenderer;
import com.nordatra.rd2.ucontroller.graphics.SpriteGroup;
import com.nordatra.rd2.ucontroller.graphics.TouchEvent;
import com.nordatra.rd2.ucontroller.game.GameBase;
import com.nordatra.rd2.ucontroller.game.RecordingScene;
import com.nordatra.rd2.ucontroller.spl.R;

public final class BgScreen1 extends RecordingScene {
	private BackgroundSprite background;
	
	public BgScreen1(SpriteGroup pSpriteParent, SceneRenderer pRenderer, Context pContext, GameBase pGameBase) {
		super(pSpriteParent, pRenderer, pContext, pGameBase);
		background = new BackgroundSprite(this, pRenderer, pContext, R.drawable.gamebg1);

		addChild(background);
	}

	// Lets the delayed task accept input again.
	void enableExit() {
		exitAllowed = true;
	}

	@Override
	public final boolean onInput(TouchEvent pEvent, int pX, int pY) {
		// Any touch at any coordinate triggers onBack once unlocked, and earlier touches are
		// dropped rather than queued.
		if (exitAllowed) {
			onBack();
		}
		return false;
	}

	@Override
	public final void scheduleExit() {
		exitAllowed = false;
		// Calling scheduleExit again before the task fires keeps input locked until the newest
		// task sets the flag.
		timer.schedule(new BgEnableTask1 (this), 1000);
	}

	@Override
	public final void pauseGame() {
		onBack();
	}

	@Override
	public final void stopGame() {
		
	}
}
