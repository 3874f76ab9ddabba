/*
 * Scene with quit and next buttons over a background, where touches are tested against two fixed
 * screen rectangles rather than against the button sprites. Input counts only after scheduleExit's
 * NextEnableTask sets exitAllowed again one second later. Either hit writes GameState.nextTarget
 * first and then calls onBack, and pauseGame calls onBack directly.
 */
package com.nordatra.rd2.ucontroller.spl.helicopter.control;

import android.content.Context;
import android.graphics.Rect;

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
 * Level-end scene. The left area quits to level 0, and the right area advances
 * GameState.nextTarget by one.
 */
public final class NextScreen extends RecordingScene {
	private BackgroundSprite background
	;
	private Polygon quitButton
	, nextButton;
	/**
	 * Touch-space zones for quit (left) and next (right), computed once in the constructor from
	 * the renderer's touch size.
	 */
	Rect leftHitArea, rightHitArea;
	
	public NextScreen(SpriteGroup pSpriteParent, SceneRenderer pRenderer, Context pContext, GameBase pGameBase) {
		super(pSpriteParent, pRenderer, pContext, pGameBase);
		background = new BackgroundSprite(this, pRenderer, pContext, R.drawable.gamebg6);
		quitButton = new Polygon(this, pRenderer, pContext, null, R.drawable.quit, -3.5f, -3.0f, 0.0f, 1.0f, 0.5f);
		nextButton = new Polygon(this, pRenderer, pContext, null, R.drawable.next, 3.5f, -3.0f, 0.0f, 1.0f, 0.5f);

		addChild(background);
		addChild(quitButton);
		addChild(nextButton);
		quitButton.show();
		nextButton.show();

		// Spans x from 1/10 to 3/10 of the width and the bottom fifth of the height; for a
		// 1000x600 touch area this is (100, 480, 300, 600).
		this.leftHitArea = new Rect(pRenderer.getTouchWidth()*1/10, pRenderer.getTouchHeight()*8/10, pRenderer.getTouchWidth()*3/10, pRenderer.getTouchHeight());
		// Mirrors the left zone from 7/10 to 9/10; for 1000x600 it is (700, 480, 900, 600), so the
		// two zones never overlap.
		this.rightHitArea = new Rect(pRenderer.getTouchWidth()*7/10, pRenderer.getTouchHeight()*8/10, pRenderer.getTouchWidth()*9/10, pRenderer.getTouchHeight());
	}

	// Lets the delayed task accept input again.
	void enableExit() {
		exitAllowed = true;
	}

	@Override
	public final boolean onInput(TouchEvent pEvent, int pX, int pY) {
		if (exitAllowed) {
			// Rect.intersects with a zero-size rectangle at the touch point needs left < x < right
			// and top < y < bottom, so a touch exactly on an edge misses; for example (200, 500)
			// hits on 1000x600 but (200, 600) does not.
			if (leftHitArea.intersects(pX, pY, pX, pY)) {
				GameState.nextTarget=0;
				onBack();
			} else 
				if (rightHitArea.intersects(pX, pY, pX, pY)) {
				// No upper limit is applied here; a touch outside both zones changes nothing and
				// does not leave.
				GameState.nextTarget++;
				onBack();
			}
		}
		return false;
	}

	@Override
	public final void scheduleExit() {
		exitAllowed = false;
		timer.schedule(new NextEnableTask (this), 1000);
	}

	@Override
	public final void pauseGame() {
		onBack();
	}

	@Override
	public final void stopGame() {
		
	}
}
