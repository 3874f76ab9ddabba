/*
 * RecordDetector that emits every 5 ms and keeps that interval, because its sampling toggles
 * change only fastMode; bootUp ends with fastMode on.
 */
package com.midavan.robovation.icontroller;

public final class QuickDetector extends RecordDetector
{
	public QuickDetector(QuickOutput so, SignalParams p)
	{
		super(so, p);
		this.output.pollInterval = 5;
	}
	
	@Override
	public final void enableSampling()
	{
		this.fastMode = true;
	}
	
	@Override
	public final void disableSampling()
	{
		this.fastMode = false;
	}
	
	@Override
	public final void bootUp()
	{
		super.bootUp();
		this.fastMode = true;
	}
}
