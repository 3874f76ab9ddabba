/*
 * Presents a language choice: a warning image and two flag blocks are added as children of this
 * scene, and touch input arrives through onInput. A tap inside either of two strips on the left
 * quarter of the touch area hides all three sprites. It then stores 0 or 1 in the shared
 * GameState.language and calls onBack. scheduleExit shows the sprites again, undoing that hiding.
 */
package com.nordatra.rd2.ucontroller.spl.helicopter.control;

import android.content.Context;
import android.graphics.Rect;

import com.nordatra.rd2.ucontroller.graphics.SceneRenderer;
import com.nordatra.rd2.ucontroller.graphics.SpriteGroup;
import com.nordatra.rd2.ucontroller.graphics.TouchEvent;
import com.nordatra.rd2.ucontroller.layout.Anchor;
import com.nordatra.rd2.ucontroller.shapes.Block;
import com.nordatra.rd2.ucontroller.shapes.TimedTrigger;
import com.nordatra.rd2.ucontroller.game.GameBase;
import com.nordatra.rd2.ucontroller.game.RecordingScene;
import com.nordatra.rd2.ucontroller.spl.R;
import com.nordatra.rd2.ucontroller.spl.helicopter.GameState;

public final class LanguageScreen extends RecordingScene
{
  
  // Lazily built lookup from TouchEvent ordinals to the switch case labels used in onInput.
  private static int[] inputOrdinalMap()
  {
    // The table is cached in a static field, so it is built on the first call and reused
    // afterwards.
    int[] arrayOfInt = touchEventCases;
    if (arrayOfInt != null) {
      return arrayOfInt;
    }
    arrayOfInt = new int[TouchEvent.values().length];
    // Each assignment is guarded so that a constant absent from TouchEvent at run time leaves its
    // slot at 0, which matches no case in onInput, instead of throwing.
    try
    {
      arrayOfInt[TouchEvent.GMOVE.ordinal()] = 10;
    }
    catch (NoSuchFieldError e) {}
    try
    {
      arrayOfInt[TouchEvent.LONG_TAP.ordinal()] = 11;
    }
    catch (NoSuchFieldError e) {}
    try
    {
      arrayOfInt[TouchEvent.MOVE.ordinal()] = 5;
    }
    catch (NoSuchFieldError e) {}
    try
    {
      arrayOfInt[TouchEvent.MOVE_DONE.ordinal()] = 6;
    }
    catch (NoSuchFieldError e) {}
    try
    {
      arrayOfInt[TouchEvent.SCROLL_DOWN.ordinal()] = 2;
    }
    catch (NoSuchFieldError e) {}
    try
    {
      arrayOfInt[TouchEvent.SCROLL_LEFT.ordinal()] = 4;
    }
    catch (NoSuchFieldError e) {}
    try
    {
      arrayOfInt[TouchEvent.SCROLL_RIGHT.ordinal()] = 3;
    }
    catch (NoSuchFieldError e) {}
    try
    {
      arrayOfInt[TouchEvent.SCROLL_UP.ordinal()] = 1;
    }
    catch (NoSuchFieldError e) {}
    try
    {
      arrayOfInt[TouchEvent.START_SFX.ordinal()] = 9;
    }
    catch (NoSuchFieldError e) {}
    try
    {
      arrayOfInt[TouchEvent.STOP_SFX.ordinal()] = 8;
    }
    catch (NoSuchFieldError e) {}
    try
    {
      arrayOfInt[TouchEvent.TAP.ordinal()] = 7;
    }
    catch (NoSuchFieldError e) {}
    touchEventCases = arrayOfInt;
    return arrayOfInt;
  }
  
  private static int[] touchEventCases;
  
  private Block usaButton;
  
  private Block russianButton; 
  private Rect usaRegion;
  
  private Rect russianRegion;
  
  private TimedTrigger warningButton;
  
  public LanguageScreen(SpriteGroup spriteGroup, SceneRenderer gLRenderer, Context context, GameBase m)
  {
    super(spriteGroup, gLRenderer, context, m);
    warningButton = new TimedTrigger(this, gLRenderer, context, R.drawable.warning, 5.2F, 3.5F);
    usaButton = new Block(this, gLRenderer, context, color, R.drawable.usa, Anchor.BOTTOM, 0.7F, 0.5F, -4.0F, -1.25F, 1.1F);
    russianButton = new Block(this, gLRenderer, context, color, R.drawable.russian, Anchor.BOTTOM, 0.7F, 0.5F, -4.0F, -2.1F, 1.1F);
    // Multiplying before dividing keeps integer precision. With getTouchHeight() at 800, usaRegion covers
    // rows 400 to 600 and russianRegion covers 600 to 800, both a quarter of getTouchWidth() wide.
    usaRegion = new Rect(0, gLRenderer.getTouchHeight() * 4 / 8, gLRenderer.getTouchWidth() * 1 / 4, gLRenderer.getTouchHeight() * 6 / 8);
    // Height * 8 / 8 equals the full touch height, so this strip reaches the bottom edge and
    // starts exactly where usaRegion ends.
    russianRegion = new Rect(0, gLRenderer.getTouchHeight()  * 6 / 8, gLRenderer.getTouchWidth() * 1 / 4, gLRenderer.getTouchHeight()  * 8 / 8);
    addChild(warningButton);
    addChild(usaButton);
    addChild(russianButton);
  }
  
  @Override
  public final boolean onInput(TouchEvent touchEvent, int x, int y)
  {
    switch (inputOrdinalMap()[touchEvent.ordinal()])
    {
    // Value 7 is TAP; every other event goes straight to the return with no effect.
    case 7: 
      // Testing a 1x1 rect at (x, y) acts as a half-open point test: with height 800, y = 600
      // misses usaRegion, whose bottom edge is exclusive, but hits russianRegion.
      if ((usaRegion.intersects(x, y, x + 1, y + 1)) || (russianRegion.intersects(x, y, x + 1, y + 1)))
      {
        warningButton.hide();
        usaButton.hide();
        russianButton.hide();
      }
      // The sprites are hidden before onBack runs, in both branches.
      if (usaRegion.intersects(x, y, x + 1, y + 1))
      {
        GameState.language = 0;
        onBack();
      }
      else if (russianRegion.intersects(x, y, x + 1, y + 1))
      {
        GameState.language = 1;
        onBack();
      }
      break;
    }
    // The result is false even when a tap picked a language.
    return false;
  }

  /**
   * Pausing and stopping need no work on this screen, so both overrides are empty.
   */
  @Override
  public final void pauseGame() {
  }
  
  @Override
  public final void scheduleExit()
  {
    // Makes visible again the three sprites that a language tap hid.
    warningButton.show();
    usaButton.show();
    russianButton.show();
  }
  
  @Override
  public final void stopGame()
  {
  }
}
