/*
 * Picks whether a Polygon's quad stands upright or lies flat.
 */
package com.nordatra.rd2.ucontroller.shapes;

public enum Surface {
	WALL, GROUND
}
