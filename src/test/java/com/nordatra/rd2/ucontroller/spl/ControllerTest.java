/*
 * Drives the controller screens by touches through PhoneHost and checks GameController.controller,
 * the images shown and GameState.soundModel. Each test first walks to the controller with
 * toController, whose fling count picks the model, and then reads p, the controller captured
 * there. The statics in GameState and HelicopterControlScreen outlive a test, so start resets
 * them.
 */
package com.nordatra.rd2.ucontroller.spl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.midavan.robovation.icontroller.Channel;
import com.midavan.robovation.icontroller.SignalParams;
import com.nordatra.rd2.stubs.PhoneHost;
import com.nordatra.rd2.ucontroller.game.GameController;
import com.nordatra.rd2.ucontroller.layout.Carousel;
import com.nordatra.rd2.ucontroller.spl.helicopter.GameState;
import com.nordatra.rd2.ucontroller.spl.helicopter.control.HelicopterControlScreen;
import com.nordatra.rd2.ucontroller.spl.helicopter.control.HelpScene;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The model select, controller and help screens, through touches on the activity. */
@RunWith(RobolectricTestRunner.class)
public class ControllerTest {
	PhoneHost host;
	/**
	 * Captured once, when the controller opens; later assertions expect the app to keep updating
	 * this same object.
	 */
	SignalParams p;

	@Before
	public void start() throws Exception {
		GameState.language = 0;
		HelicopterControlScreen.gMode = false;
		HelicopterControlScreen.replaying = false;
		// Only a controller left by an earlier test is replaced; when there is none, it stays
		// null.
		if (GameController.controller != null) {
			GameController.controller = new SignalParams();
		}
		host = new PhoneHost().start();
	}

	@After
	public void stop() {
		host.stop();
	}

	/**
	 * English, menu, model select; flings turn the carousel (left for a positive count, right for a
	 * negative one) before the tap picks the model and opens the controller.
	 */
	static void toController(PhoneHost host, int flings) throws Exception {
		host.perform("tap", "100", "300");
		host.waitMs(3100);
		host.perform("tap", "700", "100");
		host.waitMs(600);
		for (int i = 0; i < Math.abs(flings); i++) {
			// flings = 1 drags once from x 600 to 200 and lands on model 106. flings = 0 leaves
			// 103, and flings = -1 drags from 200 to 600 and gives 995.
			host.perform("fling", flings > 0 ? "600" : "200", "240", flings > 0 ? "200" : "600", "240");
			host.waitMs(400);
		}
		host.perform("tap", "400", "240");
		host.waitMs(600);
	}

	void toController(int flings) throws Exception {
		toController(host, flings);
		assertEquals("HelicopterControlScreen", screen());
		p = GameController.controller;
	}

	String screen() throws Exception {
		return host.scene().getClass().getSimpleName();
	}

	String images() throws Exception {
		// The resource names of all visible sprites, separated by spaces, so contains tells
		// whether an image is on screen.
		return host.state().get("images");
	}

	void tapAndSettle(String x, String y) throws Exception {
		host.perform("tap", x, y);
		host.waitMs(400);
	}

	@Test
	public void flingsTurnTheCarouselAndTapPicksTheModel() throws Exception {
		toController(-1);
		assertEquals(995, GameState.soundModel);
		assertFalse(images().contains("demooff"));
		((HelicopterControlScreen) host.scene()).pauseGame();
		assertTrue(images().contains("signaloff"));
	}

	@Test
	public void signalPadsTrimAndChannelSetTheController() throws Exception {
		toController(1);
		assertEquals(106, GameState.soundModel);
		assertTrue(images().contains("lightoff"));
		// The tap at (400, 380) toggles the signal: it turns it on here and off again at the end.
		tapAndSettle("400", "380");
		assertTrue(images().contains("signalon"));
		// The left pad sets baseX to 0.5 on press. A drag right to x 247 adds speed while baseY
		// stays 0, and release returns baseX to 0.
		host.perform("down", "174", "208");
		assertEquals(0.5f, p.baseX, 0.01f);
		host.perform("move", "247", "208");
		assertTrue(p.speed > 0 && p.baseY == 0);
		host.perform("up", "247", "208");
		assertEquals(0f, p.baseX, 0f);
		// The right pad drives offsetY past 0.5 with offsetX at 0, and drops it back to 0 on
		// release.
		host.perform("down", "691", "224");
		assertTrue(p.offsetY > 0.5f && p.offsetX == 0);
		host.perform("up", "691", "224");
		assertEquals(0f, p.offsetY, 0f);
		// 34 taps on (494, 446) end at widthA 32, and one tap on (298, 446) lowers it by one.
		for (int i = 0; i < 34; i++) {
			host.perform("tap", "494", "446");
		}
		assertEquals(32, p.widthA);
		host.perform("tap", "298", "446");
		assertEquals(31, p.widthA);
		host.perform("tap", "400", "268");
		assertEquals(Channel.CHANNEL_B, p.channel);
		tapAndSettle("400", "380");
		assertTrue(images().contains("signaloff"));
	}

	@Test
	public void rotateMirrorsTheTouchesAndGModeHandsTheStickToTilt() throws Exception {
		toController(1);
		// Once mirrored, a press on the left at (109, 256) moves offsetY, which otherwise only the
		// right pad does; the tap at (400, 336) undoes the mirroring.
		tapAndSettle("400", "144");
		assertTrue(HelicopterControlScreen.controlsMirrored);
		host.perform("down", "109", "256");
		assertTrue(p.offsetY > 0.5f);
		host.perform("up", "109", "256");
		tapAndSettle("400", "336");
		assertFalse(HelicopterControlScreen.controlsMirrored);
		// The tap at (213, 446) turns G mode on. A tilt of y 3 then sets offsetY near 0.266, and
		// pressing the right pad leaves it unchanged.
		tapAndSettle("213", "446");
		assertTrue(images().contains("g_on"));
		host.perform("tilt", "0", "3");
		assertEquals(0.266f, p.offsetY, 0.01f);
		host.perform("down", "691", "224");
		assertEquals(0.266f, p.offsetY, 0.01f);
	}

	@Test
	public void modelButtonsReachTheController() throws Exception {
		toController(1);
		// The tap at (367, 320) sets the light and the tap at (433, 320) toggles demo mode. In
		// demo mode speed reaches 0.9 within 200 ms more, and it falls to 0 when demo mode ends.
		tapAndSettle("367", "320");
		assertEquals(1, p.lightState);
		tapAndSettle("433", "320");
		assertTrue(p.demoMode);
		host.waitMs(200);
		assertEquals(0.9f, p.speed, 0f);
		tapAndSettle("433", "320");
		assertFalse(p.demoMode);
		assertEquals(0f, p.speed, 0f);
		// Back in model select, one more left fling after 106 gives 6030, whose button at (400,
		// 320) sets reversed.
		host.perform("tap", "132", "446");
		host.waitMs(1100);
		assertEquals("SelectScene", screen());
		host.perform("fling", "600", "240", "200", "240");
		host.waitMs(400);
		host.perform("tap", "400", "240");
		host.waitMs(600);
		assertEquals(6030, GameState.soundModel);
		tapAndSettle("400", "320");
		assertTrue(p.reversed);
	}

	@Test
	public void flyButtonsOfModel103() throws Exception {
		toController(0);
		assertEquals(103, GameState.soundModel);
		// reversed holds only while (556, 446) stays pressed.
		host.perform("down", "556", "446");
		assertTrue(p.reversed);
		host.perform("up", "556", "446");
		assertFalse(p.reversed);
		host.perform("down", "749", "446");
		assertTrue(p.stopped);
	}

	@Test
	public void recordThenReplayIntoTheController() throws Exception {
		toController(1);
		tapAndSettle("400", "380");
		tapAndSettle("618", "446");
		assertTrue(images().contains("recon"));
		host.perform("down", "174", "208");
		host.perform("move", "174", "150");
		host.perform("move", "174", "100");
		host.perform("move", "174", "370");
		host.perform("up", "174", "370");
		tapAndSettle("618", "446");
		assertTrue(images().contains("recoff"));
		// A live tap leaves baseX at 0, so the 1 seen after the replay can only come from the
		// recorded sweep.
		host.perform("tap", "174", "208");
		assertEquals(0f, p.baseX, 0f);
		// The replay ends by itself within 1500 ms and clears replaying.
		host.perform("tap", "683", "446");
		assertTrue(HelicopterControlScreen.replaying);
		host.waitMs(1500);
		assertEquals(1f, p.baseX, 0f);
		assertFalse(HelicopterControlScreen.replaying);
		assertTrue(images().contains("recplayoff"));
	}

	@Test
	public void helpPagesAndReturns() throws Exception {
		toController(0);
		host.perform("tap", "54", "446");
		host.waitMs(1100);
		assertEquals("HelpScene", screen());
		Carousel pages = (Carousel) PhoneHost.field(HelpScene.class, "helpEnglish", host.scene());
		int first = pages.getCurrentItem().textureResId;
		// A left fling followed by a tap at (100, 240) returns to the first page; a tap at (700,
		// 240) then moves to help2 at once.
		host.perform("fling", "600", "240", "200", "240");
		host.waitMs(400);
		host.perform("tap", "100", "240");
		host.waitMs(400);
		assertEquals(first, pages.getCurrentItem().textureResId);
		host.perform("tap", "700", "240");
		assertEquals(R.drawable.help2, pages.getCurrentItem().textureResId);
		host.perform("tap", "100", "420");
		host.waitMs(700);
		assertEquals("HelicopterControlScreen", screen());
	}
}
