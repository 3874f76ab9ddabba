/*
 * Tests the three mini-games and GameBase.advanceState's routing between screens. The screens are
 * fields of the game object and are reused: show jumps straight to one by writing GameBase's
 * private state, and the tests call updateGame themselves after placing the helicopter or player
 * with flyTo. Outcomes travel through the statics GameState.resultChoice, starRating and
 * nextTarget, which the tests read and set.
 */
package com.nordatra.rd2.ucontroller.spl.helicopter.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.nordatra.rd2.stubs.PhoneHost;
import com.nordatra.rd2.ucontroller.game.GameBase;
import com.nordatra.rd2.ucontroller.game.RecordingScene;
import com.nordatra.rd2.ucontroller.graphics.Sprite;
import com.nordatra.rd2.ucontroller.layout.Anchor;
import com.nordatra.rd2.ucontroller.layout.Carousel;
import com.nordatra.rd2.ucontroller.layout.IconSprite;
import com.nordatra.rd2.ucontroller.spl.R;
import com.nordatra.rd2.ucontroller.spl.helicopter.GameState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/** The three games and the screens between them, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class GamesTest {
	PhoneHost host;
	GameBase game;

	@Before
	public void start() throws Exception {
		// These statics steer advanceState and outlive a test, so each test starts with sound on
		// and both flags off.
		GameState.soundEnabled = true;
		GameState.backgroundPending = false;
		GameState.helpMode = false;
		host = new PhoneHost().start();
		game = host.game();
	}

	@After
	public void stop() {
		host.stop();
	}

	Object screen(String name) throws Exception {
		return PhoneHost.field(GameState.class, name, game);
	}

	void show(String name) throws Exception {
		// Swaps the current scene without advanceState's transition. The target is the instance
		// GameState holds, so a later route into that game reaches this same object.
		Field state = GameBase.class.getDeclaredField("state");
		state.setAccessible(true);
		state.set(game, screen(name));
	}

	String shown() throws Exception {
		return host.scene().getClass().getSimpleName();
	}

	/** Puts a game's helicopter over a grid point and runs one step of the game. */
	static void flyTo(Object level, String helicopter, float x, float y) throws Exception {
		((Sprite) PhoneHost.field(level.getClass(), helicopter, level)).setPosition(x * 12.307693f, y * 11.515152f, 5.0f);
	}

	@Test
	public void helicopterLevelTakesThrottleSteeringMusicAndQuit() throws Exception {
		// With backgroundPending set, the menu's route goes through BgScreen0 first; three steps
		// here end at HelicopterLevel.
		GameState.backgroundPending = true;
		show("menuScreen");
		game.advanceState();
		game.advanceState();
		game.advanceState();
		assertEquals("HelicopterLevel", shown());
		HelicopterLevel level = (HelicopterLevel) host.scene();
		// The tap at (100, 240) sets throttle to 0.5 and the tap at (733, 300) sets steerX to 0.5.
		// After 400 ms of frames the heading has grown and a_rightl shows.
		host.perform("tap", "100", "240");
		assertEquals(0.5f, level.throttle, 0.01f);
		host.perform("tap", "733", "300");
		assertEquals(0.5f, level.steerX, 0.01f);
		host.waitMs(400);
		assertTrue(level.heading > 0);
		assertTrue(host.state().get("images").contains("a_rightl"));
		// The tap at (720, 30) mutes the sound; the tap at (200, 460) quits with resultChoice 2,
		// which leads to the menu.
		host.perform("tap", "720", "30");
		assertFalse(GameState.soundEnabled);
		host.perform("tap", "200", "460");
		assertEquals(2, GameState.resultChoice);
		assertEquals("MenuScene", shown());
	}

	@Test
	public void allCoinsWinAndTheNextButtonGoesOnToTheTiltRace() throws Exception {
		show("helicopterLevel");
		HelicopterLevel level = (HelicopterLevel) host.scene();
		// Each coin gets two update steps at its position. After the last coin all 8 are
		// collected, and the win (resultChoice 1) opens NextScreen.
		for (int i = 0; i < level.coinX.size(); i++) {
			flyTo(level, "helicopter", (Float) level.coinX.get(i), (Float) level.coinY.get(i));
			level.updateGame();
			level.updateGame();
		}
		assertEquals(8, level.coinsCollected);
		assertEquals(1, GameState.resultChoice);
		assertEquals("NextScreen", shown());
		// The Next button ignores a tap until about a second has passed.
		host.perform("tap", "640", "430");
		assertEquals("NextScreen", shown());
		host.waitMs(1100);
		host.perform("tap", "640", "430");
		assertEquals("TiltRaceScreen", shown());
	}

	/** A quit mid-flight grounds the hidden game: its update steps then collect nothing and hit nothing. */
	@Test
	public void aQuitMidFlightGroundsTheGame() throws Exception {
		// For each game the three taps quit to MenuScene. Then 100 update steps on the hidden game
		// must leave coinsCollected at 0, and the game's name is the assertion message.
		for (String name : new String[] { "helicopterLevel", "tiltRaceScreen", "bikeGameScreen" }) {
			show(name);
			Object level = host.scene();
			host.perform("tap", "100", "100");
			host.perform("tap", "666", "250");
			host.perform("tap", "200", "456");
			for (int i = 0; i < 100; i++) {
				level.getClass().getMethod("updateGame").invoke(level);
			}
			assertEquals(name, "MenuScene", shown());
			assertEquals(name, 2, GameState.resultChoice);
			assertEquals(name, 0, PhoneHost.field(level.getClass(), "coinsCollected", level));
		}
	}

	/** Enters a game through the next screen's button, as the user does, and stops its update thread. */
	void nextInto(String game, int nextTarget) throws Exception {
		// show skips NextScreen's normal entry, so scheduleExit is called by hand before the 1100
		// ms wait that the Next tap needs.
		show("nextScreen");
		((RecordingScene) host.scene()).scheduleExit();
		// The target is stored one below the wanted number: 2 and 3 are passed for the tilt race
		// and the bike game, which the route table reaches with next 2 and next 3, so the Next tap
		// moves nextTarget on by one.
		GameState.nextTarget = nextTarget - 1;
		host.waitMs(1100);
		host.perform("tap", "640", "430");
		assertEquals(game, shown());
		// The game's update thread is stopped through its private running flag and then joined, so
		// updateGame runs only when the test calls it.
		Thread update = (Thread) PhoneHost.field(host.scene().getClass(), "updateThread", host.scene());
		Field running = update.getClass().getDeclaredField("running");
		running.setAccessible(true);
		running.set(update, false);
		update.join();
	}

	@Test
	public void aBombLosesAndResetsTheLevelEvenAfterAWin() throws Exception {
		show("tiltRaceScreen");
		TiltRaceScreen race = (TiltRaceScreen) host.scene();
		// Here one update step per coin is enough, and collecting all of them wins with
		// resultChoice 1.
		for (int i = 0; i < race.coinX.size(); i++) {
			flyTo(race, "helicopter", (Float) race.coinX.get(i), (Float) race.coinY.get(i));
			race.updateGame();
		}
		assertEquals(1, GameState.resultChoice);
		// After re-entry the same race object counts from 0 again, so one coin at (-0.5, -1.5)
		// makes coinsCollected 1.
		nextInto("TiltRaceScreen", 2);
		flyTo(race, "helicopter", -0.5f, -1.5f);
		race.updateGame();
		assertEquals(1, race.coinsCollected);
		// (1.7, 1.5) holds a bomb: the loss sets resultChoice 0, opens ResultScreen and resets the
		// coin count to 0.
		flyTo(race, "helicopter", 1.7f, 1.5f);
		race.updateGame();
		assertEquals(0, GameState.resultChoice);
		assertEquals("ResultScreen", shown());
		assertEquals(0, race.coinsCollected);
	}

	@Test
	public void bikeWinRatesStarsByMinutesThenOpensModelSelectAndTheNextRideStillLosesOnABomb() throws Exception {
		show("bikeGameScreen");
		BikeGameScreen bike = (BikeGameScreen) host.scene();
		// With the second timer cancelled, minutes keeps the 1 set here.
		bike.secondTimer.cancel();
		bike.minutes = 1;
		for (int i = 0; i < bike.coinXs.size(); i++) {
			flyTo(bike, "player", (Float) bike.coinXs.get(i), (Float) bike.coinYs.get(i));
			bike.updateGame();
		}
		// A win within 1 minute rates 2 stars, so the last images shown are two star images and
		// one star_.
		assertEquals(2, GameState.starRating);
		assertEquals("StarScreen", shown());
		assertTrue(host.state().get("images").endsWith("star star star_"));
		host.waitMs(1100);
		host.perform("tap", "400", "240");
		assertEquals("SelectScene", shown());
		nextInto("BikeGameScreen", 3);
		flyTo(bike, "player", -0.5f, -0.5f);
		bike.updateGame();
		assertEquals("ResultScreen", shown());
	}

	@Test
	public void timerDigitsCountSecondsAndMinutes() throws Exception {
		HelicopterLevel level = (HelicopterLevel) screen("helicopterLevel");
		// With the scheduler cancelled, only the manual ticks below advance the timer, one second
		// each.
		level.scheduler.cancel();
		HelicopterLevelSecondTickTask tick = new HelicopterLevelSecondTickTask(level);
		// After 10 ticks, row A shows digit 0 and row B shows digit 1, which is 10 seconds. After
		// 60 ticks, row B is back to 0 and row C shows 1, which is one minute.
		for (int i = 0; i < 10; i++) {
			tick.run();
		}
		assertSame(level.timerRowA.get(0), level.currentDigitA);
		assertSame(level.timerRowB.get(1), level.currentDigitB);
		assertTrue(level.timerRowB.get(1).isVisible() && !level.timerRowB.get(0).isVisible());
		for (int i = 10; i < 60; i++) {
			tick.run();
		}
		assertSame(level.timerRowB.get(0), level.currentDigitB);
		assertSame(level.timerRowC.get(1), level.currentDigitC);
	}

	@Test
	public void advanceStateRoutes() throws Exception {
		String[][] routes = {
				// from, setting, to
				{ "menuScreen", "", "SelectScene" },
				{ "menuScreen", "backgroundPending", "BgScreen0" },
				{ "helicopterScreen", "", "SelectScene" },
				{ "helicopterScreen", "helpMode", "HelpScene" },
				{ "helicopterLevel", "result 0", "ResultScreen" },
				{ "tiltRaceScreen", "result 1", "NextScreen" },
				{ "bikeGameScreen", "result 1", "StarScreen" },
				{ "bikeGameScreen", "result 2", "MenuScene" },
				{ "nextScreen", "next 3", "BikeGameScreen" },
				{ "resultScreen", "next 0", "MenuScene" },
				{ "resultScreen", "next 2", "TiltRaceScreen" },
				{ "starScreen", "", "SelectScene" },
				{ "languageScreen", "", "MenuScene" },
		};
		for (String[] route : routes) {
			// Every row sets both flags, so a row without a setting clears them. resultChoice and
			// nextTarget change only where a row names them and otherwise keep the previous row's
			// value.
			GameState.backgroundPending = route[1].equals("backgroundPending");
			GameState.helpMode = route[1].equals("helpMode");
			if (route[1].startsWith("result")) {
				// substring(7) drops "result " and substring(5) drops "next ", so "result 1" gives
				// 1.
				GameState.resultChoice = Integer.parseInt(route[1].substring(7));
			}
			if (route[1].startsWith("next")) {
				GameState.nextTarget = Integer.parseInt(route[1].substring(5));
			}
			show(route[0]);
			game.advanceState();
			assertEquals(route[0] + " " + route[1], route[2], shown());
		}
		assertFalse(GameState.backgroundPending);
	}

	@Test
	public void carouselStepsThroughItsItemsAndWraps() throws Exception {
		RecordingScene scene = (RecordingScene) host.scene();
		Carousel carousel = new Carousel(scene, host.renderer, host.activity, Anchor.CENTER);
		int[] items = { R.drawable.spl103, R.drawable.spl106, R.drawable.spl6030 };
		for (int item : items) {
			carousel.addItem(new IconSprite(carousel, host.renderer, host.activity, item));
		}
		assertEquals(items[0], carousel.getCurrentItem().textureResId);
		// Spins take effect at once. Right from the first item wraps to the last, left from the
		// last wraps to the first, and left again reaches the second.
		carousel.startSpinRight();
		assertEquals(items[2], carousel.getCurrentItem().textureResId);
		carousel.startSpinLeft();
		assertEquals(items[0], carousel.getCurrentItem().textureResId);
		carousel.startSpinLeft();
		assertEquals(items[1], carousel.getCurrentItem().textureResId);
	}
}
