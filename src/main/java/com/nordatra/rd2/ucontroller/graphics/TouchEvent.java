package com.nordatra.rd2.ucontroller.graphics;

/**
 * Convenience constants for touch events.
 */
public enum TouchEvent {
	
	/**
	 * Reordering constants changes every ordinal() value.
	 */
	SCROLL_UP,
	
	SCROLL_DOWN,
	
	SCROLL_RIGHT,
	
	SCROLL_LEFT,

	MOVE,
	
	MOVE_DONE,
	
	TAP,
	
	STOP_SFX,
	
	START_SFX,
	
	GMOVE,
	
	LONG_TAP
	
}
