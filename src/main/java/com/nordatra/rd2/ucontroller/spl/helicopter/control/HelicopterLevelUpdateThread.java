/*
 * Drives HelicopterLevel's game loop from its own thread, calling updateGame and then sleeping,
 * until the loop is stopped.
 */
package com.nordatra.rd2.ucontroller.spl.helicopter.control;

public final class HelicopterLevelUpdateThread extends Thread {
	private HelicopterLevel target;
	/**
	 * Clearing running ends the loop once the current sleep is over. An interrupt ends it at once.
	 */
	protected boolean running = true;

	public HelicopterLevelUpdateThread(HelicopterLevel pSurface) {
		target = pSurface;
	}

	/**
	 * Calls updateGame on the level every 80 ms; an interrupt ends the loop.
	 */
	@Override
	public final void run() {
		while (running) {
			target.updateGame();
			try {
				sleep((long)80);
			} catch (InterruptedException e) {
				e.printStackTrace();
				break;
			}
		}
	}
}
