/*
 * Renders boot codes, tone bytes and control params as pulse-distance PCM and hands each frame to
 * the AudioPlayer. Each caller spells its frame as '0' and '1' characters through put. play then
 * turns those characters into samples through pulse, writing into the one shared buffer.
 * setAudioPlayer must come first, since begin and every play use player. Subclasses change only
 * frame, and they append their own fields after the base bits.
 */
package com.midavan.robovation.icontroller;

import java.nio.ShortBuffer;
import java.util.Random;

/**
 * Plays pulse frames as 16-bit interleaved stereo PCM at 22050 Hz through its AudioPlayer.
 *
 * Pulse-distance coding: a pulse is 4 samples at full amplitude on the sides that setChannels
 * enables, and the distance from the start of one pulse to the start of the next gives a symbol:
 *   48 samples  header of a boot cycle: the 7-bit currentValue
 *   40 samples  header of a tone frame: one 8-bit tone
 *   32 samples  header of a control frame: the bits of frame(SignalParams)
 *   16 samples  bit 1
 *    8 samples  bit 0
 * Values go most significant bit first. A closing pulse ends the last bit, and 64 samples of
 * silence end the frame. Each frame is one write.
 */
public class PlaybackOutput extends SignalOutput
{
	private static final int PULSE = 4;
	private static final int BOOT = 48;
	private static final int TONE = 40;
	private static final int FRAME = 32;
	private static final int ONE = 16;
	private static final int ZERO = 8;
	private static final int TAIL = 64;
	
	AudioPlayer player;
	
	/**
	 * 4096 shorts hold 2048 stereo samples. The longest frame here is a model 106 control frame of
	 * 41 bits, all set, which takes 32 + 41 × 16 + 68 = 756 samples, so it fits.
	 */
	ShortBuffer buffer = ShortBuffer.allocate(4096);
	
	short left = Short.MAX_VALUE;
	short right = Short.MAX_VALUE;
	
	Random random = new Random();
	
	/**
	 * Never 0, which is what a silent microphone reads as, not even before begin.
	 */
	int value = 1 + this.random.nextInt(127);
	
	public void setAudioPlayer(AudioPlayer player)
	{
		this.player = player;
	}
	
	/**
	 * Picks the code of the coming boot cycles, 1..127, and drops what the player still holds.
	 */
	public void begin()
	{
		// nextInt(127) gives 0..126, so the code lands in 1..127 and always fits the 7 bits that
		// playCycle sends.
		this.value = 1 + this.random.nextInt(127);
		this.player.flush();
	}
	
	public int currentValue()
	{
		return this.value;
	}
	
	/**
	 * The dongle echoes the bits in the order it heard them, most significant first, and the
	 * detector stores the first one it reads in bit 0. This reverses the low bits, so the echo of
	 * a boot cycle gives back currentValue. For example, 0b0000011 becomes 0b1100000.
	 */
	public static int encode(int mask, int bits)
	{
		int v = 0;
		for (int i = 0; i < bits; i++)
		{
			// Each step shifts v left and appends bit i of mask, so bit 0 of mask ends up as the
			// top bit. For example, mask 0b1010000 in 7 bits gives 0b0000101, which is 5. Bits of
			// mask at or above bits are ignored.
			v = v << 1 | (mask >> i & 1);
		}
		return v;
	}
	
	@Override
	public void setChannels(int left, int right)
	{
		this.left = (short)(left * Short.MAX_VALUE);
		this.right = (short)(right * Short.MAX_VALUE);
	}
	
	@Override
	public void playCycle()
	{
		StringBuilder bits = new StringBuilder();
		put(bits, this.value, 7);
		play(BOOT, bits);
	}
	
	@Override
	public void emit(int[] tones, int count)
	{
		for (int i = 0; i < count; i++)
		{
			StringBuilder bits = new StringBuilder();
			// Only the low 8 bits of a tone are sent, so 300 goes out as 44. Each tone is its own
			// frame and its own write.
			put(bits, tones[i], 8);
			play(TONE, bits);
		}
	}
	
	@Override
	public void emit(SignalParams p)
	{
		play(FRAME, frame(p));
	}
	
	/**
	 * The bits of one control frame: throttle baseX in 7 bits, then channel in 2. The encoders
	 * append their model's fields.
	 */
	protected StringBuilder frame(SignalParams p)
	{
		StringBuilder bits = new StringBuilder();
		put(bits, level(p.baseX, 1.0F, 7), 7);
		put(bits, p.channel.ordinal(), 2);
		return bits;
	}
	
	/**
	 * Appends the low width bits of v, most significant first.
	 */
	protected static void put(StringBuilder bits, int v, int width)
	{
		for (int i = width - 1; i >= 0; i--)
		{
			bits.append((v >> i & 1) == 1 ? '1' : '0');
		}
	}
	
	/**
	 * Scales 0..max to 0..2^bits-1, clamped. For example, 0.4 of 0.8 in 4 bits gives 8.
	 */
	protected static int level(float v, float max, int bits)
	{
		int top = (1 << bits) - 1;
		// Values below 0 clamp to 0, and values past max clamp to top. For example, 1.2 of 0.8 in
		// 4 bits gives 22.5, which is clamped to 15.
		return Math.max(0, Math.min(top, Math.round(v / max * top)));
	}
	
	private void play(int header, CharSequence bits)
	{
		this.buffer.clear();
		pulse(header);
		for (int i = 0; i < bits.length(); i++)
		{
			pulse(bits.charAt(i) == '1' ? ONE : ZERO);
		}
		pulse(PULSE + TAIL);
		this.player.writeBuffer(this.buffer);
	}
	
	/**
	 * One pulse, then silence up to distance samples from its start.
	 */
	private void pulse(int distance)
	{
		for (int i = 0; i < distance; i++)
		{
			// Left and right are written in turn, so each sample takes two shorts. For example,
			// pulse(8) writes 4 loud and 4 silent samples, which is 16 shorts.
			this.buffer.put(i < PULSE ? this.left : 0);
			this.buffer.put(i < PULSE ? this.right : 0);
		}
	}
}
