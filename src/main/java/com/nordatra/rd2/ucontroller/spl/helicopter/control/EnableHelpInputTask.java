package com.nordatra.rd2.ucontroller.spl.helicopter.control;

import java.util.TimerTask;

/**
 * Allows user to exit help scene after some time has passed.
 */
final class EnableHelpInputTask extends TimerTask {
	final HelpScene helpScene;
	
	EnableHelpInputTask(HelpScene helpScene) {
		this.helpScene = helpScene;
	}
	
	/**
	 * Runs on the Timer's own thread, not on the thread delivering input.
	 */
	@Override
	public void run() {
		HelpScene.enableExit(helpScene);
	}
	
}
