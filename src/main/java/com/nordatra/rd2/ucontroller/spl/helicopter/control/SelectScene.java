/*
 * Presents seven level icons in a carousel and turns a tap into a choice of GameState.soundModel,
 * then returns through onBack. scheduleExit closes input, schedules EnableSelectInputTask to call
 * enableExit after 500 ms, and shows the carousel, the helicopter backdrop and the prompt for
 * GameState.language. Until the task runs, onInput drops every event. After that, scrolls spin the
 * carousel, with directions swapped when HelicopterControlScreen.controlsMirrored is set.
 */
package com.nordatra.rd2.ucontroller.spl.helicopter.control;

import android.content.Context;

import com.nordatra.rd2.ucontroller.graphics.SceneRenderer;
import com.nordatra.rd2.ucontroller.graphics.SpriteGroup;
import com.nordatra.rd2.ucontroller.graphics.TouchEvent;
import com.nordatra.rd2.ucontroller.graphics.BackgroundSprite;
import com.nordatra.rd2.ucontroller.graphics.Color;
import com.nordatra.rd2.ucontroller.layout.Anchor;
import com.nordatra.rd2.ucontroller.layout.Carousel;
import com.nordatra.rd2.ucontroller.layout.IconSprite;
import com.nordatra.rd2.ucontroller.shapes.Block;
import com.nordatra.rd2.ucontroller.game.GameBase;
import com.nordatra.rd2.ucontroller.game.RecordingScene;
import com.nordatra.rd2.ucontroller.spl.R;
import com.nordatra.rd2.ucontroller.spl.helicopter.GameState;

/**
 * Represents scene for presenting available levels/difficulty modes to user.
 */
public final class SelectScene extends RecordingScene {
	private BackgroundSprite background;
	/**
	 * Prompts exist for both languages, but scheduleExit shows only one of them, or none when
	 * GameState.language is neither 0 nor 1.
	 */
	private Block selectPromptEnglish, selectPromptRussian, copterBackground;
	private Carousel levelMenu;
	
	public SelectScene(SpriteGroup parent, SceneRenderer renderer, Context context, GameBase superScene) {
		super(parent, renderer, context, superScene);
		background = new BackgroundSprite(this, renderer, context, R.drawable.select_bg);
		selectPromptEnglish = new Block(this, renderer, context, new Color(), R.drawable.select_prompt, Anchor.TOP, 3.0f);
		selectPromptRussian = new Block(this, renderer, context, new Color(), R.drawable.select_prompt_russian, Anchor.TOP, 3.0f);
		copterBackground = new Block(this, renderer, context, new Color(), R.drawable.copter_bg, Anchor.CENTER, 3.5f, 2.3f, 0.0f, 0.0f, 3.4f);

		levelMenu = new Carousel(this, renderer, context, Anchor.CENTER);
		// Each icon's resource id is also a case label in the switch in onInput, so a new icon
		// needs a matching case there to set a sound model.
		levelMenu.addItem(new IconSprite(levelMenu, renderer, context, R.drawable.spl1008));
		levelMenu.addItem(new IconSprite(levelMenu, renderer, context, R.drawable.spl103));
		levelMenu.addItem(new IconSprite(levelMenu, renderer, context, R.drawable.spl106));
		levelMenu.addItem(new IconSprite(levelMenu, renderer, context, R.drawable.spl6030));
		levelMenu.addItem(new IconSprite(levelMenu, renderer, context, R.drawable.spl9008));
		levelMenu.addItem(new IconSprite(levelMenu, renderer, context, R.drawable.spl995i));
		levelMenu.addItem(new IconSprite(levelMenu, renderer, context, R.drawable.spls107));
		
		addChild(background);
		addChild(selectPromptEnglish);
		addChild(selectPromptRussian);
		addChild(levelMenu);
		addChild(copterBackground);
	}

	/**
	 * Lets the timer task re-enable input on the given scene.
	 */
	static void enableExit(SelectScene selectScene) {
		// Runs on the Timer's thread, from EnableSelectInputTask.run.
		selectScene.exitAllowed = true;
	}

	@Override
    public boolean onInput(TouchEvent e, int x, int y) {
    	// While exitAllowed is false, every event is dropped and false is returned.
    	if(exitAllowed) {
    		switch(e) {
    		case SCROLL_LEFT:
    			// Unmirrored, SCROLL_LEFT spins left and SCROLL_RIGHT spins right; mirroring swaps
    			// both.
    			if(HelicopterControlScreen.controlsMirrored) {
    				levelMenu.startSpinRight();
    			} else {
    				levelMenu.startSpinLeft();
    			}
    			break;
    		case SCROLL_RIGHT:
    			if(HelicopterControlScreen.controlsMirrored) {
    				levelMenu.startSpinLeft();
    			} else {
    				levelMenu.startSpinRight();
    			}
    			break;
    		case TAP:
    			if(exitAllowed) {
    				// getCurrentItem() must return non-null here, or reading textureResId throws.
    				IconSprite selection = levelMenu.getCurrentItem();
    				// Case labels must be compile-time constants, so this switch relies on the
    				// R.drawable ids being constant fields. Example: a tap while spl103 is current
    				// sets soundModel to 103.
    				switch (selection.textureResId) {
					// Four icons share level 995. An icon not listed leaves
					// GameState.soundModel unchanged, and onBack still runs.
					case R.drawable.spl1008:
					case R.drawable.spl9008:
					case R.drawable.spl995i:
					case R.drawable.spls107:
						GameState.soundModel = 995;
						break;
					case R.drawable.spl103:
						GameState.soundModel = 103;
						break;
					case R.drawable.spl106:
						GameState.soundModel = 106;
						break;
					case R.drawable.spl6030:
						GameState.soundModel = 6030;
						break;
					default:
						break;
					}
    				// Once input is enabled, every tap reaches onBack, whatever icon is current.
    				onBack();
    			}
    			break;
    			default:
    				break;
    		}
    	}
    	// Always returns false.
    	return false;
    }

	@Override
	public void scheduleExit() {
		// The scene's Timer re-enables input after 500 ms.
		exitAllowed = false;
		timer.schedule(new EnableSelectInputTask(this), 500);
		
		// Sets the rotation axis to the unit y vector (0, 1, 0).
		rotationAxisX = 0.0f;
	    rotationAxisY = 1.0f;
	    rotationAxisZ = 0.0f;
	    
	    // The carousel and the backdrop are shown whatever the language value.
	    levelMenu.show();
	    copterBackground.show();
		
		switch (GameState.language) {
		case 1:
			selectPromptRussian.show();
			break;
		case 0:
			selectPromptEnglish.show();
			break;
		default:
			break;
		}
	}

	@Override
	public void stopGame() {
		//Do nothing, select scene has no gameplay
	}

	/**
	 * Pausing leaves the scene without changing GameState.soundModel.
	 */
	@Override
	public void pauseGame() {
		onBack();
	}
}
