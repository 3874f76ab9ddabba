/*
 * Advances a minutes and seconds clock kept in BikeGameScreen's fields and swaps which digit
 * sprite shows in each of four columns. Each column keeps one shown sprite in its
 * activeDigitColumn field. A change always hides that sprite, shows the new one and stores it in
 * the field.
 */
package com.nordatra.rd2.ucontroller.spl.helicopter.control;

import java.util.TimerTask;

public final class BikeGameSecondTickTask extends TimerTask {
	final BikeGameScreen owner;
	public BikeGameSecondTickTask (BikeGameScreen pGame) {
		owner			=	pGame;
	}
	/**
	 * Each run steps seconds through 0..59 into columns 1 (units) and 2 (tens). Its wrap to
	 * 0 advances minutes 0..9 in column 3, and that wrap advances tenMinutes 0..5 in column 4.
	 */
	@Override
	public final void run(){
		owner.seconds++;
		if(owner.seconds > 59){
			owner.seconds = 0;
		}
		
		owner.activeDigitColumn1.hide();
		owner.digitColumn1.get((int)(owner.seconds%10)).show();
		owner.activeDigitColumn1 = owner.digitColumn1.get((int)(owner.seconds%10));
		
		// The tens digit changes only when the units wrap. For example, seconds 30 shows
		// digitColumn2 index 3.
		if((int)(owner.seconds%10) == 0) {
			owner.activeDigitColumn2.hide();
			owner.digitColumn2.get((int)(owner.seconds/10)).show();
			owner.activeDigitColumn2 = owner.digitColumn2.get((int)(owner.seconds/10));
		
			if(owner.seconds == 0){
				owner.minutes++;
				// When minutes goes from 9 to 10, it returns to 0 and tenMinutes moves up one.
				if(owner.minutes >= 10){
					owner.minutes = 0;
					owner.tenMinutes++;
					// From 59:59, one run gives seconds 0, minutes 10 and then 0, and tenMinutes 6
					// and then 0, so the clock shows 00:00.
					if(owner.tenMinutes>=6){
						owner.minutes = 0;
						owner.tenMinutes = 0;
					}
										
					owner.activeDigitColumn4.hide();
					owner.digitColumn4.get(owner.tenMinutes).show();
					owner.activeDigitColumn4 = owner.digitColumn4.get(owner.tenMinutes);
				}
				
				owner.activeDigitColumn3.hide();
				owner.digitColumn3.get(owner.minutes).show();
				owner.activeDigitColumn3 = owner.digitColumn3.get(owner.minutes);
				
								
			}
		}//sec reload
	}
}
