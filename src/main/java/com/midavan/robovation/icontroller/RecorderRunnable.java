/*
 * Runs the recording side of a RecordDetector on its own thread. It creates the owner's
 * AudioRecord, waits for state 1, starts recording and calls detectPattern in a loop.
 */
package com.midavan.robovation.icontroller;

import android.media.AudioRecord;

final class RecorderRunnable implements Runnable
{
	final RecordDetector owner;
	
	RecorderRunnable(RecordDetector d)
	{
		this.owner = d;
	}
	
	@Override
	public final void run()
	{
		this.owner.recorder = new AudioRecord(1, 44100, 16, 2, this.owner.sampleRate);
		try
		{
			Thread.sleep(500L);
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}
		// wait until the recorder is initialized
		while (this.owner.recorder.getState() != 1)
		{
		}

		this.owner.recorder.startRecording();
		while ((this.owner.searching) && (this.owner.running))
		{
			// recordReady is refreshed on each pass, which releases the wait at the start of
			// bootUp.
			boolean ready = this.owner.recorder.getState() == 1;
			this.owner.recordReady = ready;
			if (!ready) {
				continue;
			}
			if (this.owner.detectPattern()) {
				this.owner.detected = true;
				this.owner.searching = false;
				break;
			}
			// With no match, the search ends once bootUp has played five cycles, and the recorder
			// is then stopped and released.
			if (this.owner.bootupTries >= 5) {
				break;
			}
		}
		this.owner.recorder.stop();
		this.owner.recorder.release();
	}
}
