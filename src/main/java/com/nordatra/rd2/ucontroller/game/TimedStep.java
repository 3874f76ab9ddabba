/*
 * Delay in milliseconds that SequencePlayer sleeps after replaying this step.
 */
package com.nordatra.rd2.ucontroller.game;

public final class TimedStep {

	long delay;
	
	public TimedStep(long delay) {
		this.delay = delay;
	}
	
}
