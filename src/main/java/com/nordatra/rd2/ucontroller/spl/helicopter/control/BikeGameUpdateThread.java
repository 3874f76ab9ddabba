/*
 * Calls updateGame on the screen about every 80 ms until running is cleared or the thread is
 * interrupted. Clearing running takes effect only after the sleep in progress.
 */
package com.nordatra.rd2.ucontroller.spl.helicopter.control;

public final class BikeGameUpdateThread extends Thread {
	private BikeGameScreen target;
	protected boolean running = true;

	public BikeGameUpdateThread(BikeGameScreen pSurface) {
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
