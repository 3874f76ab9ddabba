/*
 * An AnchoredSprite without its own polygon that spreads IconSprite items evenly on a circle
 * around the Y axis, each turned to face outward. Every addItem calls onStart, which places all
 * items again for the new count and sets the spin speed. The spin overrides step currentIndex with
 * wraparound, and getCurrentItem returns the child at that index.
 */
package com.nordatra.rd2.ucontroller.layout;

import android.content.Context;

import com.nordatra.rd2.ucontroller.graphics.SceneRenderer;
import com.nordatra.rd2.ucontroller.graphics.Sprite;

import java.util.Iterator;

/**
 * Lays its items out on a circle around the vertical axis
 *
 */
public final class Carousel extends AnchoredSprite
{
        /**
         * Circle radius; the byte constructor uses 5.
         */
        float radius = 3.3f;
        float itemWidth = 1.5f;
        float itemHeight = 1.5f;
        int currentIndex = 0;
        public Carousel(Sprite sprite, SceneRenderer sceneRenderer, Context context, Anchor anchor)
        {
                super(sprite, sceneRenderer, context, null, 0, anchor, 1, 1);
                // Drops the base polygon, so only added items are iterated by onStart.
                this.removeChild(this.child);
                
                this.itemWidth = 1.65f;
                this.itemHeight = 1.5f;

                this.reset();
                }

        /**
         * The extra byte only selects this variant: wider items on a radius of 5.
         */
        public Carousel(Sprite sprite, SceneRenderer sceneRenderer, Context context, Anchor anchor, byte b)
        {
                super(sprite, sceneRenderer, context, null, 0, anchor, 1, 1);
                this.removeChild(this.child);

                this.itemWidth = 2.8f;
                this.itemHeight = 1.6f;
                this.radius = 5;
                this.reset();
        }

        /**
         * Places every {@link IconSprite} child evenly on the circle, facing outwards.
         * Called after each {@link #addItem(IconSprite)}.
         */
        @Override
        public final void onStart()
        {
                Iterator iterator = this.childIterator();
                int i = 0;

                while(iterator.hasNext())
                {
                        Sprite childSprite = (Sprite) iterator.next();
                        if(childSprite instanceof IconSprite)
                        {
                                // angle = 2π·i/childCount; with 4 items the angles are 0°, 90°,
                                // 180° and 270°, and item 1 lands at x = 3.3, z ≈ 0.
                                float angle = (float) (Math.PI * 2 / this.childCount * i);

                                childSprite.setPosition(
                                        (float)(this.radius * Math.sin(angle)),
                                            childSprite.getPosY(),        // height on Y
                                        (float)(this.radius * Math.cos(angle)));
                                
                                // The turn about Y equals the placement angle in degrees, so each
                                // item faces outward from the center.
                                childSprite.setOrientation(0, 1, 0,
                                        (float)(angle * 180.0f / Math.PI));
                                
                                childSprite.setScale(this.itemWidth, this.itemHeight, 1);
                                
                                i = i + 1;
                        }
                }
                // 36/count, e.g. 9 for 4 items; left unchanged for a single item.
                if(this.childCount > 1)
                {
                        this.rotationSpeed = 36.0f / this.childCount;
                }
        }

    /**
     * Returns the item currently in front.
     * */
    public final IconSprite getCurrentItem()
    {
        // currentIndex counts over children from 0.
        IconSprite item = (IconSprite)this.getChild(this.currentIndex);
        return item;
    }

    @Override
    public final void startSpinLeft()
    {
        super.startSpinLeft();
        this.currentIndex++;
        // Wraps forward, e.g. with 4 items 3 becomes 0.
        if(this.currentIndex > this.childCount-1)
        {
            this.currentIndex = 0;
        }
    }
        
    @Override
    public final void startSpinRight()
    {            
        super.startSpinRight();

        this.currentIndex--;
        // Wraps back, so 0 becomes childCount - 1.
        if(this.currentIndex < 0)
        {
            this.currentIndex = this.childCount - 1;
        }
    }
}
