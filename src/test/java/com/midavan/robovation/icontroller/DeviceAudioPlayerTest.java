/*
 * Checks which stereo side a new DeviceAudioPlayer leaves audible as the shadowed Build release,
 * product, manufacturer and model change. Each player is built after the latest change, so it sees
 * every value set so far.
 */
package com.midavan.robovation.icontroller;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DeviceAudioPlayerTest
{
	/**
	 * L, R or LR: the sides the new player's track leaves audible.
	 */
	private static String side()
	{
		DeviceAudioPlayer player = new DeviceAudioPlayer();
		// Reads the track's private volume fields by reflection. Any volume above 0 counts as that
		// side being audible.
		float left = ReflectionHelpers.getField(player.track, "mLeftVolume");
		float right = ReflectionHelpers.getField(player.track, "mRightVolume");
		return (left > 0 ? "L" : "") + (right > 0 ? "R" : "");
	}
	
	@Test
	public void keepsTheSideItsReleaseAndDeviceRulesPick()
	{
		// The Build settings pile up and are never reset. Each assert therefore sees every earlier
		// setting, and the steps only hold in this order.
		ShadowBuild.setVersionRelease("2.3.6");
		assertEquals("L", side());
		ShadowBuild.setVersionRelease("4.0.4");
		ShadowBuild.setProduct("pecan");
		assertEquals("L", side());
		ShadowBuild.setVersionRelease("9");
		assertEquals("R", side());
		ShadowBuild.setManufacturer("lge");
		assertEquals("R", side());
		ShadowBuild.setProduct("htc_flyer");
		assertEquals("L", side());
		ShadowBuild.setProduct("x");
		assertEquals("L", side());
		ShadowBuild.setManufacturer("x");
		assertEquals("R", side());
		ShadowBuild.setModel("AT100");
		assertEquals("L", side());
	}
}
