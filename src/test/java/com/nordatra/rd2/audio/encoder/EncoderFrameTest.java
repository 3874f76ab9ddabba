/*
 * Emits two control frames per case through each encoder, the second after one field changes, and
 * checks that DongleStandIn heard them differently. Frames are cleared at the end of every case,
 * so the next pair starts again at index 0.
 */
package com.nordatra.rd2.audio.encoder;

import static org.junit.Assert.assertNotEquals;

import com.midavan.robovation.icontroller.AudioPlayer;
import com.midavan.robovation.icontroller.Channel;
import com.midavan.robovation.icontroller.PlaybackOutput;
import com.midavan.robovation.icontroller.SignalParams;
import com.nordatra.rd2.stubs.DongleStandIn;

import java.util.function.Consumer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Two params that differ in one field give two different frames, as the dongle stand-in hears
 * them.
 */
@RunWith(RobolectricTestRunner.class)
public class EncoderFrameTest
{
	@Before
	public void plugIn()
	{
		DongleStandIn.install();
	}
	
	private static void assertCarries(PlaybackOutput out, Consumer<SignalParams> change)
	{
		out.setAudioPlayer(new AudioPlayer());
		SignalParams p = new SignalParams();
		out.emit(p);
		change.accept(p);
		out.emit(p);
		// Equal frames would mean the changed field never reached the bits.
		assertNotEquals(DongleStandIn.frames().get(0), DongleStandIn.frames().get(1));
		DongleStandIn.frames().clear();
	}
	
	@Test
	public void everyModelCarriesThrottleTurnPitchTrimAndChannel()
	{
		// Every subclass starts from super.frame, so the base and default fields are checked on
		// all four models.
		for (PlaybackOutput out : new PlaybackOutput[] { new PulseEncoder(), new UdiPulseEncoder(), new Sound106PulseEncoder(), new Sound6030PulseEncoder() })
		{
			assertCarries(out, p -> p.baseX = 0.5F);
			assertCarries(out, p -> p.offsetY = 0.4F);
			assertCarries(out, p -> p.offsetX = 0.4F);
			assertCarries(out, p -> p.scaleY = 0.4F);
			assertCarries(out, p -> p.scaleX = 0.4F);
			// -32 and 32 are the ends of the trim field, which become 0 and 64 after the +32
			// shift.
			assertCarries(out, p -> p.widthA = -32);
			assertCarries(out, p -> p.widthA = 32);
			// CHANNEL_B and CHANNEL_C change the 2 channel bits through their ordinals.
			assertCarries(out, p -> p.channel = Channel.CHANNEL_B);
			assertCarries(out, p -> p.channel = Channel.CHANNEL_C);
		}
	}
	
	@Test
	public void model103CarriesTheFlyState()
	{
		// Each case builds a new encoder, so each one also gets its own AudioPlayer from
		// assertCarries.
		assertCarries(new UdiPulseEncoder(), p -> p.reversed = true);
		assertCarries(new UdiPulseEncoder(), p -> p.stopped = true);
	}
	
	@Test
	public void model106CarriesYawAndLight()
	{
		assertCarries(new Sound106PulseEncoder(), p -> p.speed = 0.4F);
		assertCarries(new Sound106PulseEncoder(), p -> p.baseY = 0.4F);
		assertCarries(new Sound106PulseEncoder(), p -> p.lightState = 1);
	}
	
	@Test
	public void model6030CarriesTheCamera()
	{
		assertCarries(new Sound6030PulseEncoder(), p -> p.reversed = true);
	}
}
