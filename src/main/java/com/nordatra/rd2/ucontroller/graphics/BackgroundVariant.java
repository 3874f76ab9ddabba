/*
 * Selects the background depth: BackgroundSprite maps TWO to -10.1f and ONE to -10.0f.
 */
package com.nordatra.rd2.ucontroller.graphics;

public enum BackgroundVariant {
	ONE,
	TWO
}
