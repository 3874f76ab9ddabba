/*
 * Broadcast receiver that turns headset plug events into GameBase callbacks; Bluetooth ACL connect
 * and disconnect events are only logged.
 */
package com.nordatra.rd2.ucontroller.game;

import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

final class HeadsetReceiver extends BroadcastReceiver {
	
	final GameBase base;
	
	HeadsetReceiver(GameBase base) {
		this.base = base;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		
		if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) {
            Bundle extras = intent.getExtras();
            
            // A state above 0 means a headset is plugged; 0 means unplugged.
            int state = extras.getInt("state");

            // headsetPlugged is set before the callback because GameState.onHeadsetIn reads it
            // through initSoundControl to decide whether to start the controller.
            if(state > 0) {
        		base.headsetPlugged = true;
        		base.onHeadsetIn();
        	} else {
        		base.headsetPlugged = false;
        		base.onHeadsetOut();
        	}
                      
        } else if (intent.getAction().equals(BluetoothDevice.ACTION_ACL_DISCONNECTED)
        || intent.getAction().equals(BluetoothDevice.ACTION_ACL_CONNECTED)) {
        	Log.i("Bingo", "Bluetooth low level device disconnect requested");
            BluetoothDevice bdevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            BluetoothClass bclass = bdevice.getBluetoothClass();
            int device = bclass.getMajorDeviceClass();
            // Both ACL actions take this path; the device class is checked only to choose whether
            // to write the second log line.
            if (device == BluetoothClass.Device.Major.AUDIO_VIDEO) {
                Log.i("Bingo", "Bluetooth audio/video device disconnected while player was playing");
            }          
        }
		
	}
	
}
