package com.nordatra.rd2.ucontroller.spl.helicopter.control;

import android.content.Context;
import android.graphics.Rect;

import com.nordatra.rd2.ucontroller.graphics.SceneRenderer;
import com.nordatra.rd2.ucontroller.graphics.SpriteGroup;
import com.nordatra.rd2.ucontroller.graphics.BackgroundSprite;
import com.nordatra.rd2.ucontroller.graphics.Sprite;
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

public final class HelicopterLevel extends RecordingScene {

  //other objects used in the game
  protected Polygon musicOnButton;
  protected Polygon musicOffButton;

  //defines control areas for screen buttons
  Rect throttleArea; //area used to define relevant throttle motions
  Rect steerArea; //area used to define relevant directional motions
  Rect quitArea; //button used to exit this game
  Rect musicArea; //button used to toggle music on and off

  float throttleRange = 2.4f; //the throttle bar moves this far above and below its center point
  float upperLimit = 4.4f;
  float throttleStartX = -4.2f; //default X start position for the throttle bar, near the left edge of the screen
  /**
   * Starting at -throttleRange puts the bar where the formula in onInput places throttle 0.
   */
  float throttleStartY = -throttleRange; //default Y start position, at start throttle is off
  float baseScale = 4.0f;
  float lowerLimit = -1.0f;
  float arrowScale = 0.7f; //used for the unlit arrows
  float arrowLitScale = 0.75f; //used for the arrows when they are 'lit' (selected) and for the quit button
  float objectSize = 0.1f; //used for collectible objects (bombs and coins)

  float nearCloudZ = -9.9f; //z depth of the near clouds
  float farCloudZ = 0.4f; //z depth of the far clouds

  //used to collect an array of initial locations for objects to show in the game
  protected ArrayList coinX = new ArrayList();
  protected ArrayList coinY = new ArrayList();
  protected ArrayList coins = new ArrayList();
  protected ArrayList bombX = new ArrayList();
  protected ArrayList bombY = new ArrayList();
  protected ArrayList bombs = new ArrayList();

  ArrayList<Polygon> timerRowA = new ArrayList<Polygon>();//rightmost digit row in the timer
  ArrayList<Polygon> timerRowB = new ArrayList<Polygon>();//second digit row from the right in the timer
  ArrayList<Polygon> timerRowC = new ArrayList<Polygon>();//third digit row from the right in the timer
  ArrayList<Polygon> timerRowD = new ArrayList<Polygon>();//leftmost digit row in the timer
  Polygon currentDigitA; //current digit display in the timer
  Polygon currentDigitB; //current digit display in the timer
  Polygon currentDigitC; //current digit display in the timer
  Polygon currentDigitD; //current digit display in the timer

  //maps the helicopter position to the coordinates of coins and bombs
  float scaleX2 = 12.307693f;//scale for object mapping
  float scaleY2 = 11.515152f;//scale for object mapping

  //timer for the once-a-second task
  Timer scheduler = new Timer(true);

  public boolean allCoinsCollected = false;//becomes true once all coins are collected

  int heading = 0; //the direction the helicopter is heading, in degrees

  public int coinsCollected = 0; //counter for collected coins

  public float throttle; //represents the user input for the throttle control in code
  float steerX; //user input for steering in code
  float steerY; //user input for steering in code

  /**
   * This is compared against steerX and steerY after they are scaled to about -1..1.
   */
  float steerDeadZone = 0.3f;//deadzone for touchscreen motion percentage
  float turnSpeed = 10.0f;//controls the turning speed, scaled by actual steering input
  float moveSpeed = 5.0f;//controls the movement speed, scaled by actual steering input
  int stateA = 0;
  int stateB = 0;
  int stateC = 0;
  private BackgroundSprite background;
  private Polygon cloudNearA, cloudFarA,cloudNearB, cloudFarB,
  timerDigitA0, timerDigitA1, timerDigitA2, timerDigitA3, timerDigitA4, timerDigitA5, timerDigitA6, timerDigitA7, timerDigitA8, timerDigitA9,
  timerDigitB0, timerDigitB1, timerDigitB2, timerDigitB3, timerDigitB4, timerDigitB5, timerDigitB6, timerDigitB7, timerDigitB8, timerDigitB9,
  timerDigitC0, timerDigitC1, timerDigitC2, timerDigitC3, timerDigitC4, timerDigitC5, timerDigitC6, timerDigitC7, timerDigitC8, timerDigitC9,
  timerDigitD0, timerDigitD1, timerDigitD2, timerDigitD3, timerDigitD4, timerDigitD5, timerDigitD6, timerDigitD7, timerDigitD8, timerDigitD9;
  private Flipper helicopter;
  private Polygon throttleSlider, tankBase, dockBase, arrowUp, arrowUpLit, arrowDown, arrowDownLit, arrowLeft, arrowLeftLit,
	arrowRight, arrowRightLit, quitButton, timeIcon, numIcon;
  HelicopterLevelUpdateThread updateThread;

  public HelicopterLevel(SpriteGroup parent, SceneRenderer renderer,
      Context resources, GameBase game) {
    super(parent, renderer, resources, game);

    // resetLevel uses the sprites and timer rows, so createSprites must run first.
    createSprites();
    resetLevel();

	//set up a schedule to have a timer event occur every second
	scheduler.schedule(new HelicopterLevelSecondTickTask(this), 1000, 1000);

  }

  private void resetLevel()//resets the sprites, the timer digits, the counters and the helicopter back to default
  {

    helicopter.show();
    throttleSlider.show();
    tankBase.show();
    dockBase.show();
    arrowUp.show();
    arrowUpLit.hide();
    arrowDown.show();
    arrowDownLit.hide();
    arrowRight.show();
    arrowRightLit.hide();
    arrowLeft.show();
    arrowLeftLit.hide();
    quitButton.show();

    for (int i = 0; i < coinX.size(); i++)
    {
      ((Polygon) coins.get(i)).show();
    }

    for (int i = 0; i < bombX.size(); i++)
    {
      ((Polygon) bombs.get(i)).show();
    }

    for (int i = 0; i < timerRowA.size(); i++)
    {
      ((Polygon) timerRowA.get(i)).hide();
    }
    for (int i = 1; i < timerRowB.size(); i++)
    {
      ((Polygon) timerRowB.get(i)).hide();
    }
    for (int i = 0; i < timerRowC.size(); i++)
    {
      ((Polygon) timerRowC.get(i)).hide();
    }
    for (int i = 0; i < timerRowD.size(); i++)
    {
      ((Polygon) timerRowD.get(i)).hide();
    }

    // Index 0 of each row is the digit 0, so every row starts at zero.
    currentDigitA = (Polygon) timerRowA.get(0);
    currentDigitB = (Polygon) timerRowB.get(0);
    currentDigitC = (Polygon) timerRowC.get(0);
    currentDigitD = (Polygon) timerRowD.get(0);

    currentDigitA.show();
    currentDigitB.show();
    currentDigitC.show();
    currentDigitD.show();

    helicopter.setMovement(FlipMode.TO_CENTER);
	
    // This Y is below the -30 bound, and any movement step that would keep it below sets Y to -30.
    helicopter.setPosition(0.0f, -32.0f, 5.0f);
    steerX = 0.0f;
    steerY = 0.0f;
    coinsCollected = 0;
    stateB = 0;
    stateC = 0;
    stateA = 0;
    throttleSlider.setPosition(throttleStartX, throttleStartY, throttleSlider.getPosZ());
    heading = 0;
    helicopter.moveShape(heading);

    throttle = 0.0f;
    helicopter.setSpinSpeed((int) (throttle * 100.0f));
    allCoinsCollected=false;

  }

  private void createSprites()
  {
//base objects without movement/etc


    musicOnButton = new Polygon(this, renderer, context, null,
      R.drawable.musicon, 4.0f, 2.4f,  1.0f, 0.3f, 0.3f);

    musicOffButton = new Polygon(this, renderer, context, null,
      R.drawable.musicoff, 4.0f, 2.4f, 1.0f, 0.3f, 0.3f);

      timeIcon = new Polygon(this, renderer, context, null,
	  R.drawable.time, -0.5f, 2.5f, 1.0f, 0.45f, 0.25f);

      numIcon = new Polygon(this, renderer, context, null,
	  R.drawable.num, 0.7f, 2.5f, 1.0f, 0.05f, 0.1f);

    timerDigitA0 = new Polygon(this, renderer, context, null,
	R.drawable.num0, 1.2f, 2.5f, 1.0f, 0.1f, 0.25f);

    timerDigitA1 = new Polygon(this, renderer, context, null,
	R.drawable.num1, 1.2f, 2.5f, 1.0f, 0.08f, 0.25f);

    timerDigitA2 = new Polygon(this, renderer, context, null,
	R.drawable.num2, 1.2f, 2.5f, 1.0f, 0.1f, 0.25f);

    timerDigitA3 = new Polygon(this, renderer, context, null,
	R.drawable.num3, 1.2f, 2.5f, 1.0f, 0.1f, 0.25f);

    timerDigitA4 = new Polygon(this, renderer, context, null,
	R.drawable.num4, 1.2f, 2.5f, 1.0f, 0.1f, 0.25f);

    timerDigitA5 = new Polygon(this, renderer, context, null,
	R.drawable.num5, 1.2f, 2.5f, 1.0f, 0.1f, 0.25f);

    timerDigitA6 = new Polygon(this, renderer, context, null,
	R.drawable.num6, 1.2f, 2.5f, 1.0f, 0.1f, 0.25f);

    timerDigitA7 = new Polygon(this, renderer, context, null,
	R.drawable.num7, 1.2f, 2.5f, 1.0f, 0.1f, 0.25f);

    timerDigitA8 = new Polygon(this, renderer, context, null,
	R.drawable.num8, 1.2f, 2.5f, 1.0f, 0.1f, 0.25f);

    timerDigitA9 = new Polygon(this, renderer, context, null,
	R.drawable.num9, 1.2f, 2.5f, 1.0f, 0.1f, 0.25f);

    timerDigitB0 = new Polygon(this, renderer, context, null,
	R.drawable.num0, 0.9f, 2.5f, 1.0f, 0.1f, 0.25f);

    timerDigitB1 = new Polygon(this, renderer, context, null,
	R.drawable.num1, 0.9f, 2.5f, 1.0f, 0.08f, 0.25f);

    timerDigitB2 = new Polygon(this, renderer, context, null,
	R.drawable.num2, 0.9f, 2.5f, 1.0f, 0.1f, 0.25f);

    timerDigitB3 = new Polygon(this, renderer, context, null,
	R.drawable.num3, 0.9f, 2.5f, 1.0f, 0.1f, 0.25f);

    timerDigitB4 = new Polygon(this, renderer, context, null,
	R.drawable.num4, 0.9f, 2.5f, 1.0f, 0.1f, 0.25f);

    timerDigitB5 = new Polygon(this, renderer, context, null,
	R.drawable.num5, 0.9f, 2.5f, 1.0f, 0.1f, 0.25f);

    timerDigitB6 = new Polygon(this, renderer, context, null,
	R.drawable.num6, 0.9f, 2.5f, 1.0f, 0.1f, 0.25f);

    timerDigitB7 = new Polygon(this, renderer, context, null,
	R.drawable.num7, 0.9f, 2.5f, 1.0f, 0.1f, 0.25f);

    timerDigitB8 = new Polygon(this, renderer, context, null,
	R.drawable.num8, 0.9f, 2.5f, 1.0f, 0.1f, 0.25f);

    timerDigitB9 = new Polygon(this, renderer, context, null,
	R.drawable.num9, 0.9f, 2.5f, 1.0f, 0.1f, 0.25f);

    timerDigitC0 = new Polygon(this, renderer, context, null,
	R.drawable.num0, 0.5f, 2.5f, 1.0f, 0.1f, 0.25f);

    timerDigitC1 = new Polygon(this, renderer, context, null,
	R.drawable.num1, 0.5f, 2.5f, 1.0f, 0.08f, 0.25f);

    timerDigitC2 = new Polygon(this, renderer, context, null,
	R.drawable.num2, 0.5f, 2.5f, 1.0f, 0.1f, 0.25f);

    timerDigitC3 = new Polygon(this, renderer, context, null,
	R.drawable.num3, 0.5f, 2.5f, 1.0f, 0.1f, 0.25f);

    timerDigitC4 = new Polygon(this, renderer, context, null,
	R.drawable.num4, 0.5f, 2.5f, 1.0f, 0.1f, 0.25f);

    timerDigitC5 = new Polygon(this, renderer, context, null,
	R.drawable.num5, 0.5f, 2.5f, 1.0f, 0.1f, 0.25f);

    timerDigitC6 = new Polygon(this, renderer, context, null,
	R.drawable.num6, 0.5f, 2.5f, 1.0f, 0.1f, 0.25f);

    timerDigitC7 = new Polygon(this, renderer, context, null,
	R.drawable.num7, 0.5f, 2.5f, 1.0f, 0.1f, 0.25f);

    timerDigitC8 = new Polygon(this, renderer, context, null,
	R.drawable.num8, 0.5f, 2.5f, 1.0f, 0.1f, 0.25f);

    timerDigitC9 = new Polygon(this, renderer, context, null,
	R.drawable.num9, 0.5f, 2.5f, 1.0f, 0.1f, 0.25f);

    timerDigitD0 = new Polygon(this, renderer, context, null,
	R.drawable.num0, 0.2f, 2.5f, 1.0f, 0.1f, 0.25f);

    timerDigitD1 = new Polygon(this, renderer, context, null,
	R.drawable.num1, 0.2f, 2.5f, 1.0f, 0.08f, 0.25f);

    timerDigitD2 = new Polygon(this, renderer, context, null,
	R.drawable.num2, 0.2f, 2.5f, 1.0f, 0.1f, 0.25f);

    timerDigitD3 = new Polygon(this, renderer, context, null,
	R.drawable.num3, 0.2f, 2.5f, 1.0f, 0.1f, 0.25f);

    timerDigitD4 = new Polygon(this, renderer, context, null,
	R.drawable.num4, 0.2f, 2.5f, 1.0f, 0.1f, 0.25f);

    timerDigitD5 = new Polygon(this, renderer, context, null,
	R.drawable.num5, 0.2f, 2.5f, 1.0f, 0.1f, 0.25f);

    timerDigitD6 = new Polygon(this, renderer, context, null,
	R.drawable.num6, 0.2f, 2.5f, 1.0f, 0.1f, 0.25f);

    timerDigitD7 = new Polygon(this, renderer, context, null,
	R.drawable.num7, 0.2f, 2.5f, 1.0f, 0.1f, 0.25f);

    timerDigitD8 = new Polygon(this, renderer, context, null,
	R.drawable.num8, 0.2f, 2.5f, 1.0f, 0.1f, 0.25f);

    timerDigitD9 = new Polygon(this, renderer, context, null,
	R.drawable.num9, 0.2f, 2.5f, 1.0f, 0.1f, 0.25f);

    //timer collections for easier management
    timerRowA.add(timerDigitA0);//the index in this list equals the digit shown
    timerRowA.add(timerDigitA1);
    timerRowA.add(timerDigitA2);
    timerRowA.add(timerDigitA3);
    timerRowA.add(timerDigitA4);
    timerRowA.add(timerDigitA5);
    timerRowA.add(timerDigitA6);
    timerRowA.add(timerDigitA7);
    timerRowA.add(timerDigitA8);
    timerRowA.add(timerDigitA9);

    timerRowB.add(timerDigitB0);//the index in this list equals the digit shown
    timerRowB.add(timerDigitB1);
    timerRowB.add(timerDigitB2);
    timerRowB.add(timerDigitB3);
    timerRowB.add(timerDigitB4);
    timerRowB.add(timerDigitB5);
    timerRowB.add(timerDigitB6);
    timerRowB.add(timerDigitB7);
    timerRowB.add(timerDigitB8);
    timerRowB.add(timerDigitB9);

    timerRowC.add(timerDigitC0);//the index in this list equals the digit shown
    timerRowC.add(timerDigitC1);
    timerRowC.add(timerDigitC2);
    timerRowC.add(timerDigitC3);
    timerRowC.add(timerDigitC4);
    timerRowC.add(timerDigitC5);
    timerRowC.add(timerDigitC6);
    timerRowC.add(timerDigitC7);
    timerRowC.add(timerDigitC8);
    timerRowC.add(timerDigitC9);

    timerRowD.add(timerDigitD0);//the index in this list equals the digit shown
    timerRowD.add(timerDigitD1);
    timerRowD.add(timerDigitD2);
    timerRowD.add(timerDigitD3);
    timerRowD.add(timerDigitD4);
    timerRowD.add(timerDigitD5);
    timerRowD.add(timerDigitD6);
    timerRowD.add(timerDigitD7);
    timerRowD.add(timerDigitD8);
    timerRowD.add(timerDigitD9);


    background = new BackgroundSprite(this, renderer, context,
	R.drawable.sky01);

    cloudNearA = new Polygon(this, renderer, context, null,
	R.drawable.sky03, 0.0f, 0.0f, nearCloudZ, 5.0f, 5.0f);

    cloudFarA = new Polygon(this, renderer, context, null,
	R.drawable.sky04, 0.0f, 0.0f, farCloudZ, 5.0f, 5.0f);

    cloudNearB = new Polygon(this, renderer, context, null,
	R.drawable.sky03, -13.0f, 0.0f, nearCloudZ, 5.0f, 5.0f);

    cloudFarB = new Polygon(this, renderer, context, null,
	R.drawable.sky04, -13.0f, 0.0f, farCloudZ, 5.0f, 5.0f);

    helicopter = new Flipper(this, renderer, context);

    throttleSlider = new Polygon(this, renderer, context, null,
	R.drawable.tbar, throttleStartX, throttleStartY, 0.75f, 0.5f, 0.05f);

    tankBase = new Polygon(this, renderer, context, null,
	R.drawable.tbase, -4.4f, 0.0f, 0.5f, 0.75f, 3.0f);

    dockBase = new Polygon(this, renderer, context, null,
	R.drawable.dbase, 3.3f, -1.5f, 0.5f, 1.6f, 1.6f);

    arrowUp = new Polygon(this, renderer, context, null,
	R.drawable.a_up, 3.25f, -0.2f, arrowScale, 0.2f, 0.2f);

    arrowUpLit = new Polygon(this, renderer, context, null,
	R.drawable.a_upl, 3.25f, -0.2f, arrowLitScale, 0.2f, 0.2f);

    arrowDown = new Polygon(this, renderer, context, null,
	R.drawable.a_down, 3.25f, -2.6f, arrowScale, 0.2f, 0.2f);

    arrowDownLit = new Polygon(this, renderer, context, null,
	R.drawable.a_downl, 3.25f, -2.6f, arrowLitScale, 0.2f, 0.2f);

    arrowRight = new Polygon(this, renderer, context, null,
	R.drawable.a_right, 4.35f, -1.5f, arrowScale, 0.1f, 0.2f);

    arrowRightLit = new Polygon(this, renderer, context, null,
	R.drawable.a_rightl, 4.35f, -1.5f, arrowLitScale, 0.1f, 0.2f);

    arrowLeft = new Polygon(this, renderer, context, null,
	R.drawable.a_left, 2.15f, -1.5f, arrowScale, 0.1f, 0.2f);

    arrowLeftLit = new Polygon(this, renderer, context, null,
	R.drawable.a_leftl, 2.15f, -1.5f, arrowLitScale, 0.1f, 0.2f);

    quitButton = new Polygon(this, renderer, context, null,
	R.drawable.quit, -2.5f, -2.8f, arrowLitScale, 0.5f, 0.25f);

    // getTouchWidth() supplies the x extent and getTouchHeight() the y extent of these areas. Throttle is
    // the left quarter between 1/10 and 9/10 vertically. Quit is the bottom tenth between 1/5 and
    // 1/3 horizontally.
    throttleArea = new Rect(0, renderer.getTouchHeight() / 10, renderer.getTouchWidth() / 4, (renderer.getTouchHeight() * 9) / 10);//left area is used for the throttle
    steerArea = new Rect((renderer.getTouchWidth() * 2) / 3, renderer.getTouchHeight() / 2, renderer.getTouchWidth(), renderer.getTouchHeight());//the lower right area is used for steering
    quitArea = new Rect(renderer.getTouchWidth() / 5, (renderer.getTouchHeight() * 9) / 10, (renderer.getTouchWidth()) / 3, renderer.getTouchHeight());
    musicArea = new Rect((renderer.getTouchWidth() * 4) / 5, 0, renderer.getTouchWidth(), renderer.getTouchHeight() / 8);//music button top right corner

    //initialize coins and bombs
    coinX.add(Float.valueOf(-0.5f));//col 1
    coinX.add(Float.valueOf(-0.5f));
    coinX.add(Float.valueOf(-0.5f));
    coinX.add(Float.valueOf(-0.5f));

    coinY.add(Float.valueOf(-1.5f));
    coinY.add(Float.valueOf(-0.5f));
    coinY.add(Float.valueOf(0.5f));
    coinY.add(Float.valueOf(1.5f));

    coinX.add(Float.valueOf(0.5f));//col 2
    coinX.add(Float.valueOf(0.5f));
    coinX.add(Float.valueOf(0.5f));
    coinX.add(Float.valueOf(0.5f));

    coinY.add(Float.valueOf(-1.5f));
    coinY.add(Float.valueOf(-0.5f));
    coinY.add(Float.valueOf(0.5f));
    coinY.add(Float.valueOf(1.5f));

    coins.trimToSize();

    for (int i = 0; i < coinX.size(); i++)
    {
      coins.add(i, new Polygon(this, renderer, context, null,
	  R.drawable.coin, ((Float) coinX.get(i)).floatValue(),
	  ((Float) coinY.get(i)).floatValue(), objectSize, 0.5f, 0.5f));
    }

    for (int i = 0; i < bombX.size(); i++)
    {
      bombs.add(i, new Polygon(this, renderer, context, null,
	  R.drawable.bomb, ((Float) bombX.get(i)).floatValue(),
	  ((Float) bombY.get(i)).floatValue(), objectSize, 0.6f, 0.5f));
    }

    addChild(background);
    addChild(cloudNearA);
    addChild(cloudNearB);
    //add timer digits

    for (int i = 0; i < timerRowA.size(); i++)
    {
      addChild(((Sprite) timerRowA.get(i)));
    }
    for (int i = 0; i < timerRowB.size(); i++)
    {
      addChild(((Sprite) timerRowB.get(i)));
    }
    for (int i = 0; i < timerRowC.size(); i++)
    {
      addChild(((Sprite) timerRowC.get(i)));
    }
    for (int i = 0; i < timerRowD.size(); i++)
    {
      addChild(((Sprite) timerRowD.get(i)));
    }

    for (int i = 0; i < coinX.size(); i++)
    {
      addChild((Sprite) coins.get(i));
    }
    for (int i = 0; i < bombX.size(); i++)
    {
      addChild((Sprite) bombs.get(i));
    }
    addChild(helicopter);
    addChild(cloudFarA);
    addChild(cloudFarB);
    addChild(tankBase);
    addChild(throttleSlider);
    addChild(quitButton);
    addChild(dockBase);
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

  @Override
  public final boolean onInput(TouchEvent action, int x, int y) {
    switch (action) {
    case MOVE:
      // Each check uses a zero-size rectangle at the touch point, and Rect.intersects compares
      // strictly, so a touch exactly on an area edge matches nothing. Only the first matching area
      // is handled.
      if (throttleArea.intersects(x, y, x, y))
      {
	// This is the fraction of the throttle area below the touch, with the screen's y axis growing
	// downward. Example: top 48, bottom 432, touch at y 240 gives (432 - 240) / 384 = 0.5.
	throttle = ((float) (throttleArea.bottom - y)) / ((float) (throttleArea.bottom - throttleArea.top));

        if (throttle < 0.0f)
        {
          throttle = 0.0f;
        } else if (throttle > 1.0f)
        {
          throttle = 1.0f;
        }

	// This maps throttle 0..1 onto slider Y -2.4..2.4. Example: throttle 0.5 gives -2.4 + 0.5 *
	// 4.8 = 0.0.
	throttleSlider.setPosition(throttleSlider.getPosX(), -throttleRange + throttle * throttleRange * 2.0f, throttleSlider.getPosZ());

	// The slider is positioned before this snap. A small pull still moves the bar, but anything
	// under 0.1 counts as no throttle.
	if(throttle < 0.1)
	{
	  throttle = 0.0f;
	}
      }
      else if (steerArea.intersects(x, y, x, y))
      {
	// Steer input is measured from the center of steerArea. That area spans one third of the
	// getTouchWidth() extent and half of the getTouchHeight() extent, so dividing by one sixth and one
	// quarter gives about -1..1 at the edges. Integer division truncates the divisors.
	steerX = (float)(x - steerArea.centerX());
	steerY = (float)(y - steerArea.centerY());
	steerX /= (float)(renderer.getTouchWidth() / 6);
	steerY /= (float)(renderer.getTouchHeight() / 4);
      }
      else if (quitArea.intersects(x, y, x, y))
      {
	GameState.resultChoice = 2;//0 is loss, 1 is win, 2 is quit
	super.onBack();
	resetLevel();
      }
      break;
    case MOVE_DONE:
        if (musicArea.intersects(x, y, x, y))
        {
          // The toggle is skipped unless both buttons report isIdle.
          if(musicOnButton.isIdle() && musicOffButton.isIdle())
          {
            if(GameState.soundEnabled)
            {
              musicOffButton.show();
              musicOnButton.hide();
              game.stopMusic();
            }
            else
            {
              musicOnButton.show();
              musicOffButton.hide();
              game.playMusic(R.raw.heli_idle_m);
            }

            // This flips after the branch above, so that branch acted on the old setting.
            GameState.soundEnabled = !GameState.soundEnabled;
          }
        }
      break;
    default:
    }
    // Input is never reported as consumed.
    return false;
  }

  @Override
  public final void onBack()
  {
    super.onBack();
  }

  @Override
  public final void scheduleExit()
  {
    // The thread is created and started only on the first call. Later calls reuse it.
    if(updateThread == null)
    {
      updateThread = new HelicopterLevelUpdateThread(this);
      updateThread.start();
    }

    // The music buttons are matched to GameState.soundEnabled here, because the setting can change
    // while this level is not shown.
    if(false == GameState.soundEnabled)
    {
      musicOffButton.show();
      musicOnButton.hide();
    }
    else
    {
      musicOnButton.show();
      musicOffButton.hide();
    }

    resetLevel();
  }

  @Override
  public final void pauseGame()
  {
  }

  @Override
  public final void stopGame()
  {
  }

  public final void updateGame()
  {

    //calculate the current heading, based on dpad control
	if(throttle > 0.3f)//only allow control at a certain throttle
	{
		helicopter.setSpinSpeed(50);
		if(steerX > steerDeadZone)
		{
		    // Heading accumulates without wrapping, and the int cast truncates toward zero.
		    // Example: steerX -0.35 from heading 0 gives (int)(-3.5) = -3 degrees.
		    heading = (int)(heading + steerX * turnSpeed);
		    helicopter.moveShape(heading);
		    arrowRightLit.show();
		    arrowLeftLit.hide();
		}
		else if(steerX < -steerDeadZone)
		{
			heading = (int)(heading + steerX * turnSpeed);
			helicopter.moveShape(heading);
			arrowRightLit.hide();
			arrowLeftLit.show();
		}
		else
		{
		    arrowRightLit.hide();
		    arrowLeftLit.hide();
		}

		// 57.29 is roughly degrees per radian. The cosine part moves the helicopter along Y and
		// the sine part along X, so at heading 0 it moves straight along Y. Example: steerY 1.0 at
		// heading 0 gives xVelocity 5 * 1 * 1 / 4 = 1.25 and yVelocity 0.
		double xVelocity = moveSpeed * Math.abs(steerY) * Math.cos(heading / 57.29f) / 4f;
		double yVelocity = moveSpeed * Math.abs(steerY) * Math.sin(heading / 57.29f) / 4f;
		// steerY only sets the direction here, because the velocities above use its absolute
		// value. A positive steerY is a touch below the steer center, so the down arrow lights and
		// position is subtracted.
		if(steerY > steerDeadZone)
		{
		    arrowUpLit.hide();
		    arrowDownLit.show();
		    // Y is kept within -30..30 and X within -45..55. Only the first matching check applies
		    // on each step, in the order bottom, top, right, left. The other axis still moves by
		    // its unclamped amount.
		    if(helicopter.getPosY() - xVelocity < -30.0f)//hit bottom
		    {
			helicopter.setPosition((float)(helicopter.getPosX() - yVelocity), -30.0f, 5.0f);
		    }
		    else if(helicopter.getPosY() - xVelocity > 30.0f)//hit top
		    {
			helicopter.setPosition((float)(helicopter.getPosX() - yVelocity), 30.0f, 5.0f);
		    }
		    else if(helicopter.getPosX() - yVelocity > 55.0f)//hit right
		    {
			helicopter.setPosition(55.0f, (float)(helicopter.getPosY() - xVelocity), 5.0f);
		    }
		    else if(helicopter.getPosX() - yVelocity < -45.0f)//hit left
		    {
			helicopter.setPosition(-45.0f, (float)(helicopter.getPosY() - xVelocity), 5.0f);
		    }
		    else//not near any limit
		    {
		      helicopter.setPosition((float)(helicopter.getPosX() - yVelocity), (float)(helicopter.getPosY() - xVelocity), 5.0f);
		    }

		}
		else if(steerY < -steerDeadZone)//steering up
		{
		    arrowUpLit.show();
		    arrowDownLit.hide();
		    if(helicopter.getPosY() + xVelocity < -30.0f)//hit bottom
		    {
			helicopter.setPosition((float)(yVelocity + helicopter.getPosX()), -30.0f, 5.0f);
		    }
		    else if(helicopter.getPosY() + xVelocity > 30.0f)//hit top
		    {
			helicopter.setPosition((float)(helicopter.getPosX() + yVelocity), 30.0f, 5.0f);
		    }
		    else if(helicopter.getPosX() + yVelocity > 55.0f)//hit right
		    {
			helicopter.setPosition(55.0f, (float)(helicopter.getPosY() + xVelocity), 5.0f);
		    }
		    else if(helicopter.getPosX() + yVelocity < -45.0f)//hit left
		    {
			helicopter.setPosition(-45.0f, (float)(helicopter.getPosY() + xVelocity), 5.0f);
		    }
		    else
		    {
		      helicopter.setPosition((float)(helicopter.getPosX() + yVelocity), (float)(helicopter.getPosY() + xVelocity), 5.0f);
		    }
		}
		else
		{
		    arrowUpLit.hide();
		    arrowDownLit.hide();
		}
	}
	else//not enough throttle for movement
	{
		// Spin follows throttle directly, so 0.25 gives 25, and the maximum here is 30.
		helicopter.setSpinSpeed((int)(throttle * 100.0f));
		arrowUpLit.hide();
		arrowDownLit.hide();
		arrowRightLit.hide();
		arrowLeftLit.hide();
	}
	for (int i = 0; i < coinX.size(); i++)
	{
      // Dividing by scaleX2 and scaleY2 maps helicopter coordinates onto the coin grid. Example: X
      // 6.15 / 12.307693 is about 0.5, which is column 2. A coin counts as reached when it is
      // within 1.0 in these mapped units.
      double distance = Math.sqrt((double)((((helicopter.getPosX() / scaleX2) - ((Float) coinX.get(i)).floatValue()) * ((helicopter.getPosX() / scaleX2) - ((Float) coinX.get(i)).floatValue()))
          + ((double) ((((helicopter.getPosY() / scaleY2) - ((Float) coinY.get(i)).floatValue()) * ((helicopter.getPosY() / scaleY2) - ((Float) coinY.get(i)).floatValue()))))));

      if (distance < 1.0f)
      {
        // Only a visible coin is counted, and it is hidden afterwards, so each coin adds to
        // coinsCollected at most once per level.
        if(((Polygon) coins.get(i)).isVisible())
        {
          coinsCollected++;
          if(GameState.soundEnabled)
          {
            game.playSound(R.raw.bike2);//play object collection sound
          }
          // The win needs as many collections as there are entries in coinX, which is 8 here.
          // Adding coins requires an X, a Y and a sprite for each one.
          if(coinsCollected >= coinX.size())//collected all coins
          {
            GameState.resultChoice = 1;//0 is loss, 1 is win, 2 is quit
            allCoinsCollected=true;
            super.onBack();//leave the level after a win
          }
        }
        ((Polygon) coins.get(i)).hide();
      }
	}

	// Once the level is won, bomb contact in the same call can no longer overwrite the win result.
	if(!allCoinsCollected)//don't check losses if already won
	{
		for (int i = 0; i < bombX.size(); i++)
		{
	      double distance = Math.sqrt((double)((((helicopter.getPosX() / scaleX2) - ((Float) bombX.get(i)).floatValue()) * ((helicopter.getPosX() / scaleX2) - ((Float) bombX.get(i)).floatValue()))
	          + ((double) ((((helicopter.getPosY() / scaleY2) - ((Float) bombY.get(i)).floatValue()) * ((helicopter.getPosY() / scaleY2) - ((Float) bombY.get(i)).floatValue()))))));

	      // Bombs use a smaller 0.9 radius in the same mapped units as coins.
	      if (distance < 0.9f)//overlap
	      {

	        // A bomb that is already hidden ends nothing, so a loss is signalled once per bomb
	        // until resetLevel shows it again.
	        if (((Polygon) bombs.get(i)).isVisible())//dont play sounds, or reset things if already hit
	        {
	          GameState.resultChoice = 0;//0 is loss, 1 is win, 2 is quit
	          if(GameState.soundEnabled)
	          {
	            game.playSound(R.raw.bomb3);//play the bomb sound
	          }

	          //end game
	          super.onBack();
	          // This restores the sprites, counters and helicopter right after leaving, so the
	          // next entry starts clean.
	          resetLevel();
	        }
	        ((Polygon) bombs.get(i)).hide();
	      }
		}
	}
	//update cloud movement
	cloudNearA.setPosition(cloudNearA.getPosX() + 0.01f, 0.0f, nearCloudZ);
	cloudNearB.setPosition(cloudNearB.getPosX() + 0.01f, 0.0f, nearCloudZ);

	if(cloudNearA.getPosX() > 13.0f)
	{
		cloudNearA.setPosition(-13.0f, 0.0f, nearCloudZ);
	}
	if(cloudNearB.getPosX() > 13.0f)
	{
		cloudNearB.setPosition(-13.0f, 0.0f, nearCloudZ);
	}

	cloudFarA.setPosition(cloudFarA.getPosX() + 0.05f, 0.0f, farCloudZ);
	cloudFarB.setPosition(cloudFarB.getPosX() + 0.05f, 0.0f, farCloudZ);

	if(cloudFarA.getPosX() > 13.0f)
	{
		cloudFarA.setPosition(-13.0f, 0.0f, farCloudZ);
	}
	if(cloudFarB.getPosX() > 13.0f)
	{
		cloudFarB.setPosition(-13.0f, 0.0f, farCloudZ);
	}
  }
}
