/*
 * Runs a touch-controlled helicopter level in which the player flies over a fixed grid of coins
 * and bombs. onInput writes touches into fields: tilt comes from the left strip and steerX/steerY
 * from the lower-right pad. updateGame later reads those fields to spin, turn and move the
 * helicopter, test coin and bomb hits, and drift two cloud layers. A one-second timer task started
 * by the constructor and an update thread started in scheduleExit both receive a reference to this
 * scene. A run ends with GameState.resultChoice set to 1 after all coins, 0 on a bomb, or 2 from
 * the quit area, each followed by onBack, and resetLevel puts sprites and counters back to their
 * starting state.
 */
package com.nordatra.rd2.ucontroller.spl.helicopter.control;

import android.content.Context;
import android.graphics.Rect;

import com.nordatra.rd2.ucontroller.game.GameBase;
import com.nordatra.rd2.ucontroller.game.RecordingScene;
import com.nordatra.rd2.ucontroller.graphics.BackgroundSprite;
import com.nordatra.rd2.ucontroller.graphics.SceneRenderer;
import com.nordatra.rd2.ucontroller.graphics.Sprite;
import com.nordatra.rd2.ucontroller.graphics.SpriteGroup;
import com.nordatra.rd2.ucontroller.graphics.TouchEvent;
import com.nordatra.rd2.ucontroller.shapes.FlipMode;
import com.nordatra.rd2.ucontroller.shapes.Flipper;
import com.nordatra.rd2.ucontroller.shapes.Polygon;
import com.nordatra.rd2.ucontroller.spl.helicopter.GameState;

import java.util.ArrayList;
import java.util.Timer;

public final class TiltRaceScreen extends RecordingScene {
	/**
	 * musicOnButton is the one shown while GameState.soundEnabled is true and musicOffButton the
	 * one shown otherwise; onInput and scheduleExit both keep exactly one of the pair visible.
	 */
	protected Polygon musicOnButton;

	public TiltRaceScreen(SpriteGroup r, SceneRenderer renderer, Context context, GameBase gameListener) {
		super(r, renderer, context, gameListener);
		
		// createSprites must run before resetLevel, because resetLevel calls show and hide on
		// sprites and list entries that createSprites builds; in the other order the first call on
		// helicopter would throw a NullPointerException.
		createSprites();
		resetLevel();
		// The timer runs the tick task first after one second and then with a fixed delay of one
		// second between runs; the timer was created as a daemon, so its thread does not keep the
		// process alive.
		clock.schedule(new TiltRaceSecondTickTask(this), 1000, 1000);
	}
	
	@Override
	public final boolean onInput(TouchEvent event, int x, int y) {
		switch(event) {
		case MOVE:
			//if left touch area grow or shrink throttle
			if(leftTouchArea.intersects(x, y, x, y)) {				
				// Maps the touch height to 0 at the area's bottom and 1 at its top. Example: with
				// a touch height of 1000 the strip runs from 100 to 900, so y = 500 gives (900 -
				// 500) / 800 = 0.5.
				tilt = ((float)(leftTouchArea.bottom-y))*1/(float)(leftTouchArea.bottom - leftTouchArea.top);

				if(tilt < 0) {
					tilt = 0;
				} else if(tilt > 1) {
					tilt = 1;
				}
			
				// The bar travels from -tiltRange to +tiltRange: tilt 0 puts it at -2.4, tilt 0.5
				// at 0 and tilt 1 at 2.4.
				throttleBar.setPosition(throttleBar.getPosX(), -tiltRange + tilt*tiltRange*2, throttleBar.getPosZ());
				// Values under 0.1 count as no throttle, but only after the bar has been placed,
				// so the bar still shows the small raw value.
				if(tilt < 0.1) {
					tilt = 0;
				}
			} else if(steerArea.intersects(x, y, x, y)) { //if right touch area control direction
				// Offsets from the pad's centre are divided by half its width (W/3 / 2 = W/6) and
				// half its height (H/2 / 2 = H/4), so both end up between -1 and 1. Example: with
				// W = 1200, a touch 100 pixels right of centre gives 100 / 200 = 0.5. Screen y
				// grows downward, so touches below the centre give a positive steerY. The W/6 and
				// H/4 divisions are integer divisions done before the float cast.
				steerX = (x-steerArea.centerX());
				steerY = (y-steerArea.centerY());
				steerX/=(float)(renderer.getTouchWidth()/6);
				steerY/=(float)(renderer.getTouchHeight()/4);
			} else if(quitArea.intersects(x, y, x, y)) { //if close icon area close game
				// Result code 2 marks a quit, and the level is reset right after leaving so the
				// next entry starts fresh.
				GameState.resultChoice = 2;
				super.onBack();
				resetLevel();
				
			}
		break;

		case MOVE_DONE:
			// toggle the background music
			if (musicToggleArea.intersects(x, y, x, y) && musicOnButton.isIdle() && musicOffButton.isIdle()) {
				// The branch reads the old value of GameState.soundEnabled, and the flag is
				// flipped only after the buttons and music have been switched.
				if (GameState.soundEnabled) {
					musicOffButton.show();
					musicOnButton.hide();
					game.stopMusic();
				} else {
					musicOnButton.show();
					musicOffButton.hide();
					game.playMusic(com.nordatra.rd2.ucontroller.spl.R.raw.heli_idle_m);
				}

				GameState.soundEnabled = !GameState.soundEnabled;
			}
		break;

		default:
		break;
		}

		// Returns false for every event.
		return false;
	}
		
	/**
	 * tiltRange is half the throttle bar's vertical travel; it must stay declared above
	 * throttleBarY, whose initializer reads it.
	 */
	float tiltRange = 2.4f;
	float maxPitch = 4.4f;
	private BackgroundSprite skyBackground;
	private Polygon farCloudA;
	private Polygon nearCloudA;
	private Polygon farCloudB;
	private Polygon nearCloudB;
	private Polygon leftTimerDigit0;
	private Polygon leftTimerDigit1;
	private Polygon leftTimerDigit2;
	private Polygon leftTimerDigit3;
	private Polygon leftTimerDigit4;
	private Polygon leftTimerDigit5;
	private Polygon leftTimerDigit6;
	private Polygon leftTimerDigit7;
	private Polygon leftTimerDigit8;
	private Polygon leftTimerDigit9;
	private Polygon midTimerDigit0;
	private Polygon midTimerDigit1;
	private Polygon midTimerDigit2;
	private Polygon midTimerDigit3;
	private Polygon midTimerDigit4;
	private Polygon midTimerDigit5;
	private Polygon midTimerDigit6;
	private Polygon midTimerDigit7;
	private Polygon midTimerDigit8;
	private Polygon midTimerDigit9;
	private Polygon rightTimerDigit0;
	private Polygon rightTimerDigit1;
	private Polygon rightTimerDigit2;
	private Polygon rightTimerDigit3;
	private Polygon rightTimerDigit4;
	private Polygon rightTimerDigit5;
	private Polygon rightTimerDigit6;
	private Polygon rightTimerDigit7;
	private Polygon rightTimerDigit8;
	private Polygon rightTimerDigit9;
	private Polygon farTimerDigit0;
	private Polygon farTimerDigit1;
	private Polygon farTimerDigit2;
	private Polygon farTimerDigit3;
	private Polygon farTimerDigit4;
	private Polygon farTimerDigit5;
	private Polygon farTimerDigit6;
	private Polygon farTimerDigit7;
	private Polygon farTimerDigit8;
	private Polygon farTimerDigit9;
	private Polygon throttleBar;
	private Flipper helicopter;
	private Polygon throttleBase;
	private Polygon directionBase;
	private Polygon arrowUp;
	private Polygon arrowUpLit;
	private Polygon arrowDown;
	private Polygon arrowDownLit;
	private Polygon arrowLeft;
	private Polygon arrowLeftLit;
	private Polygon arrowRight;
	private Polygon arrowRightLit;
	private Polygon quitButton;
	private Polygon timeIcon;
	private Polygon timeSeparator;
	/**
	 * Package-visible references to the digit sprite of each timer column; resetLevel points each
	 * one at index 0 of its column's list and shows it.
	 */
	Polygon leftTimerFirstDigit;
	Polygon midTimerFirstDigit;
	Polygon rightTimerFirstDigit;
	Polygon farTimerFirstDigit;
	/**
	 * Starting position of the throttle bar, which is the bottom of its travel and matches tilt 0.
	 */
	float throttleBarX = -4.2f;
	float throttleBarY = -tiltRange;
	
	float arrowDepth = 4f;
	
	float neutralTilt = -1;
	
	float arrowScale = 0.7f;
	float arrowLitScale = 0.75f;
	
	
	/**
	 * coinSize is passed to every coin and bomb sprite in the same constructor slot in which the
	 * clouds receive their depth values.
	 */
	float coinSize = 0.1f;
	/**
	 * Each cloud is kept at its layer's depth whenever updateGame moves it.
	 */
	float farCloudDepth = -9.9f;
	float nearCloudDepth = 0.4f;
	
	/**
	 * coinX, coinY and coinSprites are parallel raw lists holding Float, Float and Polygon, so
	 * index i in each describes the same coin. The positions are grid units that updateGame
	 * compares against the helicopter position divided by coinHitScaleX/Y. The bomb lists below
	 * follow the same rule.
	 */
	protected ArrayList coinX = new ArrayList();
	protected ArrayList coinY = new ArrayList();
	protected ArrayList coinSprites = new ArrayList();
	protected ArrayList bombX = new ArrayList();
	protected ArrayList bombY = new ArrayList();
	protected ArrayList bombSprites = new ArrayList();
	/**
	 * Each list holds the ten digit sprites of one timer column, and the index is the digit the
	 * sprite draws (index 0 draws num0, and so on).
	 */
	ArrayList<Polygon> leftTimerDigits = new ArrayList<Polygon>();
	ArrayList<Polygon> midTimerDigits = new ArrayList<Polygon>();
	ArrayList<Polygon> rightTimerDigits = new ArrayList<Polygon>();
	ArrayList<Polygon> farTimerDigits = new ArrayList<Polygon>();
	
	/**
	 * Touch rectangles in touch-screen pixels, built once in createSprites from the renderer's
	 * touch size.
	 */
	Rect leftTouchArea;
	Rect steerArea;
	Rect quitArea;
	Rect musicToggleArea;
	
	/**
	 * Divisors that turn helicopter world coordinates into grid units. The X bounds of -45..55
	 * become about -3.66..4.47, and the Y bounds of -30..30 become about -2.61..2.61. Together
	 * these cover the coin columns at ±0.5, ±1.5 and ±2.5 and the rows at ±0.5 and ±1.5.
	 */
	float coinHitScaleX = 12.307693f;
	float coinHitScaleY = 11.515152f;
	Timer clock = new Timer(true);
	/**
	 * finished becomes true when all coins are collected; it skips the bomb check until resetLevel
	 * clears it.
	 */
	public boolean finished = false;
	/**
	 * Heading in degrees: updateGame divides it by 57.29 before taking cos and sin, and passes it
	 * to helicopter.moveShape.
	 */
	int heading = 0;
	public int coinsCollected = 0;
	/**
	 * tiltThreshold is the dead zone applied to steerX and steerY, turnSpeed scales steerX into
	 * degrees per update, and pitchSpeed scales steerY into a movement step.
	 */
	float tiltThreshold = 0.3f;
	float turnSpeed = 10.0f;
	float pitchSpeed = 5.0f;
	
	int frameCounterA = 0;
	int frameCounterB = 0;
	int frameCounterC = 0;
	
	protected Polygon musicOffButton;
	
	/**
	 * Reset game to prepare for next run or continuation
	 */
	private void resetLevel() {
		
		// Everything shown or hidden here was built by createSprites, so this must not run before
		// it.
		helicopter.show();
		throttleBar.show();
		throttleBase.show();

		directionBase.show();
		arrowUp.show();
		arrowUpLit.hide();
		arrowDown.show();
		arrowDownLit.hide();
		arrowRight.show();
		arrowRightLit.hide();
		arrowLeft.show();
		arrowLeftLit.hide();
		
		quitButton.show();

		// Re-shows every coin and bomb, including those hidden when hit, so a new run starts with
		// the full grid.
		for (int i = 0; i < coinX.size(); i++) {
			((Polygon) coinSprites.get(i)).show();
		}
		for (int i = 0; i < bombX.size(); i++) {
			((Polygon) bombSprites.get(i)).show();
		}

		// Hides the digits of every column before the zero sprites are shown below.
		for(int i=0;i<leftTimerDigits.size();i++) {
			((Polygon)leftTimerDigits.get(i)).hide();
		}
		for(int i=1;i<midTimerDigits.size();i++) {
			((Polygon)midTimerDigits.get(i)).hide();
		}
		for(int i=0;i<rightTimerDigits.size();i++) {
			((Polygon)rightTimerDigits.get(i)).hide();
		}
		for(int i=0;i<farTimerDigits.size();i++) {
			((Polygon)farTimerDigits.get(i)).hide();
		}
		
		// After a reset, every timer column shows 0.
		leftTimerFirstDigit = (Polygon)leftTimerDigits.get(0);
		midTimerFirstDigit = (Polygon)midTimerDigits.get(0);
		rightTimerFirstDigit = (Polygon)rightTimerDigits.get(0);
		farTimerFirstDigit = (Polygon)farTimerDigits.get(0);
		
		leftTimerFirstDigit.show();
		midTimerFirstDigit.show();
		rightTimerFirstDigit.show();
		farTimerFirstDigit.show();
				
		// The helicopter starts at y = -32, below the -30 bound that updateGame enforces, so the
		// first forward or back step smaller than 2 units snaps it to -30.
		helicopter.setMovement(FlipMode.TO_CENTER);
		helicopter.setPosition(0, -32, 5.0f);
		steerX = 0;
		steerY = 0;
		// Clearing coinsCollected and finished lets the all-coins check in updateGame fire again
		// on the next run.
		coinsCollected = 0;
		finished = false;
			
		frameCounterB = 0;		
		frameCounterC = 0;

		frameCounterA = 0;

		// Puts the bar back at the bottom of its travel, which matches the tilt of 0 set below.
		throttleBar.setPosition(throttleBarX, throttleBarY, throttleBar.getPosZ());
		heading = 0;
		helicopter.moveShape(heading);
		// tilt is cleared before the spin speed is derived from it, so the rotor speed becomes 0.
		tilt = 0;
		helicopter.setSpinSpeed((int)(tilt*100));

	}
	

	/**
	 * Builds every sprite, the touch areas and the coin and bomb layout, then adds the sprites as
	 * children. It appends to the lists rather than replacing them, so it must run only once per
	 * scene.
	 */
	private void createSprites() {



		musicOnButton = new Polygon(this, renderer, context, null, com.nordatra.rd2.ucontroller.spl.R.drawable.musicon, 4F, 2.4F, 1f, 0.3f, 0.3f);
		musicOffButton  = new Polygon(this, renderer, context, null, com.nordatra.rd2.ucontroller.spl.R.drawable.musicoff, 4F, 2.4F, 1f, 0.3f, 0.3f);
		
		timeIcon = new Polygon(this, renderer, context, null, com.nordatra.rd2.ucontroller.spl.R.drawable.time, -0.5F, 2.5f, 1.0f, 0.45f, 0.25f);
		timeSeparator = new Polygon(this, renderer, context, null, com.nordatra.rd2.ucontroller.spl.R.drawable.num, 0.7F, 2.5F, 1.0F, 0.05f, 0.10f);

		//set up level timer
		leftTimerDigit0 = new Polygon(this, renderer, context, null, com.nordatra.rd2.ucontroller.spl.R.drawable.num0, 1.2F, 2.5F, 1.0F, 0.10f, 0.25f);
		// All ten digits of a column share one x position, so whichever digit is shown sits in the
		// same spot; digit 1 is built narrower (0.08 instead of 0.10) than the others.
		leftTimerDigit1 = new Polygon(this, renderer, context, null, com.nordatra.rd2.ucontroller.spl.R.drawable.num1, 1.2F, 2.5F, 1.0F, 0.08f, 0.25f);
		leftTimerDigit2 = new Polygon(this, renderer, context, null, com.nordatra.rd2.ucontroller.spl.R.drawable.num2, 1.2F, 2.5F, 1.0F, 0.10f, 0.25f);
		leftTimerDigit3 = new Polygon(this, renderer, context, null, com.nordatra.rd2.ucontroller.spl.R.drawable.num3, 1.2F, 2.5F, 1.0F, 0.10f, 0.25f);
		leftTimerDigit4 = new Polygon(this, renderer, context, null, com.nordatra.rd2.ucontroller.spl.R.drawable.num4, 1.2F, 2.5F, 1.0F, 0.10f, 0.25f);
		leftTimerDigit5 = new Polygon(this, renderer, context, null, com.nordatra.rd2.ucontroller.spl.R.drawable.num5, 1.2F, 2.5F, 1.0F, 0.10f, 0.25f);
		leftTimerDigit6 = new Polygon(this, renderer, context, null, com.nordatra.rd2.ucontroller.spl.R.drawable.num6, 1.2F, 2.5F, 1.0F, 0.10f, 0.25f);
		leftTimerDigit7 = new Polygon(this, renderer, context, null, com.nordatra.rd2.ucontroller.spl.R.drawable.num7, 1.2F, 2.5F, 1.0F, 0.10f, 0.25f);
		leftTimerDigit8 = new Polygon(this, renderer, context, null, com.nordatra.rd2.ucontroller.spl.R.drawable.num8, 1.2F, 2.5F, 1.0F, 0.10f, 0.25f);
		leftTimerDigit9 = new Polygon(this, renderer, context, null, com.nordatra.rd2.ucontroller.spl.R.drawable.num9, 1.2F, 2.5F, 1.0F, 0.10f, 0.25f);

		// The remaining columns sit at x = 0.9, 0.5 and 0.2, next to the column at 1.2 above, all
		// at y = 2.5 beside the time icon and separator.
		midTimerDigit0 = new Polygon(this, renderer, context, null, com.nordatra.rd2.ucontroller.spl.R.drawable.num0, 0.9F, 2.5F, 1.0F, 0.10f, 0.25f);
		midTimerDigit1 = new Polygon(this, renderer, context, null, com.nordatra.rd2.ucontroller.spl.R.drawable.num1, 0.9F, 2.5F, 1.0F, 0.08f, 0.25f);
		midTimerDigit2 = new Polygon(this, renderer, context, null, com.nordatra.rd2.ucontroller.spl.R.drawable.num2, 0.9F, 2.5F, 1.0F, 0.10f, 0.25f);
		midTimerDigit3 = new Polygon(this, renderer, context, null, com.nordatra.rd2.ucontroller.spl.R.drawable.num3, 0.9F, 2.5F, 1.0F, 0.10f, 0.25f);
		midTimerDigit4 = new Polygon(this, renderer, context, null, com.nordatra.rd2.ucontroller.spl.R.drawable.num4, 0.9F, 2.5F, 1.0F, 0.10f, 0.25f);
		midTimerDigit5 = new Polygon(this, renderer, context, null, com.nordatra.rd2.ucontroller.spl.R.drawable.num5, 0.9F, 2.5F, 1.0F, 0.10f, 0.25f);
		midTimerDigit6 = new Polygon(this, renderer, context, null, com.nordatra.rd2.ucontroller.spl.R.drawable.num6, 0.9F, 2.5F, 1.0F, 0.10f, 0.25f);
		midTimerDigit7 = new Polygon(this, renderer, context, null, com.nordatra.rd2.ucontroller.spl.R.drawable.num7, 0.9F, 2.5F, 1.0F, 0.10f, 0.25f);
		midTimerDigit8 = new Polygon(this, renderer, context, null, com.nordatra.rd2.ucontroller.spl.R.drawable.num8, 0.9F, 2.5F, 1.0F, 0.10f, 0.25f);
		midTimerDigit9 = new Polygon(this, renderer, context, null, com.nordatra.rd2.ucontroller.spl.R.drawable.num9, 0.9F, 2.5F, 1.0F, 0.10f, 0.25f);
		
		rightTimerDigit0 = new Polygon(this, renderer, context, null, com.nordatra.rd2.ucontroller.spl.R.drawable.num0, 0.5F, 2.5F, 1.0F, 0.10f, 0.25f);
		rightTimerDigit1 = new Polygon(this, renderer, context, null, com.nordatra.rd2.ucontroller.spl.R.drawable.num1, 0.5F, 2.5F, 1.0F, 0.08f, 0.25f);
		rightTimerDigit2 = new Polygon(this, renderer, context, null, com.nordatra.rd2.ucontroller.spl.R.drawable.num2, 0.5F, 2.5F, 1.0F, 0.10f, 0.25f);
		rightTimerDigit3 = new Polygon(this, renderer, context, null, com.nordatra.rd2.ucontroller.spl.R.drawable.num3, 0.5F, 2.5F, 1.0F, 0.10f, 0.25f);
		rightTimerDigit4 = new Polygon(this, renderer, context, null, com.nordatra.rd2.ucontroller.spl.R.drawable.num4, 0.5F, 2.5F, 1.0F, 0.10f, 0.25f);
		rightTimerDigit5 = new Polygon(this, renderer, context, null, com.nordatra.rd2.ucontroller.spl.R.drawable.num5, 0.5F, 2.5F, 1.0F, 0.10f, 0.25f);
		rightTimerDigit6 = new Polygon(this, renderer, context, null, com.nordatra.rd2.ucontroller.spl.R.drawable.num6, 0.5F, 2.5F, 1.0F, 0.10f, 0.25f);
		rightTimerDigit7 = new Polygon(this, renderer, context, null, com.nordatra.rd2.ucontroller.spl.R.drawable.num7, 0.5F, 2.5F, 1.0F, 0.10f, 0.25f);
		rightTimerDigit8 = new Polygon(this, renderer, context, null, com.nordatra.rd2.ucontroller.spl.R.drawable.num8, 0.5F, 2.5F, 1.0F, 0.10f, 0.25f);
		rightTimerDigit9 = new Polygon(this, renderer, context, null, com.nordatra.rd2.ucontroller.spl.R.drawable.num9, 0.5F, 2.5F, 1.0F, 0.10f, 0.25f);

		farTimerDigit0 = new Polygon(this, renderer, context, null, com.nordatra.rd2.ucontroller.spl.R.drawable.num0, 0.2F, 2.5F, 1.0F, 0.10f, 0.25f);
		farTimerDigit1 = new Polygon(this, renderer, context, null, com.nordatra.rd2.ucontroller.spl.R.drawable.num1, 0.2F, 2.5F, 1.0F, 0.08f, 0.25f);
		farTimerDigit2 = new Polygon(this, renderer, context, null, com.nordatra.rd2.ucontroller.spl.R.drawable.num2, 0.2F, 2.5F, 1.0F, 0.10f, 0.25f);
		farTimerDigit3 = new Polygon(this, renderer, context, null, com.nordatra.rd2.ucontroller.spl.R.drawable.num3, 0.2F, 2.5F, 1.0F, 0.10f, 0.25f);
		farTimerDigit4 = new Polygon(this, renderer, context, null, com.nordatra.rd2.ucontroller.spl.R.drawable.num4, 0.2F, 2.5F, 1.0F, 0.10f, 0.25f);
		farTimerDigit5 = new Polygon(this, renderer, context, null, com.nordatra.rd2.ucontroller.spl.R.drawable.num5, 0.2F, 2.5F, 1.0F, 0.10f, 0.25f);
		farTimerDigit6 = new Polygon(this, renderer, context, null, com.nordatra.rd2.ucontroller.spl.R.drawable.num6, 0.2F, 2.5F, 1.0F, 0.10f, 0.25f);
		farTimerDigit7 = new Polygon(this, renderer, context, null, com.nordatra.rd2.ucontroller.spl.R.drawable.num7, 0.2F, 2.5F, 1.0F, 0.10f, 0.25f);
		farTimerDigit8 = new Polygon(this, renderer, context, null, com.nordatra.rd2.ucontroller.spl.R.drawable.num8, 0.2F, 2.5F, 1.0F, 0.10f, 0.25f);
		farTimerDigit9 = new Polygon(this, renderer, context, null, com.nordatra.rd2.ucontroller.spl.R.drawable.num9, 0.2F, 2.5F, 1.0F, 0.10f, 0.25f);

		
		// The order of adding sets each sprite's list index, which must equal the digit it draws,
		// so keep 0 through 9.
		leftTimerDigits.add(leftTimerDigit0);
		leftTimerDigits.add(leftTimerDigit1);
		leftTimerDigits.add(leftTimerDigit2);
		leftTimerDigits.add(leftTimerDigit3);
		leftTimerDigits.add(leftTimerDigit4);
		leftTimerDigits.add(leftTimerDigit5);
		leftTimerDigits.add(leftTimerDigit6);
		leftTimerDigits.add(leftTimerDigit7);
		leftTimerDigits.add(leftTimerDigit8);
		leftTimerDigits.add(leftTimerDigit9);
		
		midTimerDigits.add(midTimerDigit0);
		midTimerDigits.add(midTimerDigit1);
		midTimerDigits.add(midTimerDigit2);
		midTimerDigits.add(midTimerDigit3);
		midTimerDigits.add(midTimerDigit4);
		midTimerDigits.add(midTimerDigit5);
		midTimerDigits.add(midTimerDigit6);
		midTimerDigits.add(midTimerDigit7);
		midTimerDigits.add(midTimerDigit8);
		midTimerDigits.add(midTimerDigit9);

		rightTimerDigits.add(rightTimerDigit0);
		rightTimerDigits.add(rightTimerDigit1);
		rightTimerDigits.add(rightTimerDigit2);
		rightTimerDigits.add(rightTimerDigit3);
		rightTimerDigits.add(rightTimerDigit4);
		rightTimerDigits.add(rightTimerDigit5);
		rightTimerDigits.add(rightTimerDigit6);
		rightTimerDigits.add(rightTimerDigit7);
		rightTimerDigits.add(rightTimerDigit8);
		rightTimerDigits.add(rightTimerDigit9);

		farTimerDigits.add(farTimerDigit0);
		farTimerDigits.add(farTimerDigit1);
		farTimerDigits.add(farTimerDigit2);
		farTimerDigits.add(farTimerDigit3);
		farTimerDigits.add(farTimerDigit4);
		farTimerDigits.add(farTimerDigit5);
		farTimerDigits.add(farTimerDigit6);
		farTimerDigits.add(farTimerDigit7);
		farTimerDigits.add(farTimerDigit8);
		farTimerDigits.add(farTimerDigit9);

		skyBackground = new BackgroundSprite(this, renderer, context, com.nordatra.rd2.ucontroller.spl.R.drawable.sky01);
		// Within each layer, the A and B clouds start 13 units apart, and updateGame wraps a cloud
		// from past 13 back to -13, so two copies cycle over a 26-unit span.
		farCloudA = new Polygon(this, renderer, context, null, com.nordatra.rd2.ucontroller.spl.R.drawable.sky03, 0.0f, 0.0f, farCloudDepth, 5f, 5f);
		nearCloudA = new Polygon(this, renderer, context, null, com.nordatra.rd2.ucontroller.spl.R.drawable.sky04, 0.0f, 0.0f, nearCloudDepth, 5f, 5f);
		farCloudB = new Polygon(this, renderer, context, null, com.nordatra.rd2.ucontroller.spl.R.drawable.sky03, -13.0f, 0.0f, farCloudDepth, 5f, 5f);
		nearCloudB = new Polygon(this, renderer, context, null, com.nordatra.rd2.ucontroller.spl.R.drawable.sky04, -13.0f, 0.0f, nearCloudDepth, 5f, 5f);

		
		helicopter = new Flipper(this, renderer, context);
		// The throttle bar is created at (throttleBarX, throttleBarY), the bottom of its travel.
		throttleBar = new Polygon(this, renderer, context, null, com.nordatra.rd2.ucontroller.spl.R.drawable.tbar, throttleBarX, throttleBarY, 0.75f, 0.5f, 0.05f);
		throttleBase = new Polygon(this, renderer, context, null, com.nordatra.rd2.ucontroller.spl.R.drawable.tbase, -4.4f, 0.0f, 0.5f, 0.75f, 3.0f);
		directionBase = new Polygon(this, renderer, context, null, com.nordatra.rd2.ucontroller.spl.R.drawable.dbase, 3.3f, -1.5f, 0.5f, 1.6f, 1.6f);
		arrowUp = new Polygon(this, renderer, context, null, com.nordatra.rd2.ucontroller.spl.R.drawable.a_up, 3.25f, -0.2f, arrowScale, 0.2f, 0.2f);
		arrowUpLit = new Polygon(this, renderer, context, null, com.nordatra.rd2.ucontroller.spl.R.drawable.a_upl, 3.25f, -0.2f, arrowLitScale, 0.2f, 0.2f);
		arrowDown = new Polygon(this, renderer, context, null, com.nordatra.rd2.ucontroller.spl.R.drawable.a_down, 3.25f, -2.6f, arrowScale, 0.2f, 0.2f);
		arrowDownLit = new Polygon(this, renderer, context, null, com.nordatra.rd2.ucontroller.spl.R.drawable.a_downl, 3.25f, -2.6f, arrowLitScale, 0.2f, 0.2f);
		arrowRight = new Polygon(this, renderer, context, null, com.nordatra.rd2.ucontroller.spl.R.drawable.a_right, 4.35f, -1.5f, arrowScale, 0.1f, 0.2f);
		arrowRightLit = new Polygon(this, renderer, context, null, com.nordatra.rd2.ucontroller.spl.R.drawable.a_rightl, 4.35f, -1.5f, arrowLitScale, 0.1f, 0.2f);
		arrowLeft = new Polygon(this, renderer, context, null, com.nordatra.rd2.ucontroller.spl.R.drawable.a_left, 2.15f, -1.5f, arrowScale, 0.1f, 0.2f);
		arrowLeftLit = new Polygon(this, renderer, context, null, com.nordatra.rd2.ucontroller.spl.R.drawable.a_leftl, 2.15f, -1.5f, arrowLitScale, 0.1f, 0.2f);
		
		quitButton = new Polygon(this, renderer, context, null, com.nordatra.rd2.ucontroller.spl.R.drawable.quit, -2.5f, -2.8f, arrowLitScale, 0.5f, 0.25f);
		
		//set up the touch areas
		leftTouchArea = new Rect(0, renderer.getTouchHeight()/10, renderer.getTouchWidth()/4, renderer.getTouchHeight()*9/10);
		// Example with a 1200 x 800 touch size: the left strip spans x 0..300, y 80..720; the
		// steer pad x 800..1200, y 400..800; the quit area x 240..400, y 720..800; the music area
		// x 960..1200, y 0..100. The left strip and the quit area share only the y = 720 edge, and
		// because the intersects test is strict, no touch lands in both.
		steerArea = new Rect(renderer.getTouchWidth()*2/3, renderer.getTouchHeight()/2, renderer.getTouchWidth(), renderer.getTouchHeight());
		quitArea = new Rect(renderer.getTouchWidth()/5, renderer.getTouchHeight()*9/10, renderer.getTouchWidth()/3, renderer.getTouchHeight());
		musicToggleArea = new Rect(renderer.getTouchWidth()*4/5, 0, renderer.getTouchWidth(), renderer.getTouchHeight()/8);
		
		// Builds 16 coins in four groups of four: columns at x = -0.5 and x = 0.5 with y = -1.5,
		// -0.5, 0.5 and 1.5, then 2x2 blocks at x = -1.5, -2.5 and at x = 1.5, 2.5 with y = ±0.5.
		// coinX and coinY must receive the same number of entries in the same order; the values
		// are autoboxed to Float, and updateGame casts them back.
		coinX.add(-0.5f);
		coinX.add(-0.5f);
		coinX.add(-0.5f);
		coinX.add(-0.5f);

		coinY.add(-1.5f);
		coinY.add(-0.5f);
		coinY.add(0.5f);
		coinY.add(1.5f);

		coinX.add(0.5f);
		coinX.add(0.5f);
		coinX.add(0.5f);
		coinX.add(0.5f);
		
		coinY.add(-1.5f);
		coinY.add(-0.5f);
		coinY.add(0.5f);
		coinY.add(1.5f);
		
		coinX.add(-1.5f);
		coinX.add(-1.5f);
		coinX.add(-2.5f);
		coinX.add(-2.5f);
		
		coinY.add(-0.5f);
		coinY.add(0.5f);
		coinY.add(-0.5f);
		coinY.add(0.5f);
		
		coinX.add(1.5f);
		coinX.add(1.5f);
		coinX.add(2.5f);
		coinX.add(2.5f);
		
		coinY.add(-0.5f);
		coinY.add(0.5f);
		coinY.add(-0.5f);
		coinY.add(0.5f);
		
		coinSprites.trimToSize();
		
		// Four bombs sit at (-1.5, ±1.5) and (1.7, ±1.5), with X and Y entries added in matching
		// pairs.
		bombX.add(-1.5f);
		bombX.add(1.7f);
		
		bombY.add(-1.5f);
		bombY.add(-1.5f);
		
		bombX.add(-1.5f);
		bombX.add(1.7f);
		
		bombY.add(1.5f);
		bombY.add(1.5f);
		
		bombSprites.trimToSize();
		
		
		
		for(int i=0;i<coinX.size();i++) {
			// Each index i equals the list's current size, so add(i, ...) appends and keeps
			// coinSprites aligned with coinX and coinY; the bomb loop below does the same.
			coinSprites.add(i, new Polygon(this, renderer, context, null, com.nordatra.rd2.ucontroller.spl.R.drawable.coin, (Float)coinX.get(i), (Float)coinY.get(i), coinSize, 0.5f, 0.5f));
		}
		for(int i=0;i<bombX.size();i++) {
			bombSprites.add(i, new Polygon(this, renderer, context, null, com.nordatra.rd2.ucontroller.spl.R.drawable.bomb, (Float)bombX.get(i), (Float)bombY.get(i), coinSize, 0.6f, 0.5f));
		}

		// Children are added with the sky and far clouds first, then the digits, coins, bombs,
		// helicopter and near clouds, and the controls and music buttons last.
		addChild(skyBackground);
		addChild(farCloudA);
		addChild(farCloudB);

		for(int i=0;i<leftTimerDigits.size();i++) {
			addChild((Sprite)leftTimerDigits.get(i));
		}
		for(int i=0;i<midTimerDigits.size();i++) {
			addChild((Sprite)midTimerDigits.get(i));
		}
		for(int i=0;i<rightTimerDigits.size();i++) {
			addChild((Sprite)rightTimerDigits.get(i));
		}

		for(int i=0;i<farTimerDigits.size();i++) {
			addChild((Sprite)farTimerDigits.get(i));
		}
		
		for(int i=0;i<coinX.size();i++) {
			addChild((Sprite)coinSprites.get(i));
		}

		for(int i=0;i<bombX.size();i++) {
			addChild((Sprite)bombSprites.get(i));
		}
		


		addChild(helicopter);
		addChild(nearCloudA);
		addChild(nearCloudB);
		addChild(throttleBase);
		addChild(throttleBar);
		addChild(quitButton);
		addChild(directionBase);
		addChild(arrowUp);
		addChild(arrowUpLit);
		addChild(arrowDown);
		addChild(arrowDownLit);
		addChild(arrowRight);
		addChild(arrowRightLit);
		addChild(arrowLeft);
		addChild(arrowLeftLit);
		addChild(timeIcon);
		addChild(timeSeparator);

		addChild(musicOnButton);
		addChild(musicOffButton);
	}
	

	public float tilt;
	float steerX, steerY;
	TiltRaceUpdateThread updateThread;

	@Override
	public final void onBack() {
		super.onBack();
	}
	
	@Override
	public final  void scheduleExit () {
		// The update thread is created and started only on the first call; later calls leave it
		// running and only resync the music buttons and reset the level.
		if(updateThread == null) {
			updateThread = new TiltRaceUpdateThread(this);
	     	updateThread.start();
		}

     	// Brings the music buttons in line with GameState.soundEnabled before the level restarts.
     	if (!GameState.soundEnabled) {
			musicOffButton.show();
			musicOnButton.hide();
		} else {
			musicOnButton.show();
			musicOffButton.hide();
		}
 		
		
		// The reset comes last so the next run starts with every coin and bomb shown and the
		// helicopter back at its start.
		resetLevel();
     	
	}
	
	@Override
	public final void pauseGame() {
	}
	
	@Override
	public final void stopGame() {
	}
	
	/**
	 * One simulation step that uses the latest tilt and steerX/steerY. Every change is a fixed
	 * amount per call, so on-screen speed depends on how often the caller invokes it.
	 */
	public final void updateGame() {
		// Above 0.3 throttle, which is stricter than the 0.1 dead zone in onInput, the rotor runs
		// at a fixed 50 and steering applies; at or below it, only the spin speed follows tilt.
		if(tilt > 0.3f) {
			helicopter.setSpinSpeed(50);

			if(steerX > tiltThreshold) {
				// The int cast truncates the new total toward zero. Example: heading 0 with steerX
				// 0.5 gives 5, and with steerX -0.35 gives (int) -3.5 = -3.
				heading = (int)(heading  + steerX*turnSpeed);
				helicopter.moveShape(heading);
				arrowRightLit.show();
				arrowLeftLit.hide();
			} else if((steerX < -tiltThreshold)) {
				heading = (int)(heading  + steerX*turnSpeed);
				helicopter.moveShape(heading);
				arrowRightLit.hide();
				arrowLeftLit.show();
			} else {
				arrowRightLit.hide();
				arrowLeftLit.hide();
			}
			
			// Dividing by 57.29 converts the heading from degrees to radians, and the step is
			// split into a Y part (cos) and an X part (sin). Example: steerY 0.8 at heading 0
			// gives pitchX = 5 * 0.8 * 1 / 4 = 1.0 and pitchZ = 0; at heading 90 it gives pitchX
			// near 0 and pitchZ near 1.0.
			double pitchX =pitchSpeed*Math.abs(steerY)*Math.cos(heading/57.29f)/4.0;
			double pitchZ = pitchSpeed*Math.abs(steerY)*Math.sin(heading/57.29f)/4.0;
			
			// A touch below the pad's centre (positive steerY) subtracts the step and lights the
			// down arrow; a touch above the centre adds the step and lights the up arrow.
			if(steerY > tiltThreshold) {
				arrowUpLit.hide();
				arrowDownLit.show();
				// Bounds are Y in [-30, 30] and X in [-45, 55]. The checks run in order, only the
				// first match is applied, and z is always set to 5.
				if((helicopter.getPosY()-pitchX) < -30) {
					helicopter.setPosition((float)(helicopter.getPosX()-pitchZ), -30, 5.0f);
				} else if((helicopter.getPosY()-pitchX) > 30) {
					helicopter.setPosition((float)(helicopter.getPosX()-pitchZ), 30, 5.0f);
				} else if((helicopter.getPosX()-pitchZ) > 55) {
					helicopter.setPosition(55, (float)(helicopter.getPosY()-pitchX), 5.0f);
				} else if((helicopter.getPosX()-pitchZ) < -45) {
					helicopter.setPosition(-45, (float)(helicopter.getPosY()-pitchX), 5.0f);
				} else {
					helicopter.setPosition((float)(helicopter.getPosX()-pitchZ), (float)(helicopter.getPosY()-pitchX), 5.0f);
				}
			} else if((steerY < -tiltThreshold)) {
				arrowUpLit.show();
				arrowDownLit.hide();
				if((helicopter.getPosY()+pitchX) < -30) {
					helicopter.setPosition((float)(helicopter.getPosX()+pitchZ), -30, 5.0f);
				} else if((helicopter.getPosY()+pitchX) > 30) {
					helicopter.setPosition((float)(helicopter.getPosX()+pitchZ), 30, 5.0f);
				} else if((helicopter.getPosX()+pitchZ) > 55) {
					helicopter.setPosition(55, (float)(helicopter.getPosY()+pitchX), 5.0f);
				} else if((helicopter.getPosX()+pitchZ) < -45) {
					helicopter.setPosition(-45, (float)(helicopter.getPosY()+pitchX), 5.0f);
				} else {
					helicopter.setPosition((float)(pitchZ+helicopter.getPosX()), (float)(pitchX+helicopter.getPosY()), 5.0f);
				}
			} else {
				arrowUpLit.hide();
				arrowDownLit.hide();
			}

		} else {
			// Example: tilt 0.2 gives a spin speed of 20; the helicopter neither moves nor turns
			// in this branch.
			helicopter.setSpinSpeed((int)(tilt*100));
			arrowUpLit.hide();
			arrowDownLit.hide();
			arrowRightLit.hide();
			arrowLeftLit.hide();
		}
		
		// A coin is hit when its grid distance is under 1.0. Example: a helicopter at (6.15, 5.76)
		// maps to about (0.5, 0.5), which is distance 0 from that coin. Neighbouring coins are 1.0
		// apart, so two can be in range in the same update.
		for(int i=0;i<coinX.size();i++) {
			float dx = helicopter.getPosX()/coinHitScaleX-(Float)coinX.get(i);
			double dxSquared = dx*dx;
			float dy = helicopter.getPosY()/coinHitScaleY-(Float)coinY.get(i);
			if(Math.sqrt(dxSquared + dy*dy) < 1.0) {
				// Counting only visible coins and then hiding them makes each coin count once per
				// run, even though the helicopter stays in range over many updates.
				if(((Polygon)coinSprites.get(i)).isVisible()) {
					coinsCollected++;
					if (GameState.soundEnabled) {
						game.playSound(com.nordatra.rd2.ucontroller.spl.R.raw.bike2);
					}
					
					// Reaching the count of all 16 coins ends the run with result 1, and finished
					// then skips the bomb check in this same update.
					if(coinsCollected >= coinX.size()) {
						GameState.resultChoice = 1;
						finished = true;
						super.onBack();
					}
				}
				((Polygon)coinSprites.get(i)).hide();
			}
		}
		
		// A bomb is hit when its grid distance is under 0.9. A visible bomb gives result 0, then
		// onBack and resetLevel. Because resetLevel moves the helicopter back to its start, the
		// later bombs in this loop are tested against the start position.
		if(!finished) {
		for(int i=0;i<bombX.size();i++) {
			float dx = helicopter.getPosX()/coinHitScaleX-(Float)bombX.get(i);
			double dxSquared = dx*dx;
			float dy = helicopter.getPosY()/coinHitScaleY-(Float)bombY.get(i);
			if(Math.sqrt(dxSquared + dy*dy) < 0.9f) {
				if(((Polygon)bombSprites.get(i)).isVisible()) {
					GameState.resultChoice = 0;
					if (GameState.soundEnabled) {
						game.playSound(com.nordatra.rd2.ucontroller.spl.R.raw.bomb3);
					}
					super.onBack();
					resetLevel();
				}
				((Polygon)bombSprites.get(i)).hide();
			}
		}
		}
		/* Move Sky Background*/
		farCloudA.setPosition(farCloudA.getPosX()+0.01f, 0.0f, farCloudDepth);
		farCloudB.setPosition(farCloudB.getPosX()+0.01f, 0.0f, farCloudDepth);
		// The wrap test runs after the move, so a cloud that passes 13 is put back at -13 in the
		// same update. At 0.01 per update, a far cloud needs 2600 updates for the 26-unit cycle.
		if(farCloudA.getPosX() > 13.0f) {
			farCloudA.setPosition(-13.0f, 0.0f, farCloudDepth);
		}
		if(farCloudB.getPosX() > 13.0f) {
			farCloudB.setPosition(-13.0f, 0.0f, farCloudDepth);
		}
		
		// Near clouds move 0.05 per update, five times faster than the far layer, and complete the
		// 26-unit cycle in 520 updates.
		nearCloudA.setPosition(nearCloudA.getPosX()+0.05f, 0.0f, nearCloudDepth);
		nearCloudB.setPosition(nearCloudB.getPosX()+0.05f, 0.0f, nearCloudDepth);
		if(nearCloudA.getPosX() > 13.0f) {
			nearCloudA.setPosition(-13.0f, 0.0f, nearCloudDepth);
		}
		if(nearCloudB.getPosX() > 13.0f) {
			nearCloudB.setPosition(-13.0f, 0.0f, nearCloudDepth);
		}
	}
}
