/*
 * Checks that copyFrom copies the six stick floats from the source. The target's other fields and
 * the source itself stay as they were.
 */
package com.midavan.robovation.icontroller;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SignalParamsTest
{
	@Test
	public void copyFromTakesTheSticksAndLeavesBaseX()
	{
		SignalParams target = new SignalParams();
		target.baseX = 0.7F;
		target.widthA = 3;
		// The six constructor arguments land in speed, scaleX, offsetX, offsetY, baseY and scaleY,
		// in that order.
		SignalParams p = new SignalParams(0.1F, 0.2F, 0.3F, 0.4F, 0.5F, 0.6F);
		p.baseX = 0.9F;
		p.widthA = 9;
		p.lightState = 1;
		target.copyFrom(p);
		assertEquals(0.1F, target.speed, 0);
		assertEquals(0.2F, target.scaleX, 0);
		assertEquals(0.3F, target.offsetX, 0);
		assertEquals(0.4F, target.offsetY, 0);
		assertEquals(0.5F, target.baseY, 0);
		assertEquals(0.6F, target.scaleY, 0);
		// baseX, widths, flags and channel stay, and the source is left as it was.
		assertEquals(0.7F, target.baseX, 0);
		assertEquals(0.9F, p.baseX, 0);
		assertEquals(3, target.widthA);
		assertEquals(0, target.lightState);
		assertEquals(Channel.CHANNEL_A, target.channel);
	}
}
