/*
 * Shows help pages in two carousels, one per language, and turns touch events into page spins or a
 * return to the parent game. After scheduleExit, every event is ignored until the 500 ms timer
 * task calls enableExit. GameState.language then picks which carousel reacts: 1 for helpRussian
 * and 0 for helpEnglish. HelicopterControlScreen.controlsMirrored swaps the spin directions and
 * the exit corner. Leaving always goes through onBack, which advances the parent GameBase's state,
 * and both the corner tap and pauseGame end there.
 */
package com.nordatra.rd2.ucontroller.spl.helicopter.control;

import android.content.Context;
import android.graphics.Rect;

import com.nordatra.rd2.ucontroller.graphics.SceneRenderer;
import com.nordatra.rd2.ucontroller.graphics.SpriteGroup;
import com.nordatra.rd2.ucontroller.graphics.TouchEvent;
import com.nordatra.rd2.ucontroller.graphics.BackgroundSprite;
import com.nordatra.rd2.ucontroller.layout.Anchor;
import com.nordatra.rd2.ucontroller.layout.Carousel;
import com.nordatra.rd2.ucontroller.layout.IconSprite;
import com.nordatra.rd2.ucontroller.game.GameBase;
import com.nordatra.rd2.ucontroller.game.RecordingScene;
import com.nordatra.rd2.ucontroller.spl.R;
import com.nordatra.rd2.ucontroller.spl.helicopter.GameState;

/**
 * Represents help scene, showing tips on how to play the game.
 */
public final class HelpScene extends RecordingScene {
	private BackgroundSprite background;
	/**
	 * Both carousels are children of the scene, but only the one matching GameState.language is
	 * shown in scheduleExit and spun in onInput.
	 */
	private Carousel helpEnglish, helpRussian;
	/**
	 * The zones are computed once in the constructor from the renderer's touch size, and this
	 * class never recomputes them.
	 */
	Rect bottomLeftZone, topRightZone, leftZone, rightZone;
	
	/**
	 * Instantiates new {@code HelpScene}. The background and the help pages for each language are loaded from resources.
	 */
	public HelpScene(SpriteGroup parent, SceneRenderer renderer, 
			Context context, GameBase superScene) {
		super(parent, renderer, context, superScene);
		
		background = new BackgroundSprite(this, renderer, context, (R.drawable.bg3d6));
		helpEnglish = new Carousel(this, renderer, context, Anchor.CENTER, (byte) 0);
    	helpRussian = new Carousel(this, renderer, context, Anchor.CENTER, (byte) 0);
    	
    	/* Load help pages (multiple pages for scrolling).
    	 * The first page in the list is shown first.
    	 */
    	helpEnglish.addItem(new IconSprite(helpEnglish, renderer, context, R.drawable.help6));
    	helpEnglish.addItem(new IconSprite(helpEnglish, renderer, context, R.drawable.help1));
    	helpEnglish.addItem(new IconSprite(helpEnglish, renderer, context, R.drawable.help2));
    	helpEnglish.addItem(new IconSprite(helpEnglish, renderer, context, R.drawable.help3));
    	helpEnglish.addItem(new IconSprite(helpEnglish, renderer, context, R.drawable.help4));
    	helpEnglish.addItem(new IconSprite(helpEnglish, renderer, context, R.drawable.help5));
    	
    	
    	// The Russian list matches the English one page for page, so both carousels hold six pages
    	// in the same order.
    	helpRussian.addItem(new IconSprite(helpEnglish, renderer, context, R.drawable.help6_russian));
    	helpRussian.addItem(new IconSprite(helpEnglish, renderer, context, R.drawable.help1_russian));
    	helpRussian.addItem(new IconSprite(helpEnglish, renderer, context, R.drawable.help2_russian));
    	helpRussian.addItem(new IconSprite(helpEnglish, renderer, context, R.drawable.help3_russian));
    	helpRussian.addItem(new IconSprite(helpEnglish, renderer, context, R.drawable.help4_russian));
    	helpRussian.addItem(new IconSprite(helpEnglish, renderer, context, R.drawable.help5_russian));
    	
    	// Zones are integer fractions of getTouchWidth() across and getTouchHeight() down. Multiplying
    	// before dividing truncates only once. With 800 and 480, bottomLeftZone is (0, 360, 200,
    	// 480).
    	bottomLeftZone = new Rect(0, renderer.getTouchHeight() * 6/8, renderer.getTouchWidth() * 2/8, renderer.getTouchHeight());
    	
    	// With 800 by 480 this is (600, 0, 800, 120), the exit corner when the controls are
    	// mirrored.
    	topRightZone = new Rect(renderer.getTouchWidth() * 6/8, 0, renderer.getTouchWidth(), renderer.getTouchHeight() * 2/8);
    	
    	// leftZone and rightZone cover the middle quarter of the height, 180 to 300 for a height
    	// of 480, so they never overlap the corner zones above or below them.
    	leftZone = new Rect(0, renderer.getTouchHeight() * 3/8, renderer.getTouchWidth() * 2/8, renderer.getTouchHeight() * 5/8);
    	
    	rightZone = new Rect(renderer.getTouchWidth() * 6/8, renderer.getTouchHeight() * 3/8, renderer.getTouchWidth(), renderer.getTouchHeight() * 5/8);
		
		addChild(background);
		addChild(helpEnglish);
		addChild(helpRussian);
	}

	/**
	 * Lets the timer task re-enable input on the given scene.
	 */
	static void enableExit(HelpScene helpScene) {
		// Runs on the Timer's thread, from EnableHelpInputTask.run.
		helpScene.exitAllowed = true;
	}

	@Override
    public boolean onInput(TouchEvent e, int x, int y) {
    	// While exitAllowed is false, every event is dropped and the method still returns false.
    	if(exitAllowed) {
    		switch(e) {
    		case SCROLL_LEFT:
    			// Unmirrored, a left scroll spins left and a right scroll spins right; mirroring
    			// swaps both.
    			if(HelicopterControlScreen.controlsMirrored) {
    				// Any language value other than 0 or 1 falls to default and spins nothing.
    				switch (GameState.language) {
					case 1:
						helpRussian.startSpinRight();
						break;
					case 0:
						helpEnglish.startSpinRight();
						break;
					default:
						break;
					}
    			} else {
    				switch (GameState.language) {
					case 1:
						helpRussian.startSpinLeft();
						break;
					case 0:
						helpEnglish.startSpinLeft();
						break;
					default:
						break;
					}
    			}
    			break;
    		case SCROLL_RIGHT:
    			if(HelicopterControlScreen.controlsMirrored) {
    				switch (GameState.language) {
					case 1:
						helpRussian.startSpinLeft();
						break;
					case 0:
						helpEnglish.startSpinLeft();
						break;
					default:
						break;
					}
    			} else {
    				switch (GameState.language) {
					case 1:
						helpRussian.startSpinRight();
						break;
					case 0:
						helpEnglish.startSpinRight();
						break;
					default:
						break;
					}
    				
    			}
    			break;
    		case TAP:
    			/* User can tap either left or right side to see another help page 
    			 * or the bottom left or top right corner to leave help. */
    			if(leftZone.intersects(x, y, x + 1, y + 1)) {
    				// A left-side tap spins right when unmirrored and left when mirrored, the
    				// opposite of a left scroll.
    				if(HelicopterControlScreen.controlsMirrored) {
        				switch (GameState.language) {
    					case 1:
    						helpRussian.startSpinLeft();
    						break;
    					case 0:
    						helpEnglish.startSpinLeft();
    						break;
    					default:
    						break;
    					}
        			} else {
        				switch (GameState.language) {
    					case 1:
    						helpRussian.startSpinRight();
    						break;
    					case 0:
    						helpEnglish.startSpinRight();
    						break;
    					default:
    						break;
    					}
        			}
    			} else 
    			if (rightZone.intersects(x, y, x + 1, y + 1)) {
    				// The test is negated here, so an unmirrored right-side tap spins left.
    				if(!HelicopterControlScreen.controlsMirrored) {
        				switch (GameState.language) {
    					case 1:
    						helpRussian.startSpinLeft();
    						break;
    					case 0:
    						helpEnglish.startSpinLeft();
    						break;
    					default:
    						break;
    					}
        			} else {
        				switch (GameState.language) {
    					case 1:
    						helpRussian.startSpinRight();
    						break;
    					case 0:
    						helpEnglish.startSpinRight();
    						break;
    					default:
    						break;
    					}
        			}
    			} else if((bottomLeftZone.intersects(x, y, x + 1, y + 1) && !HelicopterControlScreen.controlsMirrored) 
    					|| (topRightZone.intersects(x, y, x + 1, y + 1) && HelicopterControlScreen.controlsMirrored)) {
        			if (exitAllowed) {
        				// GameState.helpMode is cleared only on this path; pauseGame reaches
        				// onBack without clearing it.
        				GameState.helpMode = false;
        				onBack();
        			}
        		}
    			break;
    			default:
    				break;
    		}
    	}
    	return false;
    }

	/**
	 * Requires parent to be a GameBase, or the cast throws ClassCastException.
	 */
	@Override
	public void onBack() {
		((GameBase)parent).advanceState();
	}
	
	/**
	 * Does not call super.scheduleExit; input is reopened only by the task scheduled below.
	 */
	@Override
	public void scheduleExit() {

		/* Block input for a short while after the scene is shown. */
		exitAllowed = false;
		// The task sets exitAllowed back to true on the scene's Timer thread after 500 ms.
		timer.schedule(new EnableHelpInputTask(this), 500);
		
		// Sets the rotation axis to the unit y vector (0, 1, 0).
		rotationAxisX = 0.0f;
	    rotationAxisY = 1.0f;
	    rotationAxisZ = 0.0f;
		
		// Shows only the carousel for the current language; with any other value, neither carousel
		// is shown.
		switch (GameState.language) {
		case 1:
			helpRussian.show();
			break;
		case 0:
			helpEnglish.show();
			break;
		default:
			break;
		}
		

	}

	@Override
	public void stopGame() {
		//Do nothing, help scene has no gameplay
	}

	/**
	 * Pausing leaves help at once through onBack, with no exitAllowed check.
	 */
	@Override
	public void pauseGame() {
		onBack();
	}
}
