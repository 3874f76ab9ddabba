/*
 * Names the axis a Spinner turns about, chosen once when it is built.
 */
package com.nordatra.rd2.ucontroller.shapes;

public enum Axis {
	ROT_X, ROT_Y, ROT_Z
}
