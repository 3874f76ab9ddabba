/*
 * Extends the default 32-bit frame to 33 bits, adding one flag bit taken from reversed.
 */
package com.nordatra.rd2.audio.encoder;

import com.midavan.robovation.icontroller.SignalParams;

/**
 * Model 6030: the default frame, then the camera switch reversed in 1 bit.
 */
public final class Sound6030PulseEncoder extends PulseEncoder
{
	@Override
	protected StringBuilder frame(SignalParams p)
	{
		StringBuilder bits = super.frame(p);
		put(bits, p.reversed ? 1 : 0, 1);
		return bits;
	}
}
