/*
 * Activity that creates the GameState scene, loops the mute10s sound for its lifetime and turns
 * accelerometer readings into GMOVE input for that scene. A back press ends the whole process.
 */
package com.nordatra.rd2.ucontroller.spl;

import android.app.AlertDialog;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.media.MediaPlayer;
import android.os.Bundle;

import com.nordatra.rd2.ucontroller.graphics.TouchEvent;
import com.nordatra.rd2.ucontroller.game.AbstractMain;
import com.nordatra.rd2.ucontroller.game.GameBase;
import com.nordatra.rd2.ucontroller.spl.helicopter.GameState;
import com.nordatra.rd2.ucontroller.spl.helicopter.control.HelicopterControlScreen;

public class GameMain 
extends AbstractMain
{
	
	/**
	 * Scale from accelerometer units to move units, applied before clamping to ±32.
	 */
	float sensitivity = 3;
	
	/**
	 * Last move sent to the scene; both start at 0.
	 */
	private float lastX, lastY;
	
	private MediaPlayer mute;
	
	@Override
	public final GameBase createScene() {
		scene = new GameState(this, renderer, getApplicationContext());
    	return scene;
    }
	
	@Override
    public void onBackPressed() {
		System.exit(0);
        super.onBackPressed();
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		// Loops while the activity lives; onDestroy releases it.
		mute = MediaPlayer.create(getApplicationContext(), R.raw.mute10s);
		mute.setLooping(true);
		mute.start();
		
		touchDisabled = false;
		
		if (touchDisabled) {
    		AlertDialog.Builder builder = new AlertDialog.Builder(this);
    		builder.setTitle("uController");
    		builder.setMessage("Please download from Android Market");
            builder.setPositiveButton("OK", new ExitClickListener(this));
            AlertDialog d = builder.create();
            d.show();
    	}
    }
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mute.release();
	}
   
    @Override
	public void onSensorChanged(SensorEvent event){   
   	 // Tilt steers only while g mode is on and no replay runs.
   	 if (HelicopterControlScreen.gMode && !HelicopterControlScreen.replaying) {
   		 if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
	         	// The sensor's second axis drives x and its first drives y, each scaled and
	         	// truncated: 4.5 * 3 = 13.5 gives 13, and 12 * 3 = 36 is clamped to 32 below.
	         	float mx = (int) (event.values[1] * sensitivity);
	        	float my = (int) (event.values[0] * sensitivity);
	        	
	        	if (mx > 32) {
	        		mx = 32;
	        	} else if (mx < -32) {
	        		mx = -32;
	        	}
	        	
	        	if (my > 32) {
	        		my = 32;
	        	} else if (my < -32) {
	        		my = -32;
	        	}
	        	 
	        	if (scene != null) {
	        				// A move is sent only when an axis changed by more than 1 since the
	        				// last one sent. For example, 13 to 14 is dropped but 13 to 15 is
	        				// sent, which keeps small sensor jitter from flooding the scene.
	        				if (Math.abs(lastX - mx) > 1 || Math.abs(lastY - my) > 1) {
	        					scene.onInput(TouchEvent.GMOVE, (int) mx, (int) my);
	        					lastX = mx;
	        					lastY = my; 
	        				}
	        	}
   		 } 
   	 }
    }
	
}
