/*
 * Timer job that hides its TimedTrigger, which cancels the timer and sends the scene back.
 */
package com.nordatra.rd2.ucontroller.shapes;

import java.util.TimerTask;

final class TriggerTask extends TimerTask	 {
	final TimedTrigger owner;

	TriggerTask(TimedTrigger owner) {
		this.owner = owner;

	}

	@Override
	public final void run() {
		owner.hide();
	}	
}
