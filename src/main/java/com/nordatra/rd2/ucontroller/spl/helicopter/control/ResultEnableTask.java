/*
 * Timer task that calls enableExit on its ResultScreen when it fires, ending the input lock.
 */
package com.nordatra.rd2.ucontroller.spl.helicopter.control;

import java.util.TimerTask;

final class ResultEnableTask extends TimerTask {
	final ResultScreen owner;

	ResultEnableTask(ResultScreen pGame){
		owner = pGame;
	}

	@Override
	public final void run(){
		owner.enableExit();
	}
}
