/*
 * Timer task that calls releaseControls on its HelicopterControlScreen when it fires.
 */
package com.nordatra.rd2.ucontroller.spl.helicopter.control;

import java.util.TimerTask;

final class ReleaseTask extends TimerTask {
	final HelicopterControlScreen outer;

	ReleaseTask (HelicopterControlScreen pParent) {
		outer = pParent;
	}

	@Override
	public final void run (){
		outer.releaseControls();
	}
}
