/*
 * Calls updateGame on TiltRaceScreen about every 80 ms until running is cleared or an interrupt
 * stops the sleep. The interrupt also prints the stack trace.
 */
package com.nordatra.rd2.ucontroller.spl.helicopter.control;

public final class TiltRaceUpdateThread extends Thread {
	private TiltRaceScreen target;
	protected boolean running = true;

	public TiltRaceUpdateThread(TiltRaceScreen pSurface) {
		target = pSurface;
	}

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
