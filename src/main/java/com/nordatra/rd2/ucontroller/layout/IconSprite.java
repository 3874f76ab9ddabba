package com.nordatra.rd2.ucontroller.layout;

import android.content.Context;

import com.nordatra.rd2.ucontroller.graphics.SceneRenderer;
import com.nordatra.rd2.ucontroller.graphics.SpriteGroup;
import com.nordatra.rd2.ucontroller.shapes.Polygon;

/**
 * A small textured {@link Polygon} added as an item to an {@link AnchoredSprite}
 *
 */
public final class IconSprite extends Polygon
{
        /**
         * Single texture Constructor */
        public IconSprite(SpriteGroup spriteGroup, SceneRenderer sceneRenderer, Context context, int textureId)
        {
                // No fill colour, placed at z 1 in front of the parent's origin, and 0.3 by 0.3
                // before any scale Carousel sets.
                super(spriteGroup, sceneRenderer, context, null, textureId, 0, 0, 1, 0.3f, 0.3f);
        }
}
