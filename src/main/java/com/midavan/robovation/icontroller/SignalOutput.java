/*
 * Declares what a signal thread calls on its output and holds the settings a thread reads from it.
 * The boot flags are static, so setting them through one output changes them for all outputs.
 * pollInterval starts at 80 for each new output.
 */
package com.midavan.robovation.icontroller;

import android.os.Build;

/**
 * What the signal threads drive. The boot flags are shared by every output and read by
 * SignalThread before its boot cycles. deviceModel and osRelease are read once, when the output
 * is made.
 */
public abstract class SignalOutput
{
	public static boolean bootupEnabled = false;
	
	/**
	 * Read only when bootupEnabled is true. SignalThreadTest shows patterns 1, 2 and 3 switching
	 * sides during the boot cycles.
	 */
	public static int bootupPattern = 0;
	
	/**
	 * Milliseconds between two emits of the threads' loops.
	 */
	public int pollInterval;
	
	public String deviceModel;
	
	public String osRelease;
	
	public SignalOutput()
	{
		this.pollInterval = 80;
		this.deviceModel = Build.MODEL;
		this.osRelease = Build.VERSION.RELEASE;
	}
	
	public abstract void emit(SignalParams p);
	
	/**
	 * Plays the first count values of tones.
	 */
	public abstract void emit(int[] tones, int count);
	
	/**
	 * 1 lets that stereo side carry the pulses, 0 keeps it silent.
	 */
	public abstract void setChannels(int left, int right);
	
	/**
	 * Plays one boot cycle.
	 */
	public abstract void playCycle();
}
