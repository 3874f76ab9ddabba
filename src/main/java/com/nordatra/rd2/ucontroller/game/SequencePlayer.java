/*
 * Thread that replays a recorded list of TimedSteps, calling RecordingScene.replayNext once for
 * each step after the first and then sleeping that step's delay.
 */
package com.nordatra.rd2.ucontroller.game;

import java.util.ArrayList;

public final class SequencePlayer extends Thread {
	
	int index = 0;
	
	ArrayList steps;
	
	RecordingScene listener;
	
	volatile boolean stopped;

	public SequencePlayer(ArrayList sequence, RecordingScene listener) {
		this.steps = sequence;
		stopped = false;
		this.listener = listener;
	}

	public final void cancel() {
		stopped = true;
	}

	@Override
	public final void run() {
		// Starts at index 1, so with 3 steps there are two replayNext calls, followed by the
		// delays of steps 1 and 2.
		for(int t = 1; t < steps.size(); t++) {
			TimedStep s = (TimedStep) steps.get(t);
			listener.replayNext();
			// Checked only after replayNext, so a cancel during a sleep still lets one more step
			// fire.
			if(stopped) {
				break;
			}
			try {
				sleep(s.delay);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	
}
