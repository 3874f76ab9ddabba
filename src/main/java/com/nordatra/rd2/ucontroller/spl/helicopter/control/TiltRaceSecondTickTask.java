/*
 * Keeps a four-digit timer on TiltRaceScreen: frameCounterA counts seconds 0..59, frameCounterB
 * counts 0..9 and frameCounterC counts 0..5. The left, mid, right and far digit rows each keep one
 * shown sprite in their FirstDigit field. Each change hides that sprite, shows its replacement and
 * stores it in the field.
 */
package com.nordatra.rd2.ucontroller.spl.helicopter.control;

import java.util.TimerTask;

public final class TiltRaceSecondTickTask extends TimerTask {
	final TiltRaceScreen owner;
	public TiltRaceSecondTickTask (TiltRaceScreen pGame) {
		owner			=	pGame;
	}
	/**
	 * Each run steps frameCounterA through 0..59 into the left (units) and mid (tens) digits. Its
	 * wrap to 0 advances frameCounterB 0..9 on the right digit, and that wrap advances
	 * frameCounterC 0..5 on the far digit.
	 */
	@Override
	public final void run(){
		owner.frameCounterA++;
		if(owner.frameCounterA > 59){
			owner.frameCounterA = 0;
		}
		
		owner.leftTimerFirstDigit.hide();
		// Indices reach 9 here and 5 for the mid and far rows, so those lists need at least 10 and
		// 6 entries.
		owner.leftTimerDigits.get((int)(owner.frameCounterA%10)).show();
		owner.leftTimerFirstDigit = owner.leftTimerDigits.get((int)(owner.frameCounterA%10));
		
		// The mid digit changes only on a units wrap. For example, frameCounterA 20 shows
		// midTimerDigits index 2.
		if((int)(owner.frameCounterA%10) == 0) {
			owner.midTimerFirstDigit.hide();
			owner.midTimerDigits.get((int)(owner.frameCounterA/10)).show();
			owner.midTimerFirstDigit = owner.midTimerDigits.get((int)(owner.frameCounterA/10));
		
			if(owner.frameCounterA == 0){
				owner.frameCounterB++;
				if(owner.frameCounterB >= 10){
					owner.frameCounterB = 0;
					owner.frameCounterC++;
					// From counters 59, 9 and 5, one run resets all three to 0.
					if(owner.frameCounterC>=6){
						owner.frameCounterB = 0;
						owner.frameCounterC = 0;
					}
					owner.farTimerFirstDigit.hide();
					owner.farTimerDigits.get(owner.frameCounterC).show();
					owner.farTimerFirstDigit = owner.farTimerDigits.get(owner.frameCounterC);
				}
				
				owner.rightTimerFirstDigit.hide();
				owner.rightTimerDigits.get(owner.frameCounterB).show();
				owner.rightTimerFirstDigit = owner.rightTimerDigits.get(owner.frameCounterB);
			}//frameCounterA reload
		}//sec reload
	}
}
