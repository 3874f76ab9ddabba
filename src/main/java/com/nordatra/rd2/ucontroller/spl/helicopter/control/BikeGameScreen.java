/*
 * Runs one round of a touch-steered game: a throttle slider and a steer pad turn and drive the
 * player sprite across a bounded map to collect coins while avoiding bombs. The constructor builds
 * all sprites through createSprites, then resetLevel sets the start state, and a Timer schedules a
 * one-second task. onInput only writes the shared fields throttle, steerX and steerY, apart from
 * handling quit and the music toggle. updateGame reads those fields to move the player, light the
 * arrows, test collisions and scroll the clouds. scheduleExit starts the update thread on its
 * first call and resets the level on every call.
 */
package com.nordatra.rd2.ucontroller.spl.helicopter.control;

import android.content.Context;
import android.graphics.Rect;

import com.nordatra.rd2.ucontroller.graphics.BackgroundSprite;
import com.nordatra.rd2.ucontroller.graphics.SceneRenderer;
import com.nordatra.rd2.ucontroller.graphics.Sprite;
import com.nordatra.rd2.ucontroller.graphics.SpriteGroup;
import com.nordatra.rd2.ucontroller.graphics.TouchEvent;
import com.nordatra.rd2.ucontroller.shapes.FlipMode;
import com.nordatra.rd2.ucontroller.shapes.Flipper;
import com.nordatra.rd2.ucontroller.shapes.Polygon;
import com.nordatra.rd2.ucontroller.game.GameBase;
import com.nordatra.rd2.ucontroller.game.RecordingScene;
import com.nordatra.rd2.ucontroller.spl.R;
import com.nordatra.rd2.ucontroller.spl.helicopter.GameState;

import java.util.ArrayList;
import java.util.Timer;

/**
 * A round reports its result through GameState.resultChoice before super.onBack: 1 when all coins
 * are collected, 0 on a bomb hit and 2 on quit. GameState.starRating is set only on completion.
 */
public final class BikeGameScreen extends RecordingScene {
	// update thread
	BikeGameUpdateThread updateThread;

	// game sprites
	private BackgroundSprite background;
	/**
	 * Each cloud layer has two copies, started 13 units apart, which updateGame wraps from past 13
	 * back to -13.
	 */
	private Polygon cloudFar1, cloudNear1, cloudFar2, cloudNear2;
	/**
	 * Each column's ten sprites share one x position, so showing one and hiding the other nine
	 * displays a single numeral; a sprite's list index equals the numeral it draws.
	 */
	private Polygon column1Digit0, column1Digit1, column1Digit2, column1Digit3, column1Digit4, column1Digit5, column1Digit6, column1Digit7, column1Digit8, column1Digit9;
	private Polygon column2Digit0, column2Digit1, column2Digit2, column2Digit3, column2Digit4, column2Digit5, column2Digit6, column2Digit7, column2Digit8, column2Digit9;
	private Polygon column3Digit0, column3Digit1, column3Digit2, column3Digit3, column3Digit4, column3Digit5, column3Digit6, column3Digit7, column3Digit8, column3Digit9;
	private Polygon column4Digit0, column4Digit1, column4Digit2, column4Digit3, column4Digit4, column4Digit5, column4Digit6, column4Digit7, column4Digit8, column4Digit9;
	private Flipper player;
	private Polygon throttleBar, throttleBase, steerBase, arrowUp, arrowUpLit, arrowDown, arrowDownLit, arrowLeft, arrowLeftLit, arrowRight, arrowRightLit, quitButton, timeIcon, numIcon;
	/**
	 * The digit sprite currently shown in each column; resetLevel sets each to index 0 of its
	 * column.
	 */
	Polygon activeDigitColumn1, activeDigitColumn2, activeDigitColumn3, activeDigitColumn4;
	
	protected Polygon musicOnButton, musicOffButton;
	
	// game control and sprite params
	Rect throttleRect, steerRect, quitRect, musicRect;
	/**
	 * Half the travel of the throttle bar in scene units: the bar's Y runs from -sliderRange at
	 * zero throttle to +sliderRange at full throttle.
	 */
	float sliderRange = 2.4f;
	float steerThreshold = 4.4f;
	float throttleX = -4.2f;
	float throttleY = -sliderRange;
	float unusedOffsetA = 4.0f;
	float unusedOffsetB = -1.0f;
	/**
	 * Goes in the same constructor slot that the clouds fill with cloudFarY and cloudNearY, and
	 * that setPosition later takes as Z. coinRadius is not read by the collision tests, which use
	 * the fixed radii 1.0 and 0.9.
	 */
	float  arrowSize = 0.7f, litArrowSize = 0.75f, coinRadius = 0.1f;
	/**
	 * Cloud Z values, passed again on every reposition in updateGame.
	 */
	float cloudFarY = -9.9f, cloudNearY = 0.4f;
	
	// game collision entities
	protected ArrayList coinXs = new ArrayList(), coinYs = new ArrayList();
	/**
	 * coins and bombs hold the sprites built from coinXs/coinYs and bombXs/bombYs, matched by
	 * index; the position lists hold boxed Float values that are cast back on each read.
	 */
	protected ArrayList coins = new ArrayList();
	protected ArrayList bombXs = new ArrayList(), bombYs = new ArrayList();
	protected ArrayList bombs = new ArrayList();
	ArrayList<Polygon> digitColumn1 = new ArrayList<Polygon>(), digitColumn2 = new ArrayList<Polygon>(), digitColumn3 = new ArrayList<Polygon>(), digitColumn4 = new ArrayList<Polygon>();
	
	// scale from player coordinates to coin and bomb map coordinates
	float mapScaleX = 12.307693f;
	/**
	 * Dividing player X by mapScaleX and player Y by mapScaleY converts to the coin and bomb grid.
	 * For example, a player at (6.15, -17.27) maps to about (0.50, -1.50), the position of the
	 * second coin.
	 */
	float mapScaleY = 11.515152f;
	
	// track time
	Timer secondTimer = new Timer(true);
	/**
	 * Set when the last coin is taken. While it is true, updateGame skips the bomb tests;
	 * resetLevel clears it.
	 */
	public boolean levelComplete = false;
	/**
	 * Heading in whole degrees, accumulated without wrapping. updateGame divides it by 57.29 to
	 * get radians before taking cos and sin.
	 */
	int heading = 0;
	public int coinsCollected = 0;
	
	// game data input and control
	float steerDeadZone = 0.3f, steerX, steerY;
	/**
	 * Throttle fraction in 0..1, written by onInput. Values under 0.1 are stored as 0, and
	 * updateGame moves the player only above 0.3.
	 */
	public float throttle;
	/**
	 * Degrees added per update for a unit steer value. With steerX 0.75 and heading 0, the result
	 * is (int) 7.5 = 7.
	 */
	float steerScale = 10f;
	/**
	 * The step per update is speedScale * |steerY| / 4, so a full forward deflection of 1.0 moves
	 * the player 1.25 units.
	 */
	float speedScale = 5.0f;
	/**
	 * Time counters that resetLevel zeroes. In this code, only minutes is read, for the star
	 * rating.
	 */
	int seconds = 0, minutes = 0, tenMinutes = 0;

	/**
	 * Order matters here: createSprites must run first, because resetLevel calls show and hide on
	 * the sprites it builds. The task first runs one second after construction and then every
	 * second, on the Timer's daemon thread.
	 */
	public BikeGameScreen(SpriteGroup spriteGroup, SceneRenderer renderer, Context c, GameBase game) {
		super(spriteGroup,renderer,c,game);
		
		// initial sprites and labels
		createSprites();
		
		resetLevel();
		
		// start timer thread
		secondTimer.schedule(new BikeGameSecondTickTask(this), 1000, 1000);
		}
	
	/**
	 * Returns the round to its start state. It shows the HUD and controls, hides the lit arrows,
	 * shows every coin and bomb again, zeroes the counters and flags, clears throttle and
	 * steering, and moves the throttle bar to its bottom end. It is called on construction, by
	 * scheduleExit, on quit and on a bomb hit.
	 */
	private void resetLevel(){
		player.show();
		throttleBar.show();
		throttleBase.show();
		steerBase.show();
		arrowUp.show();
		arrowUpLit.hide();
		arrowDown.show();
		arrowDownLit.hide();
		arrowRight.show();
		arrowRightLit.hide();
		arrowLeft.show();
		arrowLeftLit.hide();
		quitButton.show();
		
		// Bounded by coinXs.size() because createSprites builds exactly one coin sprite per coinXs
		// entry, so the two sizes match.
		for (int i = 0; i < coinXs.size(); i++)
		{
			((Polygon) (coins.get(i))).show();
		}
		for (int i = 0;i < bombXs.size(); i++)
		{
			((Polygon) (bombs.get(i))).show();
		}
		for (int i = 0; i < digitColumn1.size(); i++)
		{
			((Polygon) (digitColumn1.get(i))).hide();
		}
		for (int i = 1; i < digitColumn2.size(); i++)
		{
			((Polygon) (digitColumn2.get(i))).hide();
		}
		for (int i = 0; i < digitColumn3.size(); i++)
		{
			((Polygon) (digitColumn3.get(i))).hide();
		}
		for (int i = 0; i < digitColumn4.size(); i++)
		{
			((Polygon) (digitColumn4.get(i))).hide();
		}
		// Each digit column starts with its zero sprite active and shown.
		activeDigitColumn1 = (Polygon) (digitColumn1.get(0));
		activeDigitColumn2 = (Polygon) (digitColumn2.get(0));
		activeDigitColumn3 = (Polygon) (digitColumn3.get(0));
		activeDigitColumn4 = (Polygon) (digitColumn4.get(0));
		activeDigitColumn1.show();
		activeDigitColumn2.show();
		activeDigitColumn3.show();
		activeDigitColumn4.show();
		
		player.setMovement(FlipMode.TO_CENTER);
		// The start Y of -32 lies outside the ±30 band that the movement clamp in updateGame
		// enforces.
		player.setPosition(0.0f, -32.0f, 5.0f);
		steerX = 0.0f;
		steerY = 0.0f;
		coinsCollected = 0;
		minutes = 0;
		levelComplete = false;
		tenMinutes = 0;
		seconds = 0;
		// Puts the bar back at -sliderRange, the zero-throttle end, keeping its Z.
		throttleBar.setPosition(throttleX,throttleY,throttleBar.getPosZ());
		heading = 0;
		player.moveShape(heading);
		throttle = 0.0f;
		// With throttle at 0 this gives spin speed 0, the same throttle * 100 mapping that
		// updateGame uses at or below 0.3.
		player.setSpinSpeed((int) (throttle * 100));
		
		}
		
	/**
	 * Builds every sprite, the four touch regions and the coin and bomb layout, then registers the
	 * sprites with addChild. The regions use the renderer's touch size read at this point, so they
	 * stay fixed afterwards.
	 */
	private void createSprites()
	{
		// load all sprites and create routine by sprite type
		// create music button
		musicOnButton = new Polygon(this,renderer,context,null, R.drawable.musicon, 4f, 2.4f, 1.0f, 0.3f, 0.3f);
		musicOffButton = new Polygon(this,renderer,context,null, R.drawable.musicoff, 4f, 2.4f, 1.0f, 0.3f, 0.3f);
		
		timeIcon = new Polygon(this,renderer,context,null, R.drawable.time, -0.5f, 2.5f, 1.0f, 0.45f, 0.25f);
		numIcon = new Polygon(this,renderer,context,null, R.drawable.num, 0.7f, 2.5f, 1.0f, 0.05f, 0.1f);
		
	    // The columns share y 2.5 and differ only in x: 1.2, 0.9, 0.5 and 0.2.
	    column1Digit0 = new Polygon(this,renderer,context,null, R.drawable.num0, 1.2f, 2.5f, 1.0f, 0.1f, 0.25f);
	    column1Digit1 = new Polygon(this,renderer,context,null, R.drawable.num1, 1.2f, 2.5f, 1.0f, 0.08f, 0.25f);
	    column1Digit2 = new Polygon(this,renderer,context,null, R.drawable.num2, 1.2f, 2.5f, 1.0f, 0.1f, 0.25f);
	    column1Digit3 = new Polygon(this,renderer,context,null, R.drawable.num3, 1.2f, 2.5f, 1.0f, 0.1f, 0.25f);
	    column1Digit4 = new Polygon(this,renderer,context,null, R.drawable.num4, 1.2f, 2.5f, 1.0f, 0.1f, 0.25f);
	    column1Digit5 = new Polygon(this,renderer,context,null, R.drawable.num5, 1.2f, 2.5f, 1.0f, 0.1f, 0.25f);
	    column1Digit6 = new Polygon(this,renderer,context,null, R.drawable.num6, 1.2f, 2.5f, 1.0f, 0.1f, 0.25f);
	    column1Digit7 = new Polygon(this,renderer,context,null, R.drawable.num7, 1.2f, 2.5f, 1.0f, 0.1f, 0.25f);
	    column1Digit8 = new Polygon(this,renderer,context,null, R.drawable.num8, 1.2f, 2.5f, 1.0f, 0.1f, 0.25f);
	    column1Digit9 = new Polygon(this,renderer,context,null, R.drawable.num9, 1.2f, 2.5f, 1.0f, 0.1f, 0.25f);
		
	    column2Digit0 = new Polygon(this,renderer,context,null, R.drawable.num0, 0.9f, 2.5f, 1.0f, 0.1f, 0.25f);
	    column2Digit1 = new Polygon(this,renderer,context,null, R.drawable.num1, 0.9f, 2.5f, 1.0f, 0.08f, 0.25f);
	    column2Digit2 = new Polygon(this,renderer,context,null, R.drawable.num2, 0.9f, 2.5f, 1.0f, 0.1f, 0.25f);
	    column2Digit3 = new Polygon(this,renderer,context,null, R.drawable.num3, 0.9f, 2.5f, 1.0f, 0.1f, 0.25f);
	    column2Digit4 = new Polygon(this,renderer,context,null, R.drawable.num4, 0.9f, 2.5f, 1.0f, 0.1f, 0.25f);
	    column2Digit5 = new Polygon(this,renderer,context,null, R.drawable.num5, 0.9f, 2.5f, 1.0f, 0.1f, 0.25f);
	    column2Digit6 = new Polygon(this,renderer,context,null, R.drawable.num6, 0.9f, 2.5f, 1.0f, 0.1f, 0.25f);
	    column2Digit7 = new Polygon(this,renderer,context,null, R.drawable.num7, 0.9f, 2.5f, 1.0f, 0.1f, 0.25f);
	    column2Digit8 = new Polygon(this,renderer,context,null, R.drawable.num8, 0.9f, 2.5f, 1.0f, 0.1f, 0.25f);
	    column2Digit9 = new Polygon(this,renderer,context,null, R.drawable.num9, 0.9f, 2.5f, 1.0f, 0.1f, 0.25f);
		
	    column3Digit0 = new Polygon(this,renderer,context,null, R.drawable.num0, 0.5f, 2.5f, 1.0f, 0.1f, 0.25f);
	    column3Digit1 = new Polygon(this,renderer,context,null, R.drawable.num1, 0.5f, 2.5f, 1.0f, 0.08f, 0.25f);
	    column3Digit2 = new Polygon(this,renderer,context,null, R.drawable.num2, 0.5f, 2.5f, 1.0f, 0.1f, 0.25f);
	    column3Digit3 = new Polygon(this,renderer,context,null, R.drawable.num3, 0.5f, 2.5f, 1.0f, 0.1f, 0.25f);
	    column3Digit4 = new Polygon(this,renderer,context,null, R.drawable.num4, 0.5f, 2.5f, 1.0f, 0.1f, 0.25f);
	    column3Digit5 = new Polygon(this,renderer,context,null, R.drawable.num5, 0.5f, 2.5f, 1.0f, 0.1f, 0.25f);
	    column3Digit6 = new Polygon(this,renderer,context,null, R.drawable.num6, 0.5f, 2.5f, 1.0f, 0.1f, 0.25f);
	    column3Digit7 = new Polygon(this,renderer,context,null, R.drawable.num7, 0.5f, 2.5f, 1.0f, 0.1f, 0.25f);
	    column3Digit8 = new Polygon(this,renderer,context,null, R.drawable.num8, 0.5f, 2.5f, 1.0f, 0.1f, 0.25f);
	    column3Digit9 = new Polygon(this,renderer,context,null, R.drawable.num9, 0.5f, 2.5f, 1.0f, 0.1f, 0.25f);
	    
	    column4Digit0 = new Polygon(this,renderer,context,null, R.drawable.num0, 0.2f, 2.5f, 1.0f, 0.1f, 0.25f);
	    column4Digit1 = new Polygon(this,renderer,context,null, R.drawable.num1, 0.2f, 2.5f, 1.0f, 0.08f, 0.25f);
	    column4Digit2 = new Polygon(this,renderer,context,null, R.drawable.num2, 0.2f, 2.5f, 1.0f, 0.1f, 0.25f);
	    column4Digit3 = new Polygon(this,renderer,context,null, R.drawable.num3, 0.2f, 2.5f, 1.0f, 0.1f, 0.25f);
	    column4Digit4 = new Polygon(this,renderer,context,null, R.drawable.num4, 0.2f, 2.5f, 1.0f, 0.1f, 0.25f);
	    column4Digit5 = new Polygon(this,renderer,context,null, R.drawable.num5, 0.2f, 2.5f, 1.0f, 0.1f, 0.25f);
	    column4Digit6 = new Polygon(this,renderer,context,null, R.drawable.num6, 0.2f, 2.5f, 1.0f, 0.1f, 0.25f);
	    column4Digit7 = new Polygon(this,renderer,context,null, R.drawable.num7, 0.2f, 2.5f, 1.0f, 0.1f, 0.25f);
	    column4Digit8 = new Polygon(this,renderer,context,null, R.drawable.num8, 0.2f, 2.5f, 1.0f, 0.1f, 0.25f);
	    column4Digit9 = new Polygon(this,renderer,context,null, R.drawable.num9, 0.2f, 2.5f, 1.0f, 0.1f, 0.25f);
	    
	    digitColumn1.add(column1Digit0);
	    digitColumn1.add(column1Digit1);
	    digitColumn1.add(column1Digit2);
	    digitColumn1.add(column1Digit3);
	    digitColumn1.add(column1Digit4);
	    digitColumn1.add(column1Digit5);
	    digitColumn1.add(column1Digit6);
	    digitColumn1.add(column1Digit7);
	    digitColumn1.add(column1Digit8);
	    digitColumn1.add(column1Digit9);
	    
	    digitColumn2.add(column2Digit0);
	    digitColumn2.add(column2Digit1);
	    digitColumn2.add(column2Digit2);
	    digitColumn2.add(column2Digit3);
	    digitColumn2.add(column2Digit4);
	    digitColumn2.add(column2Digit5);
	    digitColumn2.add(column2Digit6);
	    digitColumn2.add(column2Digit7);
	    digitColumn2.add(column2Digit8);
	    digitColumn2.add(column2Digit9);
	    
	    digitColumn3.add(column3Digit0);
	    digitColumn3.add(column3Digit1);
	    digitColumn3.add(column3Digit2);
	    digitColumn3.add(column3Digit3);
	    digitColumn3.add(column3Digit4);
	    digitColumn3.add(column3Digit5);
	    digitColumn3.add(column3Digit6);
	    digitColumn3.add(column3Digit7);
	    digitColumn3.add(column3Digit8);
	    digitColumn3.add(column3Digit9);
	    
	    digitColumn4.add(column4Digit0);
	    digitColumn4.add(column4Digit1);
	    digitColumn4.add(column4Digit2);
	    digitColumn4.add(column4Digit3);
	    digitColumn4.add(column4Digit4);
	    digitColumn4.add(column4Digit5);
	    digitColumn4.add(column4Digit6);
	    digitColumn4.add(column4Digit7);
	    digitColumn4.add(column4Digit8);
	    digitColumn4.add(column4Digit9);
	    
	    background = new BackgroundSprite(this,renderer,context, R.drawable.sky01);
	    cloudFar1 = new Polygon(this,renderer,context,null, R.drawable.sky03, 0.0f, 0.0f, cloudFarY, 5.0f, 5.0f);
	    cloudNear1 = new Polygon(this,renderer,context,null, R.drawable.sky04, 0.0f, 0.0f, cloudNearY, 5.0f, 5.0f);
	    cloudFar2 = new Polygon(this,renderer,context,null, R.drawable.sky03, -13.0f, 0.0f, cloudFarY, 5.0f, 5.0f);
	    cloudNear2 = new Polygon(this,renderer,context,null, R.drawable.sky04, -13.0f, 0.0f, cloudNearY, 5.0f, 5.0f);
		player = new Flipper(this,renderer,context);
		throttleBar = new Polygon(this,renderer,context,null, R.drawable.tbar, throttleX, throttleY, 0.75f, 0.5f, 0.05f);
		throttleBase = new Polygon(this,renderer,context,null, R.drawable.tbase, -4.4f, 0.0f, 0.5f, 0.75f, 3.0f);
		steerBase = new Polygon(this,renderer,context,null, R.drawable.dbase, 3.3f, -1.5f, 0.5f, 1.6f, 1.6f);
		arrowUp = new Polygon(this,renderer,context,null, R.drawable.a_up, 3.25f, -0.2f, arrowSize, 0.2f, 0.2f);
		arrowUpLit = new Polygon(this,renderer,context,null, R.drawable.a_upl, 3.25f, -0.2f, litArrowSize, 0.2f, 0.2f);
		arrowDown = new Polygon(this,renderer,context,null, R.drawable.a_down, 3.25f, -2.6f, arrowSize, 0.2f, 0.2f);
		arrowDownLit = new Polygon(this,renderer,context,null, R.drawable.a_downl, 3.25f, -2.6f, litArrowSize, 0.2f, 0.2f);
		arrowRight = new Polygon(this,renderer,context,null, R.drawable.a_right, 4.35f, -1.5f, arrowSize, 0.1f, 0.2f);
		arrowRightLit = new Polygon(this,renderer,context,null, R.drawable.a_rightl, 4.35f, -1.5f, litArrowSize, 0.1f, 0.2f);
		arrowLeft = new Polygon(this,renderer,context,null, R.drawable.a_left, 2.15f, -1.5f, arrowSize, 0.1f, 0.2f);
		arrowLeftLit = new Polygon(this,renderer,context,null, R.drawable.a_leftl, 2.15f, -1.5f, litArrowSize, 0.1f, 0.2f);
		quitButton = new Polygon(this,renderer,context,null, R.drawable.quit, -2.5f, -2.8f, litArrowSize, 0.5f, 0.25f);
		
		// create game control ranges, input region rectangles
		throttleRect = new Rect(0, renderer.getTouchHeight()/10, renderer.getTouchWidth()/4, renderer.getTouchHeight()*9/10);
		steerRect = new Rect(renderer.getTouchWidth()*2/3, renderer.getTouchHeight()/2, renderer.getTouchWidth(), renderer.getTouchHeight());
		quitRect = new Rect(renderer.getTouchWidth()/5, renderer.getTouchHeight()*9/10, renderer.getTouchWidth()/3, renderer.getTouchHeight());
		musicRect = new Rect(renderer.getTouchWidth()*4/5, 0, renderer.getTouchWidth(), renderer.getTouchHeight()/8);
		// define collision object locations
		coinXs.add(-0.5f);
		coinXs.add(0.5f);
		coinXs.add(1.5f);
		coinXs.add(0.5f);
		coinXs.add(-2.5f);
		coinYs.add(-1.5f);
		coinYs.add(-1.5f);
		coinYs.add(-1.5f);
		coinYs.add(-0.5f);
		coinYs.add(1.5f);
		coinXs.add(-0.5f);
		coinXs.add(0.5f);
		coinXs.add(-0.5f);
		coinXs.add(0.5f);
		coinYs.add(0.5f);
		coinYs.add(0.5f);
		coinYs.add(1.5f);
		coinYs.add(1.5f);
		coins.trimToSize();
		bombXs.add(-0.5f);
		bombXs.add(1.7f);
		bombXs.add(1.7f);
		bombXs.add(-1.5f);
		bombYs.add(-0.5f);
		bombYs.add(1.5f);
		bombYs.add(-0.5f);
		bombYs.add(0.5f);
		bombs.trimToSize();

		// create and add collision objects
		for (int i = 0; i < coinXs.size(); i++)
		{
			// Sprites are placed at their map positions directly, while updateGame compares them
			// against the player position divided by the map scales.
			coins.add(i, new Polygon(this,renderer,context,null, R.drawable.coin, (Float) coinXs.get(i), (Float) coinYs.get(i), coinRadius, 0.5f, 0.5f));
		}
		for (int i = 0; i < bombXs.size(); i++)
		{
			bombs.add(i, new Polygon(this,renderer,context,null, R.drawable.bomb, (Float) bombXs.get(i), (Float) bombYs.get(i), coinRadius, 0.6f, 0.5f));
		}
		
		// add sprites to render, add 'moving' sprites after 'background' sprites but before 'foreground' sprites
		addChild(background);
		addChild(cloudFar1);
		addChild(cloudFar2);
		for (int i = 0; i < digitColumn1.size(); i++)
		{
			addChild((Sprite) (digitColumn1.get(i)));
		}
		for (int i = 0; i < digitColumn2.size(); i++)
		{
			addChild((Sprite) (digitColumn2.get(i)));
		}
		for (int i = 0; i < digitColumn3.size(); i++)
		{
			addChild((Sprite) (digitColumn3.get(i)));
		}
		for (int i = 0; i < digitColumn4.size(); i++)
		{
			addChild((Sprite) (digitColumn4.get(i)));
		}
		
		for (int i = 0; i < coinXs.size(); i++)
		{
			addChild((Sprite) (coins.get(i)));
		}
		for (int i = 0; i < bombXs.size(); i++)
		{
			addChild((Sprite) (bombs.get(i)));
		}
		addChild(player);
		addChild(cloudNear1);
		addChild(cloudNear2);
		addChild(throttleBase);
		addChild(throttleBar);
		addChild(quitButton);
		addChild(steerBase);
		addChild(arrowUp);
		addChild(arrowUpLit);
		addChild(arrowDown);
		addChild(arrowDownLit);
		addChild(arrowRight);
		addChild(arrowRightLit);
		addChild(arrowLeft);
		addChild(arrowLeftLit);
		addChild(timeIcon);
		addChild(numIcon);
		addChild(musicOnButton);
		addChild(musicOffButton);

		}

	/**
	 * Acts only on MOVE and MOVE_DONE; every other event falls to the empty default. It returns
	 * false in every case.
	 */
	@Override
	public final boolean onInput(TouchEvent inputType, int x, int y) {
		// process updates to inputs that need to be controlled
		switch (inputType) {
		case MOVE: {
			// Rect.intersects with a zero-size rectangle is a strict point test, so a touch
			// exactly on an edge matches no region. Branches are tried in the order throttle,
			// steer, quit, so a point inside more than one region goes to the first.
			if (throttleRect.intersects(x, y, x, y)) {
				// Gives the fraction of the distance from the region's bottom up to the touch.
				// With top 80 and bottom 720, a touch at y 400 gives 320 / 640 = 0.5.
				throttle = (throttleRect.bottom - y) * 1.0f / (throttleRect.bottom - throttleRect.top);
				if  (throttle < 0.0f)
				{
					throttle = 0.0f;
				}
				else if (throttle > 1.0f)
				{
					throttle = 1.0f;
				}
				// Maps 0..1 onto -sliderRange..+sliderRange, so throttle 0.5 puts the bar at -2.4
				// + 0.5 * 4.8 = 0. This runs before the 0.1 cutoff, so the bar still shows small
				// values that are then stored as 0.
				throttleBar.setPosition(throttleBar.getPosX(),-sliderRange + throttle * sliderRange * 2,throttleBar.getPosZ());
				if (throttle < 0.1)
				{
					throttle = 0.0f;
				}
			} else if (steerRect.intersects(x, y, x, y)) {
				// Offsets from the pad centre are divided by a sixth of the width and a quarter of
				// the height, which are half the pad's size, so values fall in about -1..1. On
				// 1200x800, a touch at (1150, 500) gives steerX 150 / 200 = 0.75 and steerY -100 /
				// 200 = -0.5. Both values persist until the next MOVE in this region or a
				// resetLevel.
				steerX = x - steerRect.centerX();
				steerY = y - steerRect.centerY();
				steerX /= (float) (renderer.getTouchWidth() / 6);
				steerY /= (float) (renderer.getTouchHeight() / 4);
			} else if (quitRect.intersects(x, y, x, y)) {
				// On quit, result 2 is recorded before super.onBack, and then the level is reset.
				GameState.resultChoice = 2;
				super.onBack();
				resetLevel();
			}

			break;
		}
		case MOVE_DONE: {
			// turn music on and off logic
			if (musicRect.intersects(x, y, x, y)) {
				// Toggles only when both icons report idle. The icon swap and the music call
				// follow the current soundEnabled value, which is flipped afterwards.
				if (musicOnButton.isIdle() && musicOffButton.isIdle()) {
					if (GameState.soundEnabled) {
						// sound was on, turn off
						musicOffButton.show();
						musicOnButton.hide();
						game.stopMusic();
					} else {
						// sound was off, turn on
						musicOnButton.show();
						musicOffButton.hide();
						game.playMusic(R.raw.heli_idle_m);
					}
					GameState.soundEnabled = !GameState.soundEnabled;
				}
			}

			break;
		}
		default: {
		}
		}
		return false;
	}

	@Override
	public final void onBack() {
		super.onBack();
	}

	/**
	 * Resets the level after syncing the icons, so each call starts a fresh round while the thread
	 * keeps running from its first start.
	 */
	@Override
	public final void scheduleExit() {
		// start the update thread once
		if (updateThread == null) {
			updateThread = new BikeGameUpdateThread(this);
			updateThread.start();
		}

		// sync music button icons with the sound setting
		if (!GameState.soundEnabled) {
			// show sound off icon
			musicOffButton.show();
			musicOnButton.hide();
		} else {
			// show sound on icon
			musicOnButton.show();
			musicOffButton.hide();
		}
		resetLevel();
		
		}

	@Override
	public final void pauseGame() {
	}

	@Override
	public final void stopGame() {
	}
	
	/**
	 * Runs one game step. Throttle and steering update the spin speed, heading, position and arrow
	 * lights; coin and bomb tests follow, then cloud scrolling. It reads the fields written by
	 * onInput and can itself call super.onBack and resetLevel.
	 */
	public final void updateGame() {	
		// asynchronous decision maker, based on controller positions, adjust all game elements
		// game logic for player position changes within game area
		
		if (throttle > 0.3f)
		{
			// Above 0.3 the spin speed is fixed at 50; otherwise the else branch uses throttle *
			// 100, which is at most 30.
			player.setSpinSpeed(50);
			
			// The heading changes only beyond the 0.3 dead zone. For example, steerX -0.5 adds -5
			// degrees and lights the left arrow.
			if (steerX > steerDeadZone) {
				heading = (int) (heading + steerX * steerScale);
				player.moveShape(heading);
				arrowRightLit.show();
				arrowLeftLit.hide();
				} else if (steerX < -steerDeadZone) {
					heading = (int) (heading + steerX * steerScale);
					player.moveShape(heading);
					arrowRightLit.hide();
					arrowLeftLit.show();
				} else {
					arrowRightLit.hide();
					arrowLeftLit.hide();
				}
			// dX is the cos part and dY the sin part of the step; in the calls below, dX moves the
			// Y coordinate and dY moves X. With steerY 0.8 and heading 0: dX = 5 * 0.8 * 1 / 4 =
			// 1.0 and dY = 0.
			double dX = (speedScale * Math.abs(steerY) * Math.cos(heading / 57.29f)/4.0);
			double dY = (speedScale * Math.abs(steerY) * Math.sin(heading / 57.29f)/4.0);
			// A touch below the pad centre lights the down arrow and subtracts the step, so in the
			// example posY drops by 1.0. Bounds are tested in the order bottom, top, right, left,
			// and only the first one exceeded is clamped; the other coordinate still moves.
			if (steerY > steerDeadZone)
			{
				arrowUpLit.hide();
				arrowDownLit.show();
				// clamp at outer edges of map
				if ((player.getPosY()-dX) < -30) // bottom
				{
					player.setPosition((float) (player.getPosX()-dY),-30f,5.0f);
				}
				else if ((player.getPosY()-dX) > 30) // top
				{
					player.setPosition((float) (player.getPosX()-dY),30f,5.0f);
				}
				else if ((player.getPosX()-dY) > 55) // right
				{
					player.setPosition(55f,(float) (player.getPosY()-dX),5.0f);
				}
				else if ((player.getPosX()-dY) < -45) // left
				{
					player.setPosition(-45f,(float) (player.getPosY()-dX),5.0f);
				}
				else
				{
					player.setPosition((float) (player.getPosX()-dY),(float) (player.getPosY()-dX),5.0f);
				}
			}
			else if (steerY < -steerDeadZone)
			{
				// A touch above the pad centre adds the step, using the same bound order as the
				// branch above.
				arrowUpLit.show();
				arrowDownLit.hide();
				// clamp at outer edges of map
				if ((player.getPosY()+dX) < -30) // bottom
				{
					player.setPosition((float) (dY+player.getPosX()),-30f,5.0f);
				}
				else if ((player.getPosY()+dX) > 30) // top
				{
					player.setPosition((float) (dY+player.getPosX()),30f,5.0f);
				}
				else if ((player.getPosX()+dY) > 55) // right
				{
					player.setPosition(55f,(float) (dX+player.getPosY()),5.0f);
				}
				else if ((player.getPosX()+dY) < -45) // left
				{
					player.setPosition(-45f,(float) (dX+player.getPosY()),5.0f);
				}
				else
				{
					player.setPosition((float) (dY+player.getPosX()),(float) (dX+player.getPosY()),5.0f);
				}
			}
			else
			{
				arrowUpLit.hide();
				arrowDownLit.hide();
			}
		}
		else {
			// At low throttle there is no movement, the spin speed is throttle * 100 (0 to 30) and
			// all arrow lights are off.
			player.setSpinSpeed((int) (throttle * 100));
			arrowUpLit.hide();
			arrowDownLit.hide();
			arrowRightLit.hide();
			arrowLeftLit.hide();
		}
		
		// check collisions with coins, bombs
		for (int i = 0; i < coinXs.size(); i++)
		{
			// Measures the distance in map units from the player to each coin; under 1.0 counts as
			// a hit. For example, a player at (0, 0) is about 0.71 from the coin at (0.5, 0.5), so
			// it hits.
			if (Math.sqrt((double) ((player.getPosX()/mapScaleX - (Float) coinXs.get(i)) * (player.getPosX()/mapScaleX - (Float) coinXs.get(i))) + (player.getPosY()/mapScaleY - (Float) coinYs.get(i)) * (player.getPosY()/mapScaleY - (Float) coinYs.get(i))) < 1.0)
			{
				// check if visible, else do nothing
				if (((Polygon) (coins.get(i))).isVisible())
				{
					// Only a visible coin is counted, and the hide below runs in either case, so
					// each coin adds to coinsCollected once per round.
					coinsCollected ++;
					if (GameState.soundEnabled)
					{
						game.playSound(R.raw.bike2);
					}
					// The level ends once coinsCollected reaches the coin count. Stars are 3 under
					// one minute, 2 under two minutes and 1 for anything longer.
					if (coinsCollected >= coinXs.size())
					{
						GameState.resultChoice = 1;
						levelComplete  = true;
						if (minutes <= 0)
						{
							GameState.starRating = 3;
						}
						else if (minutes < 2)
						{
							GameState.starRating = 2;
						}
						else
						{
							GameState.starRating = 1;
						}
						super.onBack();
					}
				}
				((Polygon) (coins.get(i))).hide();
			}
		}
		// Skipped once the level is complete, so a bomb reached in the same update as the last
		// coin cannot overwrite result 1.
		if (!levelComplete  )
		{
			for (int i = 0; i < bombXs.size(); i++)
			{
				// Bombs use the tighter radius of 0.9 map units.
				if (Math.sqrt((double) ((player.getPosX()/mapScaleX- (Float) bombXs.get(i)) * (player.getPosX()/mapScaleX - (Float) bombXs.get(i))) + (player.getPosY()/mapScaleY - (Float) bombYs.get(i)) * (player.getPosY()/mapScaleY - (Float) bombYs.get(i))) < 0.9f)
				{	
					// check if visible, else do nothing
					if (((Polygon) (bombs.get(i))).isVisible())
					{
						GameState.resultChoice = 0;
						if (GameState.soundEnabled)
						{
							game.playSound(R.raw.bomb3);
						}
						super.onBack();
						// Resetting after the back call returns the player to its start position
						// and shows every coin and bomb again.
						resetLevel();
					}
					((Polygon) (bombs.get(i))).hide();
				}
			}
		}
		// scroll clouds, far layer first, near layer last
		cloudFar1.setPosition(cloudFar1.getPosX() + 0.01f, 0.0f, cloudFarY);
		// Far clouds drift 0.01 per update and near clouds 0.05, five times faster. Each copy
		// jumps from past 13 back to -13, its y reset to 0.
		cloudFar2.setPosition(cloudFar2.getPosX() + 0.01f, 0.0f, cloudFarY);
		if (cloudFar1.getPosX() > 13)
		{
			cloudFar1.setPosition(-13.0f, 0.0f, cloudFarY);
		}
		if (cloudFar2.getPosX() > 13)
		{
			cloudFar2.setPosition(-13.0f, 0.0f, cloudFarY);
		}
		cloudNear1.setPosition(cloudNear1.getPosX() + 0.05f, 0.0f, cloudNearY);
		cloudNear2.setPosition(cloudNear2.getPosX() + 0.05f, 0.0f, cloudNearY);
		if (cloudNear1.getPosX() > 13)
		{
			cloudNear1.setPosition(-13.0f, 0.0f, cloudNearY);
		}
		if (cloudNear2.getPosX() > 13)
		{
			cloudNear2.setPosition(-13.0f, 0.0f, cloudNearY);
		}
		
		}
}
