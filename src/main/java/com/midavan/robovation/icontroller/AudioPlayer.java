/*
 * Plays 16-bit stereo PCM at 22050 Hz through a streaming AudioTrack. The constructor creates the
 * track at the minimum buffer size, sets both sides to full volume and starts it. Callers then
 * write either a filled ShortBuffer or a list of Float samples, and the position-update callbacks
 * do nothing.
 */
package com.midavan.robovation.icontroller;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;

import java.nio.ShortBuffer;
import java.util.ArrayList;

public class AudioPlayer implements AudioTrack.OnPlaybackPositionUpdateListener
{
	AudioTrack track;
	
	short[] samples;
	
	int minBufferSize;
	
	String manufacturer;
	String product;
	String model;
	String device;
	
	
	public AudioPlayer()
	{
		this.samples = new short[2048];
		this.minBufferSize = 0;
		this.manufacturer = Build.MANUFACTURER;
		this.product = Build.PRODUCT;
		this.model = Build.MODEL;
		this.device = Build.DEVICE;
		
		this.minBufferSize = AudioTrack.getMinBufferSize(22050, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT);
		
		this.track = new AudioTrack(AudioManager.STREAM_MUSIC, 22050, AudioFormat.CHANNEL_OUT_STEREO,
			AudioFormat.ENCODING_PCM_16BIT, minBufferSize, AudioTrack.MODE_STREAM);
		
		this.track.setPlaybackPositionUpdateListener(this);
		
		this.track.setStereoVolume(1.0f, 1.0f);
		this.track.play();
	}
	
	
	public final void flush()
	{
		this.track.flush();
	}
	
	
	public final void writeBuffer(ShortBuffer buffer)
	{
		// Writes from index 0 up to position, so the buffer must not be flipped before this call.
		this.track.write(buffer.array(), 0, buffer.position());
		this.track.flush();
	}
	
	public final void writeSamples(ArrayList list)
	{
		this.samples = new short[list.size()];
		for (int i = 0; i < list.size(); i++)
		{
			// Each Float is scaled by 32767, so 0.5 becomes 16383 after truncation; stereo samples
			// alternate left and right.
			this.samples[i] = (short)((Float)list.get(i) * 32767.0f);
		}
		this.track.write(this.samples, 0, list.size());
		this.track.flush();
	}
	
	
	public void onMarkerReached(AudioTrack track)
	{
	}
	
	public void onPeriodicNotification(AudioTrack track)
	{
	}
}
