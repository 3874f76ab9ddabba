/*
 * TimerTask that sets its RecordingScene's exitAllowed to true when the Timer fires.
 */
package com.nordatra.rd2.ucontroller.game;

import java.util.TimerTask;

final class ExitEnableTask extends TimerTask 
{
	final RecordingScene owner;
	
	ExitEnableTask(RecordingScene owner)
	{
		this.owner = owner;
	}

	@Override
	public final void run() 
	{
		this.owner.exitAllowed = true;
	}
}
