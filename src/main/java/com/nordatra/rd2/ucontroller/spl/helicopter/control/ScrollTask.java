/*
 * Timer task that positions two sticks on HelicopterControlScreen, reading and writing that
 * screen's fields directly. The alternate left stick takes leftStick's X and moves to just below
 * the tilt range. The right stick moves to (stickOffsetX, 0.1). Each stick keeps its own Z.
 */
package com.nordatra.rd2.ucontroller.spl.helicopter.control;

import java.util.TimerTask;

final class ScrollTask extends TimerTask {
	final HelicopterControlScreen outer;
	ScrollTask(HelicopterControlScreen pParent){
		outer = pParent;
	}
	
	@Override
	public final void run(){
		// Y is -(maxTilt + 0.2f); for example, maxTilt 1.0 puts the stick at -1.2.
		outer.leftStickAlt.setPosition(
				outer.leftStick.getPosX(),
				-(outer.maxTilt + 0.2f),
				outer.leftStickAlt.getPosZ());
		outer.rightStick.setPosition(
				outer.stickOffsetX,
				0.1f,
				outer.rightStick.getPosZ());
	}
}
