/*
 * TimerTask that calls its RecordingScene's onBack on the Timer's thread when it fires.
 */
package com.nordatra.rd2.ucontroller.game;

import java.util.TimerTask;

final class BackTimerTask extends TimerTask 
{
	final RecordingScene owner;

	BackTimerTask(RecordingScene owner)
	{
		this.owner = owner;
	}

	@Override
	public final void run()
	{
		this.owner.onBack();
	}
}
