package com.nordatra.rd2.ucontroller.spl.helicopter.control;

import java.util.TimerTask;

public final class SecondTickTaskH extends TimerTask {
	final BikeGameScreen owner;
	public SecondTickTaskH (BikeGameScreen pGame) {
		owner			=	pGame;
	}
	/**
	 * Each run steps resetCounterA through 0..59 into columns 1 (units) and 2 (tens). Its wrap to
	 * 0 advances bombsHit 0..9 in column 3, and that wrap advances resetCounterB 0..5 in column 4.
	 */
	@Override
	public final void run(){
		owner.resetCounterA++;
		if(owner.resetCounterA > 59){
			owner.resetCounterA = 0;
		}
		
		owner.activeDigitColumn1.hide();
		owner.digitColumn1.get((int)(owner.resetCounterA%10)).show();
		owner.activeDigitColumn1 = owner.digitColumn1.get((int)(owner.resetCounterA%10));
		
		if((int)(owner.resetCounterA%10) == 0) {
			owner.activeDigitColumn2.hide();
			owner.digitColumn2.get((int)(owner.resetCounterA/10)).show();
			owner.activeDigitColumn2 = owner.digitColumn2.get((int)(owner.resetCounterA/10));
		
			if(owner.resetCounterA == 0){
				owner.bombsHit++;
				// When bombsHit goes from 9 to 10, it returns to 0 and resetCounterB moves up one.
				if(owner.bombsHit >= 10){
					String pp0 = "min0=" + owner.resetCounterB;
					owner.bombsHit = 0;
					owner.resetCounterB++;
					if(owner.resetCounterB>=6){
						owner.bombsHit = 0;
						owner.resetCounterB = 0;
					}
										
					owner.activeDigitColumn4.hide();
					owner.digitColumn4.get(owner.resetCounterB).show();
					owner.activeDigitColumn4 = owner.digitColumn4.get(owner.resetCounterB);
				}
				
				owner.activeDigitColumn3.hide();
				owner.digitColumn3.get(owner.bombsHit).show();
				owner.activeDigitColumn3 = owner.digitColumn3.get(owner.bombsHit);
				
								
			}
		}//sec reload
	}
}
