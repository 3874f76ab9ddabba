/*
 * A Sprite placed and animated according to an Anchor. The first constructor looks up the anchor's
 * case number through positionMap and sets a position from unit (3), margin (5) and the given
 * size. The second constructor takes an explicit position instead. Both attach a Polygon child of
 * the given size. show, hide and reset use the same case numbers to pick a motion: center-like
 * anchors spin left, bottom anchors move up on show and down on hide, and the rest do the
 * opposite. addItem counts items and calls the onStart hook so subclasses can lay them out.
 */
package com.nordatra.rd2.ucontroller.layout;

import android.content.Context;

import com.nordatra.rd2.ucontroller.graphics.Color;
import com.nordatra.rd2.ucontroller.graphics.SceneRenderer;
import com.nordatra.rd2.ucontroller.graphics.Sprite;
import com.nordatra.rd2.ucontroller.graphics.SpriteGroup;
import com.nordatra.rd2.ucontroller.shapes.Polygon;

/**
 * A base Sprite anchored at one of {@link com.nordatra.rd2.ucontroller.layout.Anchor#values()}
 *
 */
public class AnchoredSprite extends Sprite
{
    /**
     * The anchor also drives show, hide and reset after construction.
     */
    Anchor anchor;
    /**
     * Table from Anchor ordinal to case number; null until positionMap first runs.
     */
    private static int[] positionOrdinals;

    /**
     * The Polygon built by both constructors; subclasses may remove it.
     */
    Polygon child = null;
    Polygon extraChild = null;

    /** Vertical offset used for placement */
    int unit = 3;

    /** Horizontal offset used for placement */
    int margin = 5;

    /** Number of items added through {@link #addItem(IconSprite)} */
    int childCount = 0;

    /**
     * unit and margin already hold 3 and 5 here, because field initializers run right after the
     * super call.
     */
    public AnchoredSprite(SpriteGroup parent, SceneRenderer renderer, Context context, Color fill, int resourceId, Anchor anchor, float width, float height)
    {
            super(parent, renderer, context, null, 0, 0, 0);
            this.anchor = anchor;

            {
                    // E.g. TOP maps to case 1, giving y = 3; HALF_BOTTOM maps to case 2, giving y
                    // = -3 * 0.45 = -1.35.
                    switch(positionMap()[anchor.ordinal()])
                    {
                    case 1:
                            setPosition(0, unit, 0);
                            break;

                    case 11:
                            setPosition(0, unit * 0.4f, 0);
                            break;

                    case 2:
                            setPosition(0, -unit * 0.45f, 0);
                            break;

                    // CENTER_SPLASH keeps its position; CENTER_HIGH and CENTER_LOW (5 and 6) have
                    // no case and keep theirs too.
                    case 3:
                            break;

                    case 4:
                            setPosition(0, 0, 0);
                            break;

                    case 9:
                            setPosition(0, unit * 0.1f, 0);
                            break;

                    case 10:
                            setPosition(0, unit * 0.6f, 0);
                            break;
                   
                    case 19:
                            // BOTTOM: y = -3 + 0.2 = -2.8.
                            setPosition(0, -unit + 0.2f, 0);
                            break;

                    case 20:
                            setPosition(0, -unit * 0.1f, 0);
                            break;

                    case 21:
                            setPosition(0, -unit * 0.6f, 0);
                            break;

                    case 7:
                            // TOP_RIGHT with width 1: x = 5 - 0.5 = 4.5, y = 3.
                            setPosition(margin - width / 2, unit , 0);
                             break;

                    case 8:
                            // TOP_LEFT with width and height 1: x = -4.5, y = 2.5.
                            setPosition(-margin+ width / 2, unit - height / 2, 0);   
                            break;

                    case 12:
                            // BOTTOM_RIGHT with width and height 1: x = 5 - 2 = 3, y = -3 + 1/3 ≈
                            // -2.67.
                            setPosition(margin - 2 * width, -unit + height / 3, 0);    
                            break;

                    case 16:
                            setPosition(-margin+ width / 2, -unit + height / 2, 0);   
                            break;

                    case 18:
                            // BOTTOM_L with width 1 and height 1.5: x = -2.1, y = -3 + 1 = -2.
                            setPosition(-2.1f * width, -unit + 2 * height / 3, 0);  //bottom_L
                            break;

                    case 17:
                            setPosition(2.1f * width, -unit + 2 * height / 3, 0);  //bottom_R
                            break;

                    case 14:
                            // BOTTOM_RIGHT_R1 with width 1 and height 1.4: x = 3.75 - 2.5 = 1.25,
                            // y = -3 + 0.2 = -2.8.
                            setPosition(margin * 0.75f - 2.5f * width, -unit + height / 7, 0); // bottom_r1
                            break;
                    case 15:
                            setPosition(margin * 0.75f - width / 2, -unit + height / 7, 0); // bottom_r2
                            break;

                    case 13:
                            // BOTTOM_RIGHT_R with width 1 and height 1: x = 4.8, y ≈ -2.67.
                            setPosition(4.8f * width, -unit + height / 3, 0);
                    }               
            }

            {
                    // The polygon sits at this sprite's origin, so the anchor position alone
                    // places it.
                    this.child = new Polygon(this, renderer, context, fill, resourceId, 0,0,0, width, height);
                    addChild(this.child);
            }
    }

    /**
     * Here halfWidth and halfHeight take width and height unchanged, and the anchor only selects
     * the show, hide and reset motions.
     */
    public AnchoredSprite(SpriteGroup parent, SceneRenderer renderer, Context context, Color fill, int resourceId, Anchor anchor, float width, float height, float x, float y, float z)
    {
            super(parent, renderer, context, null, 0, 0, 0);
            this.halfWidth = width;
            this.halfHeight = height;
            this.anchor = anchor;

            setPosition(x, y, z);

            {
                    this.child = new Polygon(this, renderer, context, fill, resourceId, 0,0,0, width, height);
                    addChild(this.child);
            }
    }


    private static int[] positionMap()
    {
            int[] ordinals = positionOrdinals;

            if(ordinals == null)
            {
            // Sized to the number of constants, so each ordinal has a slot and unmapped constants
            // read 0; e.g. CENTER reads 4.
            ordinals = new int[Anchor.values().length]; 
            try { ordinals[Anchor.TOP.ordinal()] = 1; } catch (NoSuchFieldError e) {}
            try { ordinals[Anchor.CENTER_SPLASH.ordinal()] = 3; } catch (NoSuchFieldError e) {}
            try { ordinals[Anchor.CENTER.ordinal()] = 4; } catch (NoSuchFieldError e) {}
            try { ordinals[Anchor.CENTER_HIGH.ordinal()] = 5; } catch (NoSuchFieldError e) {}
            try { ordinals[Anchor.CENTER_LOW.ordinal()] = 6; } catch (NoSuchFieldError e) {}
            try { ordinals[Anchor.TOP_RIGHT.ordinal()] = 7; } catch (NoSuchFieldError e) {}
            try { ordinals[Anchor.TOP_LEFT.ordinal()] = 8; } catch (NoSuchFieldError e) {}
            try { ordinals[Anchor.HALF_CENTER_TOP.ordinal()] = 9; } catch (NoSuchFieldError e) {}
            try { ordinals[Anchor.HALF_CENTER_TOP_x6.ordinal()] = 10; } catch (NoSuchFieldError e) {}
            try { ordinals[Anchor.HALF_TOP.ordinal()] = 11; } catch (NoSuchFieldError e) {}
            try { ordinals[Anchor.HALF_BOTTOM.ordinal()] = 2; } catch (NoSuchFieldError e) {}
            try { ordinals[Anchor.BOTTOM.ordinal()] = 19; } catch (NoSuchFieldError e) {}
            try { ordinals[Anchor.BOTTOM_RIGHT.ordinal()] = 12; } catch (NoSuchFieldError e) {}
            try { ordinals[Anchor.BOTTOM_RIGHT_R.ordinal()] = 13; } catch (NoSuchFieldError e) {}
            try { ordinals[Anchor.BOTTOM_RIGHT_R1.ordinal()] = 14; } catch (NoSuchFieldError e) {}
            try { ordinals[Anchor.BOTTOM_RIGHT_R2.ordinal()] = 15; } catch (NoSuchFieldError e) {}
            try { ordinals[Anchor.BOTTOM_LEFT.ordinal()] = 16; } catch (NoSuchFieldError e) {}
            try { ordinals[Anchor.BOTTOM_R.ordinal()] = 17; } catch (NoSuchFieldError e) {}
            try { ordinals[Anchor.BOTTOM_L.ordinal()] = 18; } catch (NoSuchFieldError e) {}
            try { ordinals[Anchor.HALF_CENTER_BOTTOM_x6.ordinal()] = 21; } catch (NoSuchFieldError e) {}
            try { ordinals[Anchor.HALF_CENTER_BOTTOM.ordinal()] = 20; } catch (NoSuchFieldError e) {}

            // Cached so later calls reuse the same table.
            positionOrdinals = ordinals;
            }
            return ordinals;
    }

    @Override
    public final void show()
    {
            // Acts only when visibility changes, so a repeated show does not restart the motion.
            if(!visible)
            {
                    visible = true;
                    // Cases 2, 4, 9, 10, 20 and 21 spin left; 12 to 19 move up; 0, 1, 3, 5, 6, 7,
                    // 8 and 11 move down.
                    switch(positionMap()[anchor.ordinal()])
                    {
                    case 21:
                    case 20:
                    case 4:
                    case 9:
                    case 10:
                    case 2:
                            startSpinLeft();
                            break;

                    case 19:
                    case 18:
                    case 17:
                    case 16:
                    case 15:
                    case 14:
                    case 13:
                    case 12:
                            startMoveUp();
                            break;

                    default:
                            startMoveDown();
                            break;
                    }       
            }
    }

    @Override
    public final void hide()
    {
            if(visible)
            {
                    visible = false;
                    // Same groups as show with the vertical motions swapped: bottom anchors move
                    // down, the default group moves up.
                    switch(positionMap()[anchor.ordinal()])
                    {
                    case 21:
                    case 20:
                    case 2:
                    case 4:
                    case 9:
                    case 10:
                            startSpinLeft();
                            break;

                    case 19:
                    case 18:
                    case 17:
                    case 16:
                    case 15:
                    case 14:
                    case 13:
                    case 12:
                            startMoveDown();
                            break;

                    default:
                            startMoveUp();
                            break;
                    }       
            }
    }

    /**
     * Called after each item added through {@link #addItem(IconSprite)}; subclasses lay the items out here
     */
    public void onStart()
    {
    }

    public final void addItem(IconSprite item)
    {
            // Counts only items added here, not the constructor's polygon.
            this.childCount ++;

            addChild((Sprite)item);

            // Runs after every add, so a layout can use the new count.
            this.onStart();
    }

    /**
     * Hides the sprite and moves it back to its starting place
     */
    public final void reset()
    {
            // Visibility is cleared directly, so a later show passes its check and starts its
            // motion.
            this.visible = false;

            switch(positionMap()[this.anchor.ordinal()])
            {
            case 21:
            case 20:
            case 4:
            case 9:
            case 10:
            case 2:
                    this.startSpinLeft();
                    break;

            case 19:
            case 18:
            case 17:
            case 16:
            case 15:
            case 14:
            case 13:
            case 12:
                    // Bottom anchors are parked at y = -4 and the default group at y = 4; x and z
                    // are kept.
                    this.posY = -4.0f;
                    break;

            default:
                    this.posY = 4.0f;
                    break;
            }       
    }


    @Override
    public final float getHalfWidth()
    {
        // Only the second constructor assigns halfWidth and halfHeight in this class.
        return this.halfWidth;
    }

    @Override
    public final float getHalfHeight()
    {
        return this.halfHeight;
    }
}
