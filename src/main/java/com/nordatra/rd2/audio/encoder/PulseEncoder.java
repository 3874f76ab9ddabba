/*
 * Adds the default model's stick and trim fields to the base control frame, giving 9 + 16 + 7 = 32
 * bits in all.
 */
package com.nordatra.rd2.audio.encoder;

import com.midavan.robovation.icontroller.PlaybackOutput;
import com.midavan.robovation.icontroller.SignalParams;

/**
 * The default model (995 and any model without its own encoder). After throttle and channel come
 * turn right offsetY, turn left offsetX, pitch forward scaleY and pitch back scaleX, each 0..0.8
 * in 4 bits, then trim widthA + 32 (0..64) in 7 bits. The other models append their fields.
 */
public class PulseEncoder extends PlaybackOutput
{
	@Override
	protected StringBuilder frame(SignalParams p)
	{
		StringBuilder bits = super.frame(p);
		put(bits, level(p.offsetY, 0.8F, 4), 4);
		put(bits, level(p.offsetX, 0.8F, 4), 4);
		put(bits, level(p.scaleY, 0.8F, 4), 4);
		put(bits, level(p.scaleX, 0.8F, 4), 4);
		// widthA -32..32 maps to 0..64. For example, 10 gives 42 and -40 clamps to 0.
		put(bits, Math.max(0, Math.min(64, p.widthA + 32)), 7);
		return bits;
	}
}
