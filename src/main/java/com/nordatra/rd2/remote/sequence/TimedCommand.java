/*
 * Pairs params with how long CommandSenderThread holds them. Both fields are final and
 * package-visible, and that thread reads them directly.
 */
package com.nordatra.rd2.remote.sequence;

import com.midavan.robovation.icontroller.SignalParams;

/**
 * One step of a sequence: params held for delayMs.
 */
public final class TimedCommand
{
	final int delayMs;
	
	final SignalParams params;
	
	public TimedCommand(int delayMs, SignalParams params)
	{
		this.delayMs = delayMs;
		this.params = params;
	}
}
