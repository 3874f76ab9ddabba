/*
 * After a 300 ms pause, plays a startup run of output cycles, then emits params every pollInterval
 * ms until halt() clears running or a sleep is interrupted.
 */
package com.midavan.robovation.icontroller;

public class SignalThread extends Thread
{
	SignalParams params;
	
	SignalOutput output;
	
	protected volatile boolean running=true;
	
	long lastTime=0;
	
	public SignalThread(SignalOutput signalOut, SignalParams signalParams)
	{
		this.output = signalOut;
		this.params = signalParams;
	}
	
	public final void halt()
	{
		this.running = false;
	}
	
	
	public void run()
	{
		try
		{
			sleep(300L);
		}
		catch (InterruptedException e1)
		{
			e1.printStackTrace();
		}
		
		// When bootup is enabled, six cycles start on both channels. Pattern 1 switches to (1,0)
		// and pattern 2 to (0,1) from cycle 3, and pattern 3 plays (1,0), (0,1) and (1,1) for two
		// cycles each. When bootup is disabled, five cycles play with no channel change.
		if (SignalOutput.bootupEnabled){
			this.output.setChannels(1, 1);
			for (int i=0; i<6; i++){
				
				if(i==3){
					if(SignalOutput.bootupPattern==1) this.output.setChannels(1, 0);
					else if(SignalOutput.bootupPattern==2) this.output.setChannels(0, 1);
				}
				
				if(SignalOutput.bootupPattern==3){
					if(i<2){
						this.output.setChannels(1, 0);
					}else if(i<4&&i>1){
						this.output.setChannels(0, 1);
					}else if(i>3){
						this.output.setChannels(1, 1);
					}
				}
				
				
				this.output.playCycle();
			}
		}else{
			for (int i=0; i<5; i++)
			{
				this.output.playCycle();
			}
		}
		
		while (this.running)
		{
			
			this.output.emit(this.params);
			try
			{
				sleep((long)this.output.pollInterval);
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
				break;
			}
		}
	}
}
