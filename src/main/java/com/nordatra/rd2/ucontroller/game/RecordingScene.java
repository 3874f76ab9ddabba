package com.nordatra.rd2.ucontroller.game;

import android.content.Context;

import com.nordatra.rd2.ucontroller.graphics.SceneRenderer;
import com.nordatra.rd2.ucontroller.graphics.Sprite;
import com.nordatra.rd2.ucontroller.graphics.SpriteGroup;
import com.nordatra.rd2.ucontroller.graphics.TouchEvent;

import java.util.ArrayList;
import java.util.Timer;

/**
 * A scene that supports replays by capturing input events
 */
public abstract class RecordingScene extends Sprite
{
	/**
	 * Plays events back with their recorded delays. Cancelled when a new recording starts.
	 */
	private SequencePlayer replayThread;

	public boolean exitAllowed = false;

	/**
	 * One delay per recorded step, in step order.
	 */
	private ArrayList<TimedStep> steps = new ArrayList<TimedStep>();
	private ActionSequence recording;
	protected int eventIndex = 0;

	protected GameBase game;

	/** Runs this scene's delayed tasks, all on one daemon thread. */
	protected final Timer timer = new Timer(true);

	public RecordingScene(SpriteGroup parent, SceneRenderer renderer, Context context, GameBase game)
	{
		super(parent, renderer, context, null, 0, 0, 0);

		this.game = game;
	}

	public static boolean canReplay()
	{
		// Always false.
		return false;
	}

	/**
	 * Stores an input event together with the time since the previous one */
	protected final void recordInput(boolean active, TouchEvent event, int x, int y)
	{
		// Only MOVE, MOVE_DONE, GMOVE and TAP are recorded. Other events, and calls with active
		// false, are dropped. startRecording must have run first.
		if(active)
		{
			switch(inputOrdinalMap()[event.ordinal()])
			{
			case 5:
			case 6:
			case 10:
			case 7:
				final long currentTime = System.currentTimeMillis();
				// Delay since the previous recorded step or since startRecording. Steps 120 ms
				// apart store 120.
				final long diff = currentTime - this.recording.timestamp;


				// step counts the recorded steps, so adding at that index appends and keeps all
				// four lists aligned.
				this.steps.add(recording.step, new TimedStep(diff));

				this.recording.timestamp = System.currentTimeMillis();
				this.recording.touches.add(recording.step, event);
				this.recording.xValues.add(recording.step, x);
				this.recording.yValues.add(recording.step, y);
				
				this.recording.step++;
				break;

			default:
				break;
			}
		}
	}

	private static int[] inputOrdinals;

	/**
	 * Same scheme as AnchoredSprite.positionMap: a fixed code per TouchEvent, and 0 for a constant
	 * missing at run time.
	 */
	private static int[] inputOrdinalMap()
	{
	    int[] ordinals = inputOrdinals;

	    if(ordinals == null)
	    {
		ordinals = new int[TouchEvent.values().length]; 
		try { ordinals[TouchEvent.SCROLL_UP.   ordinal()] =  1; } catch (NoSuchFieldError e) {}
		try { ordinals[TouchEvent.SCROLL_DOWN. ordinal()] =  2; } catch (NoSuchFieldError e) {}
		try { ordinals[TouchEvent.SCROLL_RIGHT.ordinal()] =  3; } catch (NoSuchFieldError e) {}
		try { ordinals[TouchEvent.SCROLL_LEFT. ordinal()] =  4; } catch (NoSuchFieldError e) {}	    
		try { ordinals[TouchEvent.MOVE.         ordinal()] = 5; } catch (NoSuchFieldError e) {}
		try { ordinals[TouchEvent.MOVE_DONE.    ordinal()] = 6; } catch (NoSuchFieldError e) {}
		try { ordinals[TouchEvent.TAP.          ordinal()] = 7; } catch (NoSuchFieldError e) {}
		try { ordinals[TouchEvent.STOP_SFX.     ordinal()] = 8; } catch (NoSuchFieldError e) {}
		try { ordinals[TouchEvent.START_SFX.    ordinal()] = 9; } catch (NoSuchFieldError e) {}

		try { ordinals[TouchEvent.GMOVE.        ordinal()] = 10;} catch (NoSuchFieldError e) {}
		try { ordinals[TouchEvent.LONG_TAP.     ordinal()] = 11;} catch (NoSuchFieldError e) {}

		inputOrdinals = ordinals;
	    }
	    return ordinals;
	}

	/**
	 * Handles one input event
	 */
	public abstract boolean onInput(TouchEvent input, int x, int y);

	/**
	 * Forwards the back action to the parent scene */
	public void onBack()
	{
		((GameBase)this.parent).advanceState();
	}

	protected final void scheduleBack()
	{
		// onBack runs 500 ms later on the scene's Timer thread, not the UI thread.
		timer.schedule(new BackTimerTask(this), 500L);
	}

	public void scheduleExit()
	{	
		// exitAllowed turns true 3 seconds after the call.
		timer.schedule(new ExitEnableTask(this), 3000L);
	}

	public abstract void pauseGame();

	public abstract void stopGame();

	// replay

	/** Initializes structures*/
	protected final void startRecording()
	{
		// Cancels any replay before the lists it reads are cleared.
		if(this.replayThread != null)
		{
			this.replayThread.cancel();
		}
		this.recording = new ActionSequence();
		this.recording.step = 0;
		this.recording.xValues.clear();
		this.recording.yValues.clear();
		this.steps.clear();
		this.recording.timestamp = System.currentTimeMillis();
	}

	/** Processes 1 step */
	protected void replayNext()
	{
		// The three lists must hold an entry at step. Each call consumes one step.
		this.onInput((TouchEvent) this.recording.touches.get(recording.step), 
				((Integer) this.recording.xValues.get(recording.step)).intValue(), 
				((Integer) this.recording.yValues.get(recording.step)).intValue());
		
		this.recording.step++;
	}

	protected final void startReplay()
	{
		// Rewinds to the first step and needs an existing recording.
		this.recording.step = 0;
		this.replayThread = new SequencePlayer(this.steps, this);

		this.replayThread.start();
	}

	protected final boolean hasRecording()
	{
		// True only with more than 10 recorded steps, so 11 or more.
		return this.recording != null && this.recording.xValues.size() > 10;
	}

	protected final void stopReplay()
	{
		// Needs startReplay to have run first, or replayThread is null.
		this.replayThread.cancel();
	}

	protected final boolean isReplayDone()
	{		
		// Done once step reaches the last index: with 12 steps, at step 11.
		return recording.step >= recording.xValues.size()-1 ;
	}
}
