/*
 * Extends the default 32-bit frame to 34 bits, adding reversed and then stopped as one bit each.
 */
package com.nordatra.rd2.audio.encoder;

import com.midavan.robovation.icontroller.SignalParams;

/**
 * Model 103: the default frame, then the fly-left/fly-right state, reversed and stopped, one bit
 * each.
 */
public final class UdiPulseEncoder extends PulseEncoder
{
	@Override
	protected StringBuilder frame(SignalParams p)
	{
		StringBuilder bits = super.frame(p);
		put(bits, p.reversed ? 1 : 0, 1);
		put(bits, p.stopped ? 1 : 0, 1);
		return bits;
	}
}
