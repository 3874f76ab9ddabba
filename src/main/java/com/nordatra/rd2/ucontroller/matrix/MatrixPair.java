/*
 * Holds a model matrix and a view matrix, sixteen floats each.
 */
package com.nordatra.rd2.ucontroller.matrix;

public final class MatrixPair
{
	public float[] modelMatrix = new float[16];
	public float[] viewMatrix = new float[16];
}
