/*
 * Plays fifty boot cycles against DongleStandIn. For each one it reads back the code heard, as a
 * detector would, passes it through encode and checks that the result equals currentValue.
 */
package com.midavan.robovation.icontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nordatra.rd2.stubs.DongleStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlaybackOutputTest
{
	/**
	 * Fills the mask the way detectPattern does: the first bit heard goes to bit 0.
	 */
	private static int echo(String heard)
	{
		int mask = 0;
		for (int i = 0; i < heard.length(); i++)
		{
			// For example, "110" gives mask 0b011, which is 3.
			mask |= (heard.charAt(i) - '0') << i;
		}
		return mask;
	}
	
	@Test
	public void encodeTurnsTheEchoOfABootCycleBackIntoCurrentValue()
	{
		DongleStandIn.install();
		PlaybackOutput out = new QuickOutput();
		out.setAudioPlayer(new AudioPlayer());
		for (int i = 0; i < 50; i++)
		{
			out.begin();
			out.playCycle();
			assertTrue(out.currentValue() >= 1 && out.currentValue() <= 127);
			// Entry i of codes is taken as the code heard from cycle i.
			assertEquals(out.currentValue(), PlaybackOutput.encode(echo(DongleStandIn.codes().get(i)), 7));
		}
	}
}
