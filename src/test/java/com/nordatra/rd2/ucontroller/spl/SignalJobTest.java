package com.nordatra.rd2.ucontroller.spl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.midavan.robovation.icontroller.SignalParams;
import com.nordatra.rd2.stubs.DongleStandIn;
import com.nordatra.rd2.stubs.PhoneHost;
import com.nordatra.rd2.ucontroller.game.GameController;
import com.nordatra.rd2.ucontroller.spl.helicopter.GameState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The headset-jack signal, as the app drives it: headset broadcast, touches, the dongle stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SignalJobTest {
	PhoneHost host;

	@Before
	public void start() throws Exception {
		GameState.language = 0;
		if (GameController.controller != null) {
			GameController.controller = new SignalParams();
		}
		host = new PhoneHost().start();
	}

	@After
	public void stop() throws Exception {
		// GameController's thread is halted first, because host.stop only ends the frame loop.
		GameController.haltThread();
		host.stop();
	}

	String last() {
		List<String> frames = DongleStandIn.frames();
		// Gives an empty string when no frame has been heard yet.
		return frames.isEmpty() ? "" : frames.get(frames.size() - 1);
	}

	@Test
	public void headsetStreamsTheControllerAndModelChoiceSwapsTheEncoder() throws Exception {
		ControllerTest.toController(host, 1);
		host.perform("headset", "1");
		host.waitMs(2500);
		// Boot codes arrive within 2.5 s of plugging in, but no control frame is sent until the
		// signal is turned on.
		assertFalse(DongleStandIn.codes().isEmpty());
		assertTrue(DongleStandIn.frames().isEmpty());
		host.perform("tap", "400", "380");
		host.waitMs(400);
		host.perform("down", "174", "208");
		host.waitMs(300);
		// With the left pad held, model 106 sends 41-bit frames starting 1000000; after release
		// they start 0000000.
		assertEquals(41, last().length());
		assertEquals("1000000", last().substring(0, 7));
		host.perform("up", "174", "208");
		host.waitMs(300);
		assertEquals("0000000", last().substring(0, 7));

		host.perform("tap", "132", "446");
		host.waitMs(1100);
		// Two right flings from 106 pass 103 and wrap to 995, whose frames are 32 bits long.
		host.perform("fling", "200", "240", "600", "240");
		host.waitMs(400);
		host.perform("fling", "200", "240", "600", "240");
		host.waitMs(400);
		host.perform("tap", "400", "240");
		host.waitMs(600);
		assertEquals(995, GameState.soundModel);
		host.perform("tap", "400", "380");
		host.waitMs(400);
		assertEquals(32, last().length());

		// Unplugging shows the toast at once, and the frame count then stays the same across 300
		// ms.
		host.perform("headset", "0");
		assertEquals("Plesase plug in iController", ShadowToast.getTextOfLatestToast());
		host.waitMs(300);
		int heard = DongleStandIn.frames().size();
		host.waitMs(300);
		assertEquals(heard, DongleStandIn.frames().size());
	}
}
