package com.nordatra.rd2.ucontroller.spl.helicopter.control;

public final class RedrawThreadF extends Thread {
	private TiltRaceScreen target;
	protected boolean running = true;

	public RedrawThreadF(TiltRaceScreen pSurface) {
		target = pSurface;
	}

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
