/*
 * Placement choices for AnchoredSprite, which maps each constant to a case number in positionMap;
 * a constant missing from that map gets 0 and falls to default cases.
 */
package com.nordatra.rd2.ucontroller.layout;

/**
 * Placement of an {@link AnchoredSprite}
 *
 */
public enum Anchor
{
        TOP,
        HALF_BOTTOM,
        CENTER_SPLASH,
        CENTER,
        CENTER_HIGH,
        CENTER_LOW,
        TOP_RIGHT,      
        TOP_LEFT,       
        HALF_CENTER_TOP,        
        HALF_CENTER_TOP_x6,     
        HALF_TOP,
        BOTTOM_RIGHT,
        BOTTOM_RIGHT_R,
        BOTTOM_RIGHT_R1,
        BOTTOM_RIGHT_R2,
        BOTTOM_LEFT,
        BOTTOM_R,
        BOTTOM_L,
        BOTTOM,
        HALF_CENTER_BOTTOM,
        HALF_CENTER_BOTTOM_x6;
}
