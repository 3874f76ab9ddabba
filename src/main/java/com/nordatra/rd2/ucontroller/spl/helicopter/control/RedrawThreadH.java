package com.nordatra.rd2.ucontroller.spl.helicopter.control;

public final class RedrawThreadH extends Thread {
	private BikeGameScreen target;
	protected boolean running = true;

	public RedrawThreadH(BikeGameScreen pSurface) {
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
