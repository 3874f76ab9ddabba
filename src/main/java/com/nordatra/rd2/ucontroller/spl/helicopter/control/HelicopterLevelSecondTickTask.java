/*
 * Ticks a three-counter clock held in HelicopterLevel, where stateA drives rows A and B, stateB
 * drives row C and stateC drives row D. Each row has one shown sprite in its currentDigit field. A
 * change hides that sprite, shows the new one and stores it in the field.
 */
package com.nordatra.rd2.ucontroller.spl.helicopter.control;

import java.util.TimerTask;

public final class HelicopterLevelSecondTickTask extends TimerTask {
	final HelicopterLevel owner;
	public HelicopterLevelSecondTickTask (HelicopterLevel pGame) {
		owner			=	pGame;
	}
	/**
	 * Each run steps stateA through 0..59 and shows the matching units and tens digits. Its wrap
	 * to 0 advances stateB 0..9, and stateB's wrap advances stateC 0..5.
	 */
	@Override
	public final void run(){
		owner.stateA++;
		if(owner.stateA > 59){
			owner.stateA = 0;
		}
		
		owner.currentDigitA.hide();
		owner.timerRowA.get((int)(owner.stateA%10)).show();
		owner.currentDigitA = owner.timerRowA.get((int)(owner.stateA%10));
		
		// The tens sprite changes only when the units digit wraps, so stateA 40 shows timerRowB
		// index 4.
		if((int)(owner.stateA%10) == 0) {
			owner.currentDigitB.hide();
			owner.timerRowB.get((int)(owner.stateA/10)).show();
			owner.currentDigitB = owner.timerRowB.get((int)(owner.stateA/10));
		
			// stateA is 0 here only after a wrap from 59, so stateB advances once per 60 runs.
			if(owner.stateA == 0){
				owner.stateB++;
				if(owner.stateB >= 10){
					owner.stateB = 0;
					owner.stateC++;
					if(owner.stateC>=6){
						owner.stateB = 0;
						owner.stateC = 0;
					}
					// Row D is updated first and row C after it, so after stateB wraps, both rows
					// show their new values in one run. timerRowD needs 6 entries and timerRowC
					// needs 10.
					owner.currentDigitD.hide();
					owner.timerRowD.get(owner.stateC).show();
					owner.currentDigitD = owner.timerRowD.get(owner.stateC);
				}
				
				owner.currentDigitC.hide();
				owner.timerRowC.get(owner.stateB).show();
				owner.currentDigitC = owner.timerRowC.get(owner.stateB);
				
			}
		}//sec reload
	}
}
