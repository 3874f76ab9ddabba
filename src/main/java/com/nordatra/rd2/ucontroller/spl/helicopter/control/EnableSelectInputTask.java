package com.nordatra.rd2.ucontroller.spl.helicopter.control;

import java.util.TimerTask;

/**
 * Allows user to leave the select scene after some time has passed.
 */
final class EnableSelectInputTask extends TimerTask {
	final SelectScene selectScene;
	
	EnableSelectInputTask(SelectScene selectScene) {
		this.selectScene = selectScene;
	}
	
	/**
	 * Runs on the Timer's own thread, not on the thread delivering input.
	 */
	@Override
	public void run() {
		SelectScene.enableExit(selectScene);
	}
	
}
