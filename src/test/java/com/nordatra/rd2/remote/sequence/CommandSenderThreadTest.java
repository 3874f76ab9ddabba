/*
 * Runs CommandSenderThread on a shared target and watches offsetX, which the commands set to 1, 2,
 * and so on. This checks the order of the commands, how long each is held and how a stop ends the
 * sequence.
 */
package com.nordatra.rd2.remote.sequence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.midavan.robovation.icontroller.SignalParams;

import java.util.ArrayList;

import org.junit.Test;

public class CommandSenderThreadTest
{
	/**
	 * Commands that set offsetX to 1, 2, ... and hold it for delayMs each.
	 */
	private static ArrayList commands(int count, int delayMs)
	{
		ArrayList list = new ArrayList();
		for (int i = 1; i <= count; i++)
		{
			list.add(new TimedCommand(delayMs, new SignalParams(0, 0, i, 0, 0, 0)));
		}
		return list;
	}
	
	@Test
	public void sendsEachCommandInOrderForItsDelay() throws InterruptedException
	{
		SignalParams target = new SignalParams();
		CommandSenderThread sender = new CommandSenderThread(target, commands(4, 150));
		long start = System.currentTimeMillis();
		sender.start();
		StringBuilder seen = new StringBuilder();
		float last = 0;
		// Polls every 5 ms, far shorter than each 150 ms hold, so no value is missed.
		while (sender.isAlive())
		{
			if (target.offsetX != last)
			{
				last = target.offsetX;
				seen.append((int)last);
			}
			Thread.sleep(5);
		}
		assertEquals("1234", seen.toString());
		// Four holds of 150 ms each take at least 600 ms.
		assertTrue(System.currentTimeMillis() - start >= 600);
	}
	
	@Test
	public void aStopEndsTheSequenceAfterTheCurrentHold() throws InterruptedException
	{
		SignalParams target = new SignalParams();
		CommandSenderThread sender = new CommandSenderThread(target, commands(3, 300));
		sender.start();
		Thread.sleep(100);
		// The stop lands about 100 ms into the first 300 ms hold. The thread ends after that hold,
		// so offsetX stays 1.
		sender.stopRequested = true;
		sender.join(1000);
		assertFalse(sender.isAlive());
		assertEquals(1.0F, target.offsetX, 0);
	}
}
