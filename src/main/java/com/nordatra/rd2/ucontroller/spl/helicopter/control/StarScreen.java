/*
 * Scene that shows a star rating over a background and leaves on any touch once unlocked.
 * scheduleExit starts the 1000 ms lock through StarEnableTask and sets which stars are visible
 * from GameState.starRating. pauseGame leaves at once.
 */
package com.nordatra.rd2.ucontroller.spl.helicopter.control;

import android.content.Context;

import com.nordatra.rd2.ucontroller.graphics.BackgroundSprite;
import com.nordatra.rd2.ucontroller.graphics.SceneRenderer;
import com.nordatra.rd2.ucontroller.graphics.SpriteGroup;
import com.nordatra.rd2.ucontroller.graphics.TouchEvent;
import com.nordatra.rd2.ucontroller.shapes.Polygon;
import com.nordatra.rd2.ucontroller.game.GameBase;
import com.nordatra.rd2.ucontroller.game.RecordingScene;
import com.nordatra.rd2.ucontroller.spl.R;
import com.nordatra.rd2.ucontroller.spl.helicopter.GameState;

/**
 * Shows up to three lit stars from GameState.starRating. Input is locked for 1000 ms after scheduleExit.
 */
public final class StarScreen extends RecordingScene {
	private BackgroundSprite background
	;
	/**
	 * Lit and dim stars come in pairs at the same three X positions (-0.5, 0.8, 2.1, spaced 1.3
	 * apart), so showing one of each pair draws either a filled or an empty slot.
	 */
	private Polygon starLeftLit, starMidLit, starRightLit, starLeftDim, starMidDim, starRightDim;
	
	public StarScreen(SpriteGroup pSpriteParent, SceneRenderer pRenderer, Context pContext, GameBase pGameBase) {
		super(pSpriteParent, pRenderer, pContext, pGameBase);
		background = new BackgroundSprite(this, pRenderer, pContext, R.drawable.gamebg4);
		starLeftLit = new Polygon(this, pRenderer, pContext, null, R.drawable.star, -0.5f,  0.0f, 0.5f, 0.6f, 0.6f);
		starMidLit = new Polygon(this, pRenderer, pContext, null, R.drawable.star, 0.8f,  0.0f, 0.5f, 0.6f, 0.6f);
		starRightLit = new Polygon(this, pRenderer, pContext, null, R.drawable.star, 2.1f,  0.0f, 0.5f, 0.6f, 0.6f);
		starLeftDim = new Polygon(this, pRenderer, pContext, null, R.drawable.star_, -0.5f,  0.0f, 0.5f, 0.6f, 0.6f);
		starMidDim = new Polygon(this, pRenderer, pContext, null, R.drawable.star_, 0.8f,  0.0f, 0.5f, 0.6f, 0.6f);
		starRightDim = new Polygon(this, pRenderer, pContext, null, R.drawable.star_, 2.1f,  0.0f, 0.5f, 0.6f, 0.6f);

		// The dim stars are added after the lit ones, so each pair shares one spot in the scene.
		addChild(background);
		addChild(starLeftLit);
		addChild(starMidLit);
		addChild(starRightLit);
		addChild(starLeftDim);
		addChild(starMidDim);
		addChild(starRightDim);
	}

	// Lets the delayed task accept input again.
	void enableExit() {
		exitAllowed = true;
	}

	@Override
	public final boolean onInput(TouchEvent pEvent, int pX, int pY) {
		if (exitAllowed) {
			onBack();
		}
		return false;
	}

	@Override
	public final void scheduleExit() {
		exitAllowed = false;
		timer.schedule(new StarEnableTask (this), 1000);
		// For ratings 1 to 3, each slot shows exactly one of its lit or dim star; for example,
		// rating 2 lights left and middle and dims the right.
		switch (GameState.starRating) {
		case 1:
			starLeftLit.show();
			starMidLit.hide();
			starRightLit.hide();
			starLeftDim.hide();
			starMidDim.show();
			starRightDim.show();
			break;
		case 2:
			starLeftLit.show();
			starMidLit.show();
			starRightLit.hide();
			starLeftDim.hide();
			starMidDim.hide();
			starRightDim.show();
			break;
		case 3:
			starLeftLit.show();
			starMidLit.show();
			starRightLit.show();
			starLeftDim.hide();
			starMidDim.hide();
			starRightDim.hide();
			break;
		// Any other value, including 0, calls no show or hide, so every star keeps the visibility
		// it already had.
		default:
			break;
		}
	}
	
	@Override
	public final void pauseGame() {
		onBack();
	}

	@Override
	public final void stopGame() {
		
	}
}
