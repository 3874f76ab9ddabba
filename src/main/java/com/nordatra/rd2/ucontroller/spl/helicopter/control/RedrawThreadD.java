package com.nordatra.rd2.ucontroller.spl.helicopter.control;

public final class RedrawThreadD extends Thread {
	private HelicopterLevel target;
	protected boolean running = true;

	public RedrawThreadD(HelicopterLevel pSurface) {
		target = pSurface;
	}

	/**
	 * Calls inputOrdinalMap on the level every 80 ms; an interrupt ends the loop.
	 */
	@Override
	public final void run() {
		while (running) {
			target.inputOrdinalMap();
			try {
				sleep((long)80);
			} catch (InterruptedException e) {
				e.printStackTrace();
				break;
			}
		}
	}
}
