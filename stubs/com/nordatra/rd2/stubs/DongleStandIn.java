/*
 * Audio the app writes reaches hear through EAR, and the decoded bits go to frames or codes. Each
 * 7-bit boot code queues one answer, which the next microphone read through MIC takes. PhoneHost
 * installs it before sending the headset broadcast.
 */
package com.nordatra.rd2.stubs;

import android.media.AudioFormat;
import android.media.AudioTrack;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.util.ReflectionHelpers;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A stand-in for the hardware dongle in the headset jack, and for the toy behind it, under
 * Robolectric; nothing of the real device is rebuilt here. It hears what the app writes to its
 * stereo AudioTrack, each side scaled by the track's stereo volume, and decodes the pulse frames
 * that PlaybackOutput describes. The bits of every control frame go to frames and those of every
 * boot cycle to codes. Each 7-bit boot code is answered on the microphone, in the order its bits
 * were heard, as pulses at 44100 Hz after a reference pulse: their ends are 1500 samples apart
 * for a 0 and 2600 for a 1. A microphone read blocks for as long as the samples it returns last.
 * Robolectric hands only byte writes to its audio-data listeners, so Track, registered in
 * robolectric.properties, passes the app's 16-bit writes on as bytes.
 */
public final class DongleStandIn
{
	static final List<String> frames = Collections.synchronizedList(new ArrayList<String>());
	
	static final List<String> codes = Collections.synchronizedList(new ArrayList<String>());
	
	static final ArrayDeque<short[]> answers = new ArrayDeque<short[]>();
	
	static final ShadowAudioTrack.OnAudioDataWrittenListener EAR = DongleStandIn::hear;
	
	static final ShadowAudioRecord.AudioRecordSource MIC = new ShadowAudioRecord.AudioRecordSource()
	{
		@Override
		public int readInShortArray(short[] buffer, int offset, int size, boolean blocking)
		{
			// The blocking flag is ignored: every read sleeps for the samples' length and returns
			// size, whereas a real AudioRecord read in non-blocking mode returns at once.
			return listen(buffer, offset, size);
		}
	};
	
	/**
	 * Plugs the stand-in in, forgetting what it heard before. Robolectric unhooks it after each
	 * test.
	 */
	public static void install()
	{
		frames.clear();
		codes.clear();
		synchronized (answers)
		{
			answers.clear();
		}
		ShadowAudioTrack.removeAudioDataListener(EAR);
		ShadowAudioTrack.addAudioDataListener(EAR);
		ShadowAudioRecord.setSource(MIC);
	}
	
	/**
	 * The bits of each control frame heard since install, oldest first.
	 */
	public static List<String> frames()
	{
		return frames;
	}
	
	/**
	 * The bits of each boot cycle heard since install, oldest first.
	 */
	public static List<String> codes()
	{
		return codes;
	}
	
	/**
	 * A pulse starts where either side rises past half scale. The distance in frames to the next
	 * start is 48, 40 or 32 for a boot, tone or control header, 16 for a 1 and 8 for a 0; any
	 * other distance ends the frame.
	 */
	static void hear(AudioTrack track, byte[] data, AudioFormat format)
	{
		float left = ReflectionHelpers.getField(track, "mLeftVolume");
		float right = ReflectionHelpers.getField(track, "mRightVolume");
		ShortBuffer samples = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();
		int header = 0;
		StringBuilder bits = null;
		int last = -1;
		boolean high = false;
		for (int i = 0; i + 1 < samples.limit(); i += 2)
		{
			boolean on = Math.max(Math.abs(samples.get(i) * left), Math.abs(samples.get(i + 1) * right)) > 16384;
			if (on && !high)
			{
				int d = i / 2 - last;
				if (last >= 0 && bits != null && near(d, 16))
				{
					bits.append('1');
				}
				else if (last >= 0 && bits != null && near(d, 8))
				{
					bits.append('0');
				}
				else
				{
					heard(header, bits);
					bits = null;
					if (last >= 0 && (near(d, 48) || near(d, 40) || near(d, 32)))
					{
						header = d;
						bits = new StringBuilder();
					}
				}
				last = i / 2;
			}
			high = on;
		}
		heard(header, bits);
	}
	
	/**
	 * Distances within 2 samples of a symbol's count that symbol.
	 */
	static boolean near(int distance, int symbol)
	{
		return Math.abs(distance - symbol) <= 2;
	}
	
	static void heard(int header, StringBuilder bits)
	{
		if (bits == null)
		{
			return;
		}
		if (near(header, 32))
		{
			frames.add(bits.toString());
		}
		else if (near(header, 48))
		{
			codes.add(bits.toString());
			if (bits.length() == 7)
			{
				answer(bits);
			}
		}
	}
	
	/**
	 * Pulses of 60 samples at 20000, the first one ending at sample 160.
	 */
	static void answer(CharSequence bits)
	{
		short[] mic = new short[44100];
		int end = 160;
		Arrays.fill(mic, end - 60, end, (short)20000);
		for (int i = 0; i < bits.length(); i++)
		{
			end += bits.charAt(i) == '1' ? 2600 : 1500;
			Arrays.fill(mic, end - 60, end, (short)20000);
		}
		synchronized (answers)
		{
			answers.add(Arrays.copyOf(mic, end + 100));
		}
	}
	
	/**
	 * Waits as long as size samples last at 44100 Hz, then returns the oldest answer not yet
	 * sent, padded with silence.
	 */
	static int listen(short[] buffer, int offset, int size)
	{
		try
		{
			Thread.sleep(size * 1000L / 44100);
		}
		catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
		}
		short[] answer;
		synchronized (answers)
		{
			answer = answers.poll();
		}
		Arrays.fill(buffer, offset, offset + size, (short)0);
		if (answer != null)
		{
			System.arraycopy(answer, 0, buffer, offset, Math.min(answer.length, size));
		}
		return size;
	}
	
	/**
	 * Passes 16-bit writes on to Robolectric's audio-data listeners as little-endian bytes.
	 */
	@Implements(AudioTrack.class)
	public static class Track extends ShadowAudioTrack
	{
		@Implementation
		protected int native_write_short(short[] data, int offset, int size, int format, boolean blocking)
		{
			ByteBuffer bytes = ByteBuffer.allocate(size * 2).order(ByteOrder.LITTLE_ENDIAN);
			bytes.asShortBuffer().put(data, offset, size);
			return native_write_byte(bytes.array(), 0, size * 2, format, blocking) / 2;
		}
	}
}
