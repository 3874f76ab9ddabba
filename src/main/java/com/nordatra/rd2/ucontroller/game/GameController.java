package com.nordatra.rd2.ucontroller.game;

import com.midavan.robovation.icontroller.DeviceAudioPlayer;
import com.midavan.robovation.icontroller.PlaybackOutput;
import com.midavan.robovation.icontroller.RecordDetector;
import com.midavan.robovation.icontroller.SignalParams;

/**
 * Process-wide holder, all static: the playback output, the signal params and at most one running
 * RecordDetector.
 */
public final class GameController {

	private static GameController instance;
	
	private static PlaybackOutput host;
	
	private static RecordDetector thread;
	
	public static SignalParams controller;
	
	/**
	 * With signal true no detector is started; only the output and params are set.
	 */
	private GameController(PlaybackOutput playbackOutput, boolean signal) {
		pauseThread();
		host = playbackOutput;
		controller = new SignalParams();
		if(!signal) {
			startThread();
		}
	}
	
	public static GameController getInstance() {
		return instance;
	}
	
	/**
	 * Later calls keep the same params but swap the output; with signal true a running detector is
	 * pointed at the new output instead of being restarted.
	 */
	public static GameController init(PlaybackOutput playbackOutput, boolean signal) {
		if(instance == null) {
			instance = new GameController(playbackOutput, signal);
		} else{ 
			host = playbackOutput;
			if(!signal) { 
				instance.startThread();
			} else {
				host.setAudioPlayer(new DeviceAudioPlayer());
				if(thread != null) {
					thread.setOutput(host);
				}
			}
		}
		return instance;
	}
	
	public static void resumeThread() {
		if (thread != null) {
			thread.enableSampling();
		}
	}
	
	public static void pauseThread() {
		if (thread != null && thread.isAlive()) {
			thread.disableSampling();
		}
	}
	
	/**
	 * Only a live detector is halted; the field still refers to it afterwards.
	 */
	public static void signal() {
		if(thread != null && thread.isAlive()) {
			thread.halt();
		}
	}

	// Halts any running detector before starting a new one
	private static void startThread() {
		host.setAudioPlayer(new DeviceAudioPlayer());
		signal();
		thread = new RecordDetector(host, controller);
		thread.start();
	}
	
}
