/*
 * Public, mutable settings that SignalThread and RecordDetector pass to output.emit on each poll;
 * the fields are read and written directly.
 */
package com.midavan.robovation.icontroller;

public final class SignalParams
{
	public float baseX;
	public float baseY;
	public float scaleX;
	public float scaleY;
	public float speed;
	public float offsetX;
	public float offsetY;
	
	public int widthA;
	public int widthB;
	
	public int widthC;
	public int widthD;
	
	public int widthE;
	public int widthF;
	
	public boolean reversed;
	public boolean locked;
	public boolean stopped;
	public boolean reset;
	
	public Channel channel;
	public boolean paused = false;
	/**
	 * paused and enabledA to enabledD are set by field initializers, so they hold false and true
	 * under both constructors.
	 */
	public boolean enabledA = true;
	public boolean enabledB = true;
	public boolean enabledC = true;
	public boolean enabledD = true;
	
	public boolean invertA;
	public boolean invertB;
	
	public boolean activeA;
	public boolean activeB;
	
	public boolean smoothing;
	
	public int lightState;
	public boolean demoMode;
	
	public SignalParams()
	{
		this.widthA = 0;
		this.widthB = 0;
		this.widthC = 0;
		this.widthD = 0;
		this.scaleX = 0.0F;
		this.scaleY = 0.0F;
		this.offsetX = 0.0F;
		this.offsetY = 0.0F;
		this.baseX = 0.0F;
		this.baseY = 0.0F;
		this.speed = 0.0F;
		this.invertA = false;
		this.invertB = false;
		this.activeA = false;
		this.activeB = false;
		this.smoothing = false;

		this.locked = false;
		this.reset = false;
		// The explicit zeros above match Java defaults; channel is the one field set here that the
		// other constructor leaves null.
		this.channel = Channel.CHANNEL_A;
	}
	
	/**
	 * speedX is stored in baseY and speedY in scaleY; baseX, the widths and the remaining flags
	 * keep their Java defaults.
	 */
	public SignalParams(float speed, float scaleX, float offsetX, float offsetY, float speedX,float speedY)
	{
		this.offsetY = offsetY;
		this.offsetX = offsetX;
		this.speed = speed;
		this.baseY = speedX;
		this.scaleY = speedY;
		this.scaleX = scaleX;
	}
	
	/**
	 * Copies offsets, speed, baseY and both scales from p. baseX, widths, flags and channel are
	 * not copied, and p is left as it was.
	 */
	public final void copyFrom(SignalParams p)
	{
		this.offsetY = p.offsetY;
		this.offsetX = p.offsetX;
		this.speed = p.speed;
		this.baseY = p.baseY;
		this.scaleY = p.scaleY;
		this.scaleX = p.scaleX;
	}
}
