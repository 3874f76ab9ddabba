/*
 * Result scene with quit and again buttons, where touches are matched against two fixed rectangles
 * in touch coordinates. scheduleExit locks input and ResultEnableTask unlocks it 1000 ms later. A
 * left hit resets GameState.nextTarget to 0 before onBack, while a right hit leaves it unchanged.
 * pauseGame leaves at once.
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

public final class ResultScreen extends RecordingScene {
	private BackgroundSprite background
	;
	private Polygon quitButton
	, againButton;
	/**
	 * Both zones are built once from the renderer's touch size and are not recomputed later.
	 */
	Rect leftHitArea, rightHitArea;
	
	public ResultScreen(SpriteGroup pSpriteParent, SceneRenderer pRenderer, Context pContext, GameBase pGameBase) {
		super(pSpriteParent, pRenderer, pContext, pGameBase);
		background = new BackgroundSprite(this, pRenderer, pContext, R.drawable.gamebg5);
		quitButton = new Polygon(this, pRenderer, pContext, null, R.drawable.quit, -2.5f, -2.0f, 0.0f, 1.0f, 0.5f);
		againButton = new Polygon(this, pRenderer, pContext, null, R.drawable.again, 2.5f, -2.0f, 0.0f, 1.0f, 0.5f);

		addChild(background);
		addChild(quitButton);
		addChild(againButton);
		quitButton.show();
		againButton.show();

		// Covers x from 1/5 to 2/5 of the width and y from 7/10 to 9/10 of the height; for
		// 1000x600 this is (200, 420, 400, 540).
		this.leftHitArea = new Rect(pRenderer.getTouchWidth()/5, pRenderer.getTouchHeight()*7/10, pRenderer.getTouchWidth()*2/5, pRenderer.getTouchHeight()*9/10);
		// For 1000x600 this gives (600, 420, 800, 540), a gap of 200 from the left zone.
		this.rightHitArea = new Rect(pRenderer.getTouchWidth()*3/5, pRenderer.getTouchHeight()*7/10, pRenderer.getTouchWidth()*4/5, pRenderer.getTouchHeight()*9/10);
	}

	// Lets the delayed task accept input again.
	void enableExit() {
		exitAllowed = true;
	}

	@Override
	public final boolean onInput(TouchEvent pEvent, int pX, int pY) {
		if (exitAllowed) {
			// Hits are strict on all edges, so a touch at exactly x = 400 is in neither zone.
			if (leftHitArea.intersects(pX, pY, pX, pY)) {
				GameState.nextTarget=0;
				onBack();
			} else
			if(rightHitArea.intersects(pX, pY, pX, pY)){
				// nextTarget is left as it is, so the same target value is kept when the scene
				// leaves.
				onBack();
			}
		}
		return false;
	}

	@Override
	public final void scheduleExit() {
		exitAllowed = false;
		timer.schedule(new ResultEnableTask (this), 1000);
	}

	@Override
	public final void pauseGame() {
		onBack();
	}

	@Override
	public final void stopGame() {
		
	}
}
