/*
 * Runs RecordDetector three ways: against a DongleStandIn that echoes the right code, against one
 * whose echo the detector doesn't expect, and with no dongle at all. Only a matching echo leads to
 * streamed frames. The other two runs end the detector after five boot cycles.
 */
package com.midavan.robovation.icontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.nordatra.rd2.stubs.DongleStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs the detector with real one-second boot cycles.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordDetectorTest
{
	private static RecordDetector start(PlaybackOutput out)
	{
		out.setAudioPlayer(new AudioPlayer());
		RecordDetector detector = new RecordDetector(out, new SignalParams());
		detector.enableSampling();
		detector.start();
		return detector;
	}
	
	private static void stop(RecordDetector detector) throws InterruptedException
	{
		detector.halt();
		detector.join(3000);
		// Also joins recordThread, so no recording thread is left running into the next test.
		detector.recordThread.join(3000);
	}
	
	@Test
	public void theDonglesAnswerStartsTheStream() throws InterruptedException
	{
		DongleStandIn.install();
		RecordDetector detector = start(new QuickOutput());
		for (int i = 0; i < 100 && DongleStandIn.frames().isEmpty(); i++)
		{
			Thread.sleep(100);
		}
		assertTrue(detector.detected);
		assertFalse(DongleStandIn.frames().isEmpty());
		stop(detector);
	}
	
	@Test
	public void aWrongAnswerKeepsTheDetectorFromStreaming() throws InterruptedException
	{
		DongleStandIn.install();
		// The dongle echoes the code it heard, but the detector expects another one.
		RecordDetector detector = start(new PlaybackOutput()
		{
			@Override
			public int currentValue()
			{
				// XOR with 1 flips the lowest bit, so the expected code always differs from the
				// echo. For example, 6 becomes 7.
				return super.currentValue() ^ 1;
			}
		});
		detector.join(10000);
		assertFalse(detector.isAlive());
		assertEquals(5, DongleStandIn.codes().size());
		assertTrue(DongleStandIn.frames().isEmpty());
		stop(detector);
	}
	
	@Test
	public void withNoDongleTheDetectorEndsAfterFiveCycles() throws InterruptedException
	{
		final int[] frames = new int[1];
		// DongleStandIn is not installed here, and emit only counts calls, so any frame would show
		// in frames[0].
		RecordDetector detector = start(new PlaybackOutput()
		{
			@Override
			public void emit(SignalParams p)
			{
				frames[0]++;
			}
		});
		detector.join(10000);
		assertFalse(detector.isAlive());
		assertEquals(5, detector.bootupTries);
		assertEquals(0, frames[0]);
		stop(detector);
	}
}
