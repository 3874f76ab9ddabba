/*
 * Listens through the microphone for a returning audio pattern and, once it is found, keeps
 * emitting on the output. run first tunes the pulse limits by device model. It then calls bootUp,
 * which starts a RecorderRunnable thread that records and calls detectPattern while this thread
 * plays up to five cycles. On a match the recorder thread sets detected and clears searching. Only
 * after detection does run loop, emitting params in fastMode or toneData otherwise. The fields
 * recorder, recordReady, detected, searching, bootupTries and running are shared by the two
 * threads.
 */
package com.midavan.robovation.icontroller;

import android.media.AudioRecord;

public class RecordDetector extends SignalThread
{
	AudioRecord recorder;
	Thread recordThread;
	/**
	 * Pulse width in samples that a pulse must exceed to count, so with 5 the narrowest kept pulse
	 * is 6 samples.
	 */
	protected int minPickWidth;
	int[] recentPicks;
	protected int pickStart;
	protected int pickCount;
	protected int pickState;
	protected int sampleRate;
	short[] readBuffer;
	int bootupTries;
	/**
	 * Fraction of the buffer's peak used as the pulse level; 0.6 on a peak of 10000 gives 6000.
	 */
	private float threshold;
	int[] pickBuffer;
	boolean fastMode;
	boolean detected;
	int[] toneData;
	boolean searching;
	volatile boolean recordReady;
	
	public RecordDetector(SignalOutput so, SignalParams p)
	{
		super(so, p);
		this.minPickWidth = 5;
		this.pickCount = 0;
		this.pickStart = 0;
		this.recentPicks = new int[9];
		this.pickBuffer = new int[7];
		this.pickState = 0;
		this.sampleRate = 44100;
		this.readBuffer = new short[this.sampleRate];
		this.bootupTries = 0;
		this.threshold = 0.6F;
		this.fastMode = false;
		this.detected = false;
		this.toneData = new int[] { 160 };
		this.searching = true;
		this.recordReady = false;
	}
	
	public final void setOutput(PlaybackOutput output)
	{
		this.output = output;
		for (int i = 0; i < 25; i++) {
			output.emit(this.toneData, 1);
		}
	}
	
	public void enableSampling()
	{
		this.output.pollInterval = 80;
		this.fastMode = true;
	}
	
	/**
	 * pollInterval is the sleep in milliseconds between emits in run, so slow mode polls every 250
	 * ms on Nexus 7 and every 800 ms elsewhere.
	 */
	public void disableSampling()
	{
		if (this.output.deviceModel.indexOf("Nexus 7")!=-1){
			
			this.output.pollInterval = 250;
		}else{
			this.output.pollInterval = 800;
		}
		this.fastMode = false;
	}
	
	/**
	 * Starts recording first and waits, with no timeout, until the recorder reports ready or the
	 * thread is halted (an interrupt halts it). Then it plays up to five cycles one second apart
	 * and stops early once detected. Nexus 7 counts as detected after its first cycle without any
	 * check.
	 */
	public void bootUp()
	{
		this.recordThread = new Thread(new RecorderRunnable(this));
		this.recordThread.start();
		while (!this.recordReady && this.running)
		{
			try
			{
				Thread.sleep(100L);
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
				halt();
			}
		}
		((PlaybackOutput)this.output).begin();
		for (int i = 0; i < 5 && this.running; i++)
		{
			this.output.playCycle();
			this.bootupTries += 1;
			try
			{
				Thread.sleep(1000L);
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
			// detected is set by the recorder thread, so a match found during the sleep above ends
			// the loop here.
			if (detected){
				break;
			}
			if (this.output.deviceModel.indexOf("Nexus 7")!=-1){
				this.detected = true;
				this.searching = false;
				break;
			}
		}
		// Release 4.0.4 skips this padding entirely; the four listed models get 200 more emits
		// after the first 25.
		if (!this.output.osRelease.startsWith("4.0.4")){
			for (int j = 0; j < 25; j++) {
				this.output.emit(this.toneData, 1);
			}
			if ((this.output.deviceModel.indexOf("GT-P3100")!=-1) || (this.output.deviceModel.indexOf("GT-I9300")!=-1)
					|| (this.output.deviceModel.indexOf("GT-N7100")!=-1) || (this.output.deviceModel.indexOf("HTC One X")!=-1)){
				for (int j = 0; j < 200; j++) {
					this.output.emit(this.toneData, 1);
				}
			}
		}
	}

	/**
	 * Reads up to seven one-second buffers and decodes seven bits from the gaps between pulse
	 * ends, separately for positive and negative pulses. It returns true if either mask, passed
	 * through PlaybackOutput.encode, equals the output's current value. It also stops reading when
	 * a read returns nothing or running is cleared.
	 */
	protected final boolean detectPattern()
	{
		int lastValidPickOutIndex1 = 0;
		int bitMask1 = 0;
		int bitCount1 = 0;
		
		int lastValidPickOutIndex2 = 0;
		int bitMask2 = 0;
		int bitCount2 = 0;
		
		int readCount = 0;
		int lastCount = 0;
		int recordStateCount = 0;
		
		for(;;){
			readCount = this.recorder.read(this.readBuffer, 0, this.sampleRate);
			if ((readCount <= 0) || (!running)){
				break;
			}
			recordStateCount += 1;
			
			short minColValue = 0;
			short maxColValue = 0;
			int i = 0;
			while (i < readCount)
			{
				if (this.readBuffer[i] > maxColValue) {
					maxColValue = this.readBuffer[i];
				} else if (this.readBuffer[i] < minColValue) {
					minColValue = this.readBuffer[i];
				}
				i += 1;
			}
			// Each bit is encoded by the distance between the ends of two wide enough pulses.
			if (maxColValue > 5000){
				
				// A pulse starts where a sample first rises above level1 and ends at the first
				// sample back at or below it.
				int level1 = (int)(maxColValue * threshold);
				int pickInIndex1 = 0;
				
				int i2 = 0;
				while (i2 < readCount)
				{
					if (this.readBuffer[i2] > level1){
						if (i2 > 0) {
							if (this.readBuffer[(i2 - 1)] <= level1){
								pickInIndex1 = i2;
							}
						}
					}else if (i2 > 0) {
						if (this.readBuffer[(i2 - 1)] > level1){
							int deltaPick = i2 - pickInIndex1;
							int deltaPickOut = i2 - lastValidPickOutIndex1;
							if (deltaPick > this.minPickWidth){
								
								if (lastValidPickOutIndex1 == 0)
								{
									lastValidPickOutIndex1 = i2;
								}
								else
								{
									// A negative gap means the previous end came from the last
									// read, so that read's length is added: an end at 43000 of
									// 44100 and a new end at 1500 give 1500-43000+44100 = 2600.
									if (deltaPickOut < 0)
									{
										deltaPickOut = i2 - lastValidPickOutIndex1 + lastCount;
									}
									// At 44100 Hz a gap of 1001 to 2099 samples (about 23 to 48
									// ms) is bit 0 and 2100 to 3099 is bit 1; any other gap drops
									// the bits so far and starts again from this pulse.
									if ((deltaPickOut > 1000) && (deltaPickOut < 2100))
									{
										// Bits fill from bit 0 upward and a 0 bit only advances
										// the count, so gaps of 2600, 1500 and 2600 give mask
										// 0b101.
										bitMask1 = 0 << bitCount1 | bitMask1;
										bitCount1 += 1;
									}
									else if ((deltaPickOut >= 2100) && (deltaPickOut < 3100))
									{
										bitMask1 = 1 << bitCount1 | bitMask1;
										bitCount1 += 1;
									}
									else
									{
										bitCount1 = 0;
										bitMask1 = 0;
									}
									if (bitCount1 >= 7)
									{
										break;
									}
									lastValidPickOutIndex1 = i2;
								}
							}
						}
					}
					i2 += 1;
				}
			}
			// Mirror of the positive scan for pulses below level2, which is negative: a minimum of
			// -10000 gives a level of -6000.
			if (minColValue < -5000)
			{
				int level2 = (int)(minColValue * this.threshold);
				int pickInIndex2 = 0;
				int i2 = 0;
				while (i2 < readCount)
				{
					if (this.readBuffer[i2] < level2)
					{
						if (i2 > 0) {
							if (this.readBuffer[(i2 - 1)] >= level2)
							{
								pickInIndex2 = i2;
							}
						}
					}
					else if (i2 > 0) {
						if (this.readBuffer[(i2 - 1)] < level2)
						{
							int deltaPick = i2 - pickInIndex2;
							int deltaPickOut = i2 - lastValidPickOutIndex2;
							if (deltaPick > this.minPickWidth)
							{
								if (lastValidPickOutIndex2 == 0)
								{
									lastValidPickOutIndex2 = i2;
								}
								else
								{
									if (deltaPickOut < 0)
									{
										deltaPickOut = i2 - lastValidPickOutIndex2 + lastCount;
									}
									if ((deltaPickOut > 1000) && (deltaPickOut < 2100))
									{
										bitMask2 = 0 << bitCount2 | bitMask2;
										bitCount2 += 1;
									}
									else if ((deltaPickOut >= 2100) && (deltaPickOut < 3100))
									{
										bitMask2 = 1 << bitCount2 | bitMask2;
										bitCount2 += 1;
									}
									else
									{
										bitCount2 = 0;
										bitMask2 = 0;
									}
									if (bitCount2 >= 7)
									{
										break;
									}
									lastValidPickOutIndex2 = i2;
								}
							}
						}
					}
					i2 += 1;
				}
			}

			// recordStateCount above 6 caps the search at seven reads.
			if ((bitCount1 >= 7) || (bitCount2 >= 7) || (recordStateCount > 6)) {
				break;
			}
			// Kept so the next read can correct gaps that cross the buffer boundary.
			lastCount = readCount;
		}
		int expected1 = PlaybackOutput.encode(bitMask1, 7);
		int expected2 = PlaybackOutput.encode(bitMask2, 7);
		return (((PlaybackOutput)this.output).currentValue() == expected1) ||
				(((PlaybackOutput)this.output).currentValue() == expected2);
	}
	
	
	public void run()
	{
		this.bootupTries = 0;
		// Only the first matching model check applies; GT-I9300, for example, gets threshold 0.2
		// and width 15, so a peak of 10000 sets the level at 2000.
		if ((output.deviceModel.indexOf("GT-P3100") != -1) ||
				(output.deviceModel.indexOf("GT-N7000") != -1 && (output.osRelease.startsWith("4.")))){
			this.minPickWidth = 35;
		}else if ((output.deviceModel.indexOf("GT-I9300") != -1) ||
				(output.deviceModel.indexOf("GT-N7100") != -1)){
			this.threshold = 0.2F;
			this.minPickWidth = 15;
		}
		else if ((output.deviceModel.indexOf("GT-I9100") != -1) && (output.osRelease.startsWith("4.0.4"))){
			this.threshold = 0.2F;
			this.minPickWidth = 35;
		}
		bootUp();
		// Without detection run returns here, and the thread ends without emitting params.
		if (detected){
			for (;;){
				if (!this.running) {
					break;
				}
				if (this.fastMode) {
					this.output.emit(this.params);
				} else {
					this.output.emit(this.toneData, 1);
				}
				try
				{
					sleep(this.output.pollInterval);
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
					break;
				}
			}
		}
	}
}
