/*
 * Target motion a Flipper plays after setMovement, one for each branch of its update.
 */
package com.nordatra.rd2.ucontroller.shapes;

public enum FlipMode {
	TO_GROUND, TO_WALL, TO_RIGHT, TO_LEFT, TO_CENTER
}
