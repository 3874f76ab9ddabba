/*
 * Dialog button listener that closes the GameMain activity, whichever button was clicked.
 */
package com.nordatra.rd2.ucontroller.spl;

import android.content.DialogInterface;

final class ExitClickListener implements DialogInterface.OnClickListener {

	final GameMain main;
	
	ExitClickListener(GameMain main) {
		this.main = main;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		main.finish();
	}	
	
}
