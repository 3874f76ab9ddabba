/*
 * Four public floats that drawing code reads and sets directly; nothing here keeps them within
 * 0..1.
 */
package com.nordatra.rd2.ucontroller.graphics;

/**
 * RGBA colour of an untextured sprite, each channel 0..1; opaque white unless set.
 */
public final class Color {
	public float red = 1.0f;
	public float green = 1.0f;
	public float blue = 1.0f;
	public float alpha = 1.0f;
}
