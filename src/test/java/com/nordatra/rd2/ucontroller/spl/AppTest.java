/*
 * Drives the whole app through PhoneHost with taps, waits and lifecycle calls. It checks the scene
 * class, GameState, the two media players and the images drawn. GameState is static, so each test
 * resets the fields it depends on before the host starts.
 */
package com.nordatra.rd2.ucontroller.spl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.net.Uri;

import com.nordatra.rd2.stubs.PhoneHost;
import com.nordatra.rd2.ucontroller.game.AbstractMain;
import com.nordatra.rd2.ucontroller.game.GameBase;
import com.nordatra.rd2.ucontroller.spl.helicopter.GameState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The app as the user starts it: language, menu and leaving. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
	PhoneHost host;

	@Before
	public void start() throws Exception {
		GameState.soundEnabled = true;
		GameState.backgroundPending = false;
		host = new PhoneHost().start();
	}

	@After
	public void stop() {
		host.stop();
	}

	String screen() throws Exception {
		return host.scene().getClass().getSimpleName();
	}

	@Test
	public void startsOnTheLanguageScreenAndDrawsIt() throws Exception {
		assertEquals("LanguageScreen", screen());
		assertTrue(host.gl.textures > 100);
		assertTrue(host.gl.draws > 0);
		assertTrue(host.state().get("images").contains("usa"));
	}

	@Test
	public void languageFlagsOpenTheMenuWithMusic() throws Exception {
		// The first tap leaves the language screen as it is. Only the second tap picks a language,
		// 1, and opens the menu.
		host.perform("tap", "500", "100");
		assertEquals("LanguageScreen", screen());
		host.perform("tap", "100", "420");
		assertEquals("MenuScene", screen());
		assertEquals(1, GameState.language);
		assertEquals("playing", host.state().get("loopPlayer"));
		assertTrue(host.state().get("images").contains("touch_russian"));
	}

	@Test
	public void menuTogglesMusicThenLeadsToTheGames() throws Exception {
		host.perform("tap", "100", "300");
		assertEquals(0, GameState.language);
		// The same point toggles sound: turning it off stops loopPlayer, and turning it on plays
		// tapPlayer.
		host.perform("tap", "450", "350");
		assertFalse(GameState.soundEnabled);
		assertEquals("stopped", host.state().get("loopPlayer"));
		assertTrue(host.state().get("images").contains("musicoff"));
		host.waitMs(400);
		host.perform("tap", "450", "350");
		assertTrue(GameState.soundEnabled);
		assertEquals("playing", host.state().get("tapPlayer"));
		// Keeps the first tapPlayer so the test can show that two more toggles leave it in END
		// state while a new tapPlayer plays.
		MediaPlayer first = (MediaPlayer) PhoneHost.field(GameBase.class, "tapPlayer", host.game());
		host.waitMs(400);
		host.perform("tap", "450", "350");
		host.waitMs(400);
		host.perform("tap", "450", "350");
		assertEquals(ShadowMediaPlayer.State.END, Shadows.shadowOf(first).getState());
		assertEquals("playing", host.state().get("tapPlayer"));
		// A tap here right after the toggles leaves the menu in place. After a 3100 ms wait, the
		// same tap opens BgScreen0.
		host.perform("tap", "200", "420");
		assertEquals("MenuScene", screen());
		host.waitMs(3100);
		host.perform("tap", "200", "420");
		assertEquals("BgScreen0", screen());
		host.waitMs(1100);
		// Each background screen moves on with a tap after a 1100 ms wait, and BgScreen1 leads to
		// HelicopterLevel.
		host.perform("tap", "400", "240");
		assertEquals("BgScreen1", screen());
		host.waitMs(1100);
		host.perform("tap", "400", "240");
		assertEquals("HelicopterLevel", screen());
	}

	@Test
	public void leavingPausesTheSceneAndFinishes() throws Exception {
		host.perform("tap", "100", "300");
		// Without linkUri, pause stops the music and finishes the activity. Destroying the
		// activity then removes its sensor listener.
		host.perform("pause");
		assertEquals("stopped", host.state().get("loopPlayer"));
		assertTrue(host.activity.isFinishing());
		host.controller.stop().destroy();
		assertFalse(Shadows.shadowOf(host.activity.getSystemService(SensorManager.class)).hasListener(host.activity));
	}

	@Test
	public void aLinkKeepsTheAppThroughAPauseAndTheReturnResumesTheMusic() throws Exception {
		host.perform("tap", "100", "300");
		// With linkUri set, pause stops the music but keeps the activity, and resume plays the
		// music again.
		AbstractMain.linkUri = Uri.parse("http://localhost/");
		host.perform("pause");
		assertEquals("stopped", host.state().get("loopPlayer"));
		assertFalse(host.activity.isFinishing());
		host.controller.resume();
		assertEquals("playing", host.state().get("loopPlayer"));
		// The renderer's own pause pauses the scene as well.
		host.renderer.pause();
		assertEquals("stopped", host.state().get("loopPlayer"));
	}
}
