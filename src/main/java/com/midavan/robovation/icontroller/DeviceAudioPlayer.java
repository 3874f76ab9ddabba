/*
 * Mutes one side of the parent's already playing stereo track, choosing the side from the OS
 * release and the build fields.
 */
package com.midavan.robovation.icontroller;

public final class DeviceAudioPlayer extends AudioPlayer
{
	public DeviceAudioPlayer()
	{
		if ((android.os.Build.VERSION.RELEASE.startsWith("2.3")) || (android.os.Build.VERSION.RELEASE.startsWith("4.")))
		{
			this.track.setStereoVolume(1.0f, 0.0f);
		}
		else
		{
			// Later checks override earlier ones, so the last match wins: an AT100 model on a
			// pecan product ends on the left.
			this.track.setStereoVolume(0.0f, 1.0f);
			if (this.manufacturer.indexOf("lge") != -1)
			{
				this.track.setStereoVolume(1.0f, 0.0f);
			}
			if (this.product.indexOf("pecan") != -1)
			{
				this.track.setStereoVolume(0.0f, 1.0f);
			}
			if (this.product.indexOf("htc_flyer") != -1)
			{
				this.track.setStereoVolume(1.0f, 0.0f);
			}
			if (this.model.indexOf("AT100") != -1)
			{
				this.track.setStereoVolume(1.0f, 0.0f);
			}
		}
	}
}
