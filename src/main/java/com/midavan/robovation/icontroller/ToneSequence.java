/*
 * Holds its own copy of t, so later changes to the caller's array don't reach values; index starts
 * at -1.
 */
package com.midavan.robovation.icontroller;

public final class ToneSequence
{
	public int[] values;
	
	public int index = -1;
	
	public ToneSequence(int[] t)
	{
		this.values = new int[t.length];
		System.arraycopy(t, 0, this.values, 0, this.values.length);
	}
}
