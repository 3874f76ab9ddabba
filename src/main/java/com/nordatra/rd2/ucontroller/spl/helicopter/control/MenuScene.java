/*
 * Runs the main menu: a language-specific touch prompt, a label, and two music buttons, of which
 * one is visible at a time. onInput reacts only to MOVE_DONE and sorts the touch point into one of
 * three cases. The center zone flips GameState.soundEnabled and starts or stops the music. The
 * bottom left zone sets GameState.backgroundPending and then leaves. A touch anywhere else leaves.
 * Both ways of leaving need exitAllowed, which scheduleExit clears after its super call, while the
 * music toggle ignores it.
 */
package com.nordatra.rd2.ucontroller.spl.helicopter.control;

import android.content.Context;
import android.graphics.Rect;

import com.nordatra.rd2.ucontroller.graphics.SceneRenderer;
import com.nordatra.rd2.ucontroller.graphics.SpriteGroup;
import com.nordatra.rd2.ucontroller.graphics.TouchEvent;
import com.nordatra.rd2.ucontroller.graphics.BackgroundSprite;
import com.nordatra.rd2.ucontroller.layout.Anchor;
import com.nordatra.rd2.ucontroller.shapes.Bobber;
import com.nordatra.rd2.ucontroller.shapes.Block;
import com.nordatra.rd2.ucontroller.shapes.Polygon;
import com.nordatra.rd2.ucontroller.game.GameBase;
import com.nordatra.rd2.ucontroller.game.RecordingScene;
import com.nordatra.rd2.ucontroller.spl.R;
import com.nordatra.rd2.ucontroller.spl.helicopter.GameState;

/**
 * Represents main menu scene with a touch prompt and a music toggle.
 */
public final class MenuScene extends RecordingScene {
	private BackgroundSprite background;
	private Bobber touchButton;
	private Bobber touchButtonRussian;
	private Block ufeWordLabel;
	/**
	 * Both buttons share the same position and size, and the visible one reflects
	 * GameState.soundEnabled.
	 */
	Polygon musicOnButton, musicOffButton;
	Rect centerZone, bottomLeftZone;
	
	
	public MenuScene(SpriteGroup parent, SceneRenderer renderer, 
			Context context, GameBase superScene) {
		super(parent, renderer, context, superScene);
		
		background = new BackgroundSprite(this, renderer, context, (R.drawable.bg3d4));
		musicOnButton = new Polygon(this, renderer, context, null, (R.drawable.musicon), 1.0f, -2.0f, 0.0f, 0.5f, 0.5f);
		musicOffButton = new Polygon(this, renderer, context, null, (R.drawable.musicoff), 1.0f, -2.0f, 0.0f, 0.5f, 0.5f);
		touchButton = new Bobber(this, renderer, context, R.drawable.touch);
		touchButtonRussian = new Bobber(this, renderer, context, R.drawable.touch_russian);
		ufeWordLabel = new Block(this, renderer, context, color, R.drawable.ufe_word, Anchor.BOTTOM, 0.5f, 0.5f, -3.2f, -2.5f, 0.0f);
		
		addChild(background);
		addChild(touchButton);
		addChild(touchButtonRussian);
		addChild(ufeWordLabel);
		addChild(musicOnButton);
		addChild(musicOffButton);
		
		// Integer fractions of getTouchWidth() and getTouchHeight(). With 800 and 480, centerZone is (300,
		// 300, 600, 420).
		centerZone = new Rect(renderer.getTouchWidth() * 3/8, renderer.getTouchHeight() * 5/8, renderer.getTouchWidth() * 6/8, renderer.getTouchHeight() * 7/8);
		// With 800 by 480 this is (100, 360, 300, 480). Its right edge equals centerZone's left
		// edge, and right edges are exclusive in the point test, so no point matches both zones.
		bottomLeftZone = new Rect(renderer.getTouchWidth() * 1/8, renderer.getTouchHeight() * 6/8, renderer.getTouchWidth() * 3/8, renderer.getTouchHeight());
	}

	@Override
    public boolean onInput(TouchEvent e, int x, int y) {
    	switch(e) {
    		case MOVE_DONE:
    			/* The center zone toggles music, the bottom left zone sets the select flag,
    			 * a touch anywhere else leaves the menu. */
    			if(centerZone.intersects(x, y, x + 1, y + 1)) {
    				// Toggling waits until both buttons are idle. A tap during their transition
    				// changes nothing, so the shown button stays in step with GameState.soundEnabled.
    				if(musicOnButton.isIdle() && musicOffButton.isIdle()) {
    					// Example: with soundEnabled true, a tap shows the off button, hides the
    					// on button, stops the music and leaves soundEnabled false.
    					if(GameState.soundEnabled) {
            				musicOffButton.show();
            				musicOnButton.hide();
            				game.stopMusic();
            			} else {
            				musicOnButton.show();
            				musicOffButton.hide();
            				game.playMusic(R.raw.v09spl2_h3);
            			}
            			GameState.soundEnabled = !GameState.soundEnabled;
    				}
    			} else if(bottomLeftZone.intersects(x, y, x + 1, y + 1)) {
        			if (exitAllowed) {
        				// Unlike the plain exit below, this path sets GameState.backgroundPending
        				// before calling onBack.
        				GameState.backgroundPending = true;
        				onBack();
        			}
        		} else {
        			if(exitAllowed) {
        				// onBack runs first, and only then is the prompt for the current language
        				// shown again.
        				onBack();
        				switch (GameState.language) {
    					case 1:
    						touchButtonRussian.show();
    						break;
    					case 0:
    						touchButton.show();
    						break;
    					default:
    						break;
    					}
        			}
        		}
    			break;
    		default:
    			break;
    	}
    	// Always returns false, whichever branch ran.
    	return false;
    }

	@Override
	public void scheduleExit() {
		// super.scheduleExit runs first, so the exitAllowed = false below overrides whatever that
		// call set.
		super.scheduleExit();
		switch (GameState.language) {
		case 1:
			touchButtonRussian.show();
			break;
		case 0:
			touchButton.show();
			break;
		default:
			break;
		}
		
		ufeWordLabel.show();
		musicOnButton.show();
		
		exitAllowed = false;
		// When the menu opens, the visible button always matches GameState.soundEnabled.
		if(!GameState.soundEnabled) {
			musicOffButton.show();
			musicOnButton.hide();
		} else {
			musicOnButton.show();
			musicOffButton.hide();
		}
	}

	/**
	 * Pausing leaves the menu like a plain exit, but skips the exitAllowed check.
	 */
	@Override
	public void pauseGame() {
		onBack();
	}

	@Override
	public void stopGame() {
		//Do nothing, menu scene has no gameplay
	}
}
