/*
 * Runs a sequence of timed params into one SignalParams from its own thread, so any other reader
 * of that target sees each step for as long as it is held. An empty list ends the run at once and
 * leaves the target untouched.
 */
package com.nordatra.rd2.remote.sequence;

import com.midavan.robovation.icontroller.SignalParams;

import java.util.ArrayList;

/**
 * Copies each TimedCommand into the target with copyFrom and holds it for its delay, in list
 * order. stopRequested is checked before each command: after a stop the hold in progress runs
 * out and no further command is copied.
 */
public final class CommandSenderThread extends Thread
{
	/**
	 * volatile, so a stop set from another thread is seen at the next loop check.
	 */
	public volatile boolean stopRequested;
	
	final SignalParams target;
	
	final ArrayList commands;
	
	public CommandSenderThread(SignalParams target, ArrayList commands)
	{
		this.target = target;
		this.commands = commands;
	}
	
	@Override
	public void run()
	{
		for (int i = 0; i < this.commands.size() && !this.stopRequested; i++)
		{
			TimedCommand command = (TimedCommand)this.commands.get(i);
			this.target.copyFrom(command.params);
			try
			{
				sleep(command.delayMs);
			}
			catch (InterruptedException e)
			{
				// An interrupt ends the run at once, and the target keeps the last params copied.
				break;
			}
		}
	}
}
