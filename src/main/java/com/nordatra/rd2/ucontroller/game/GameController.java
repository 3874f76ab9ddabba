/*
 * Holds a single GameController plus, in static fields, the playback output, the signal parameters
 * and the RecordDetector thread that uses them. init builds the instance on its first call and
 * reconfigures it on later ones. With signal false a new detector thread is started; with signal
 * true the output gets a new audio player and is handed to any existing detector. The pause and
 * halt methods act only on a detector that is alive.
 */
package com.nordatra.rd2.ucontroller.game;

import com.midavan.robovation.icontroller.DeviceAudioPlayer;
import com.midavan.robovation.icontroller.PlaybackOutput;
import com.midavan.robovation.icontroller.RecordDetector;
import com.midavan.robovation.icontroller.SignalParams;

public final class GameController {

	private static GameController instance;
	
	private static PlaybackOutput output;
	
	private static RecordDetector detector;
	
	public static SignalParams controller;
	
	private GameController(PlaybackOutput playbackOutput, boolean signal) {
		pauseThread();
		output = playbackOutput;
		controller = new SignalParams();
		if(!signal) {
			startThread();
		}
	}
	
	public static GameController getInstance() {
		return instance;
	}
	
	public static GameController init(PlaybackOutput playbackOutput, boolean signal) {
		if(instance == null) {
			instance = new GameController(playbackOutput, signal);
		} else{ 
			output = playbackOutput;
			if(!signal) { 
				instance.startThread();
			} else {
				output.setAudioPlayer(new DeviceAudioPlayer());
				if(detector != null) {
					detector.setOutput(output);
				}
			}
		}
		return instance;
	}
	
	public static void resumeThread() {
		if (detector != null) {
			detector.enableSampling();
		}
	}
	
	public static void pauseThread() {
		if (detector != null && detector.isAlive()) {
			detector.disableSampling();
		}
	}
	
	public static void haltThread() {
		if(detector != null && detector.isAlive()) {
			detector.halt();
		}
	}

	// Halts any running detector before starting a new one
	private static void startThread() {
		output.setAudioPlayer(new DeviceAudioPlayer());
		haltThread();
		// The new detector shares the static controller parameters, so values written to
		// controller reach it.
		detector = new RecordDetector(output, controller);
		detector.start();
	}
	
}
