/*
 * Base scene holder that keeps the current RecordingScene in `state` and forwards drawing, input,
 * replay checks and exit scheduling to it. It also owns two MediaPlayers: a looping one used by
 * playSound and a one-shot one used by playMusic, which touch events can start or stop. The
 * constructor registers a HeadsetReceiver for headset-plug and Bluetooth ACL broadcasts, and that
 * receiver calls back into onHeadsetIn and onHeadsetOut. pause and resume stop or restore audio
 * and the GameController detector.
 */
package com.nordatra.rd2.ucontroller.game;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.media.MediaPlayer;

import com.nordatra.rd2.ucontroller.graphics.SceneRenderer;
import com.nordatra.rd2.ucontroller.graphics.SpriteGroup;
import com.nordatra.rd2.ucontroller.graphics.TouchEvent;

import java.io.IOException;

import javax.microedition.khronos.opengles.GL10;

public abstract class GameBase extends SpriteGroup {

	/**
	 * Static, so every instance shares it; pause sets it and resume clears it.
	 */
	protected static boolean paused = false;
	
	/**
	 * Current scene; a subclass must set it before drawFrame, onInput, update or isReady run,
	 * since they call it without a null check.
	 */
	protected RecordingScene state;
	
	private MediaPlayer loopPlayer;
	private MediaPlayer tapPlayer;
	
	protected Context context;
	
	boolean headsetOut = false;
	protected boolean headsetPlugged = false;
	
	int currentSound = 0;
	
	public SceneRenderer renderer;
	
	protected AbstractMain main;
	
	BroadcastReceiver receiver;
	
	IntentFilter filter;
	
	private int tapResId = 0;
	
	public int pending = 0;
	
	public GameBase(AbstractMain main, SceneRenderer r, Context c) {
		this.context = c;
		this.renderer = r;
		this.main = main;
		this.receiver = new HeadsetReceiver(this);
		filter = new IntentFilter("android.intent.action.HEADSET_PLUG");
		filter.addAction("android.bluetooth.device.action.ACL_DISCONNECTED");
		filter.addAction("android.bluetooth.device.action.ACL_CONNECTED");
		main.registerReceiver(this.receiver, filter);
	}
	
	/**
	 * Stops the looping player only when a different resource is asked for, then always builds a
	 * fresh looping player. The old player is released only if the new one was created, and
	 * currentSound records resId even when creation returned null.
	 */
	public final void playSound(int resId) {
		if(currentSound != resId) {
			stopSound();
		}
		MediaPlayer player = MediaPlayer.create(context, resId);
		if(player != null) {
			if(loopPlayer != null) {
				loopPlayer.stop();
				loopPlayer.release();
			}			
			loopPlayer = player;
			loopPlayer.setLooping(true);
			loopPlayer.start();	
		}
		currentSound = resId;
	}
	
	public final void drawFrame(GL10 gl) {
		state.draw(gl);
	}
	
	/**
	 * STOP_SFX and START_SFX drive the playMusic player and report false; every other event goes
	 * to the current scene, whose result is returned.
	 */
	public final boolean onInput(TouchEvent event, int mx, int my) {
		boolean handled = false;
		switch(event) {
			case STOP_SFX:
				if(tapPlayer != null) {
					tapPlayer.stop();
					// A stopped player needs prepare() before START_SFX can start it again.
					try {
						tapPlayer.prepare();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				tapResId = 0;
				break;
			case START_SFX:
				if(tapPlayer != null) {
					tapPlayer.start();
				}
				break;
			default:
				handled = state.onInput(event, mx, my);
				break;			
		}
		return handled;
	}
	
	public abstract void advanceState();
	
	public final void playMusic(int resId) {
		// A player that is still playing is stopped and reset, and every old player is released
		// before the field is replaced.
		if(tapPlayer != null && tapPlayer.isPlaying()) {
			tapPlayer.stop();
			tapPlayer.reset();
		}
		if(tapPlayer != null) {
			tapPlayer.release();
		}
		tapResId = resId;
		tapPlayer = MediaPlayer.create(context, resId);
		if(tapPlayer != null) { 
			tapPlayer.start();
		}
	}
	
	public final void stopSound() {
		if(loopPlayer != null) {
			loopPlayer.stop();
		}
	}
	
	/** Stops the music, whether playSound looped it or playMusic started it. */
	public final void stopMusic() {
		stopSound();
		if(tapPlayer != null) {
			tapPlayer.stop();
		}
	}
	
	/** Closes a touch event once all its pointers were reported. */
	public final void afterTouch() {
		pending = 0;
	}
	
	public final void update() {
		state.scheduleExit();
	}

	public final boolean isReady() {
		return state.canReplay();
	}
	
	/**
	 * The detector is halted outright only when AbstractMain.linkUri is null; otherwise its
	 * sampling is only disabled.
	 */
	public final void pause() {
		state.stopGame();
		if(loopPlayer != null) {
			loopPlayer.stop();
		}
		if(tapPlayer != null) {
			tapPlayer.stop();
		}
		if(GameController.getInstance() != null) {
			GameController.getInstance().pauseThread();
			if(AbstractMain.linkUri == null) {
				GameController.getInstance().haltThread();
			}
		}
		paused = true;
	}
	
	/**
	 * With no linkUri the looping player is dropped, so playSound must create a new one; with a
	 * linkUri the player stopped by pause is prepared again and restarted.
	 */
	public final void resume() {
		if(loopPlayer != null) {
			if(AbstractMain.linkUri == null) {
				loopPlayer.stop();
				loopPlayer.release();
				// A released player must not be stopped or restarted later
				loopPlayer = null;
			} else {
				try {
					loopPlayer.prepare();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				loopPlayer.start();
			}
		}
		paused = false;
	}
	
	public abstract void onHeadsetIn();
	
	/**
	 * Default reaction to an unplugged headset: halt the detector thread if a controller exists.
	 */
	public void onHeadsetOut() {
		if(GameController.getInstance() != null) {
			GameController.haltThread();		
		}
	}
		
}
