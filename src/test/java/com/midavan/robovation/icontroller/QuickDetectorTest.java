/*
 * Runs a QuickDetector over DongleStandIn with sampling off. It checks that the detector keeps the
 * 5 ms interval and streams frames at that pace.
 */
package com.midavan.robovation.icontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nordatra.rd2.stubs.DongleStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QuickDetectorTest
{
	@Test
	public void pollsEveryFiveMsAndStaysInFastMode() throws InterruptedException
	{
		DongleStandIn.install();
		QuickOutput out = new QuickOutput();
		out.setAudioPlayer(new AudioPlayer());
		QuickDetector detector = new QuickDetector(out, new SignalParams());
		detector.disableSampling();
		assertEquals(5, out.pollInterval);
		detector.start();
		// Waits up to 100 × 100 ms for the first frame, so startup time stays out of the count
		// below.
		for (int i = 0; i < 100 && DongleStandIn.frames().isEmpty(); i++)
		{
			Thread.sleep(100);
		}
		int before = DongleStandIn.frames().size();
		Thread.sleep(500);
		int streamed = DongleStandIn.frames().size() - before;
		detector.halt();
		// The join is bounded, so a detector that ignores halt can't hang the test.
		detector.join(3000);
		assertEquals(5, out.pollInterval);
		assertTrue(detector.fastMode);
		// At 5 ms that is about 100 frames; the 80 ms interval would give 6.
		assertTrue("frames in 500 ms: " + streamed, streamed > 20);
	}
}
