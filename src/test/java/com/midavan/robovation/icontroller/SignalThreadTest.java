/*
 * Runs SignalThread on the test thread against an output that only logs its calls, so each boot
 * flag setting maps to a fixed call string.
 */
package com.midavan.robovation.icontroller;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Logs the calls SignalThread makes: [lr] for setChannels, C for a boot cycle, E for the first
 * emit of params, which also halts the thread.
 */
@RunWith(RobolectricTestRunner.class)
public class SignalThreadTest
{
	static final class LogOutput extends SignalOutput
	{
		final StringBuilder log = new StringBuilder();
		SignalThread thread;
		
		@Override
		public void emit(SignalParams p)
		{
			this.log.append('E');
			this.thread.halt();
		}
		
		@Override
		public void emit(int[] tones, int count)
		{
		}
		
		@Override
		public void setChannels(int left, int right)
		{
			this.log.append("[" + left + right + "]");
		}
		
		@Override
		public void playCycle()
		{
			this.log.append('C');
		}
	}
	
	private static String run(boolean enabled, int pattern)
	{
		SignalOutput.bootupEnabled = enabled;
		SignalOutput.bootupPattern = pattern;
		LogOutput out = new LogOutput();
		out.thread = new SignalThread(out, new SignalParams());
		// run is called directly, not start, so the log is complete when it returns. The halt in
		// emit is what makes it return.
		out.thread.run();
		return out.log.toString();
	}
	
	@After
	public void restore()
	{
		SignalOutput.bootupEnabled = false;
		SignalOutput.bootupPattern = 0;
	}
	
	@Test
	public void bootPatternsSwitchTheSides()
	{
		// Disabled gives five cycles and no side change. Pattern 0 plays six cycles with both
		// sides. Patterns 1 and 2 switch to left or right only after three cycles. Pattern 3 gives
		// two cycles each of left, right and both.
		assertEquals("CCCCCE", run(false, 1));
		assertEquals("[11]CCCCCCE", run(true, 0));
		assertEquals("[11]CCC[10]CCCE", run(true, 1));
		assertEquals("[11]CCC[01]CCCE", run(true, 2));
		assertEquals("[11][10]C[10]C[01]C[01]C[11]C[11]CE", run(true, 3));
	}
}
