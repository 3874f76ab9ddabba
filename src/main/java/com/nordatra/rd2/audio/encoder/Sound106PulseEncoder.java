/*
 * Extends the default 32-bit frame by 9 bits to 41, the longest control frame here.
 */
package com.nordatra.rd2.audio.encoder;

import com.midavan.robovation.icontroller.SignalParams;

/**
 * Model 106: the default frame, then yaw right speed and yaw left baseY, each 0..0.8 in 4 bits,
 * then the light lightState in 1 bit.
 */
public final class Sound106PulseEncoder extends PulseEncoder
{
	@Override
	protected StringBuilder frame(SignalParams p)
	{
		StringBuilder bits = super.frame(p);
		put(bits, level(p.speed, 0.8F, 4), 4);
		put(bits, level(p.baseY, 0.8F, 4), 4);
		// Only the lowest bit of lightState is sent, so 2 goes out as 0.
		put(bits, p.lightState, 1);
		return bits;
	}
}
