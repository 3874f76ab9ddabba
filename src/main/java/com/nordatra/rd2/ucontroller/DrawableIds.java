package com.nordatra.rd2.ucontroller;

/**
 * Contains ID's of drawable resources used by app.
 */
public final class DrawableIds {
	
		/**
		 * Hard-coded values that are not tied to the generated R class.
		 */
		public static final int overlay = 0x7f0200ac;
		public static final int rotor = 0x7f02008e;
		public static final int heliShape = 0x7f0200ba;
		
}
