/*
 * Drives the helicopter app's screen flow. It builds every screen once, starts on the language
 * screen and, each time advanceState is called, picks the next screen from the current one and the
 * static flags the screens set. Those public static fields, such as sound model, help mode, result
 * choice and next target, are how screens pass choices back here. Screen changes switch the
 * looping sound when sound is enabled. Selecting a model or plugging a headset configures
 * GameController with the pulse encoder matching soundModel.
 */
package com.nordatra.rd2.ucontroller.spl.helicopter;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.widget.Toast;

import com.nordatra.rd2.audio.encoder.PulseEncoder;
import com.nordatra.rd2.audio.encoder.Sound106PulseEncoder;
import com.nordatra.rd2.audio.encoder.Sound6030PulseEncoder;
import com.nordatra.rd2.audio.encoder.UdiPulseEncoder;
import com.nordatra.rd2.ucontroller.graphics.SceneRenderer;
import com.nordatra.rd2.ucontroller.game.AbstractMain;
import com.nordatra.rd2.ucontroller.game.GameBase;
import com.nordatra.rd2.ucontroller.game.GameController;
import com.nordatra.rd2.ucontroller.game.RecordingScene;
import com.nordatra.rd2.ucontroller.spl.R;
import com.nordatra.rd2.ucontroller.spl.helicopter.control.HelicopterControlScreen;
import com.nordatra.rd2.ucontroller.spl.helicopter.control.HelicopterLevel;
import com.nordatra.rd2.ucontroller.spl.helicopter.control.TiltRaceScreen;
import com.nordatra.rd2.ucontroller.spl.helicopter.control.BikeGameScreen;
import com.nordatra.rd2.ucontroller.spl.helicopter.control.ResultScreen;
import com.nordatra.rd2.ucontroller.spl.helicopter.control.BgScreen0;
import com.nordatra.rd2.ucontroller.spl.helicopter.control.BgScreen1;
import com.nordatra.rd2.ucontroller.spl.helicopter.control.NextScreen;
import com.nordatra.rd2.ucontroller.spl.helicopter.control.StarScreen;
import com.nordatra.rd2.ucontroller.spl.helicopter.control.HelpScene;
import com.nordatra.rd2.ucontroller.spl.helicopter.control.MenuScene;
import com.nordatra.rd2.ucontroller.spl.helicopter.control.SelectScene;
import com.nordatra.rd2.ucontroller.spl.helicopter.control.SplashScene;
import com.nordatra.rd2.ucontroller.spl.helicopter.control.LanguageScreen;

public final class GameState extends GameBase {

	/**
	 * Chooses the pulse encoder: 6030, 103 and 106 each pick their own encoder, and any other
	 * value picks the default PulseEncoder.
	 */
	public static int soundModel = 0;
	
	public static boolean helpMode = false;
	
	public static boolean soundEnabled = true;
	
	public static boolean backgroundPending = false;
	
	/**
	 * Outcome of a level: 0 goes to the result screen, 1 to the next screen (the star screen after
	 * the bike game), 2 to the menu.
	 */
	public static int resultChoice = 0;
	
	/**
	 * Game that the next and result screens open: 0 menu, 1 helicopter level, 2 tilt race, 3 bike
	 * game; the menu resets it to 1.
	 */
	public static int nextTarget = 1;
	
	/** 0 English, 1 Russian; set on the language screen. */
	public static int language = 0;
	
	/** Stars the bike game's win earns, shown by the star screen. */
	public static int starRating = 0;
	
	public static int spareCount = 0, spareIndex = 0;
	
	RecordingScene languageScreen;
	RecordingScene splashScreen;
	RecordingScene menuScreen;	
	RecordingScene selectScreen;
	RecordingScene helicopterScreen;
	RecordingScene helpScreen;
	HelicopterLevel helicopterLevel;
	TiltRaceScreen tiltRaceScreen;
	BikeGameScreen bikeGameScreen;
	RecordingScene bgScreen0;
	RecordingScene bgScreen1;
	RecordingScene starScreen;
	RecordingScene resultScreen;
	RecordingScene nextScreen;
	
	/**
	 * Field initializers run after the GameBase constructor, so context is already set here.
	 */
	MediaPlayer mutePlayer = MediaPlayer.create(context, R.raw.mute10s);
	
	Toast toast;
	
	public GameState(AbstractMain m, SceneRenderer r, Context c) {
		super(m, r, c);
		languageScreen = new LanguageScreen(this, r, c, this);
		splashScreen = new SplashScene(this, r, c, this);
		menuScreen = new MenuScene(this, r, c, this);
		selectScreen = new SelectScene(this, r, c, this);
		helicopterScreen = new HelicopterControlScreen(this, r, c, this);
		helpScreen = new HelpScene(this, r, c, this);
		helicopterLevel = new HelicopterLevel(this, r, c, this);
		tiltRaceScreen = new TiltRaceScreen(this, r, c, this);
		bikeGameScreen = new BikeGameScreen(this, r, c, this);
		bgScreen0 = new BgScreen0(this, r, c, this);
		bgScreen1 = new BgScreen1(this, r, c, this);
		starScreen = new StarScreen(this, r, c, this);
		resultScreen = new ResultScreen(this, r, c, this);
		nextScreen = new NextScreen(this, r, c, this);
		// The flow always begins at the language screen.
		this.state = languageScreen;
	}
		
	/**
	 * Waits one second on the calling thread and raises the music stream to its maximum volume.
	 * Only when a headset is plugged does it initialize GameController with signal false, so that
	 * a new detector thread starts.
	 */
	private final void initSoundControl() {
		AudioManager am = (AudioManager) main.getSystemService(Context.AUDIO_SERVICE);
		int max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int current = am.getStreamVolume(AudioManager.STREAM_MUSIC);
		
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		am.setStreamVolume(AudioManager.STREAM_MUSIC, max, 0);
		
		if(headsetPlugged) { 
				switch(soundModel) {
				case 6030:
					GameController.init(new Sound6030PulseEncoder(), false);
					break;
				case 103:
					GameController.init(new UdiPulseEncoder(), false);
					break;
				case 106:
					GameController.init(new Sound106PulseEncoder(), false);
					break;
				default:
					GameController.init(new PulseEncoder(), false);
					break;
				}
		}
	}
	
	@Override
	public final void onHeadsetIn() {
		// With sound disabled, a looping mute track plays while the headset is in; the player is
		// recreated if it is null.
		if(!soundEnabled) {
			if(mutePlayer == null) { 
				mutePlayer = MediaPlayer.create(context, R.raw.mute10s);
			}
			mutePlayer.setLooping(true);
			mutePlayer.start();
		}
		// On the splash screen, controller setup is skipped.
		if(state != splashScreen) {
			initSoundControl();
		}
	}
	
	@Override
	public final void onHeadsetOut() {	
		// Every unplug but one on the language screen shows the toast.
		if(state != languageScreen && languageScreen != null) {
			toast = Toast.makeText(context, "Plesase plug in iController", Toast.LENGTH_LONG);
			toast.show();
		}
		super.onHeadsetOut();
	}
	
	@Override
	public final void advanceState() {

		//Helicopter Screen >> Select Screen
		if(state.equals(helicopterScreen) && !helpMode) {
			if(soundEnabled) {
				playSound(R.raw.v09spl2_h3);
			}
			state = selectScreen;
		} 
		//Helicopter Screen >> Help Screen
		else if(state.equals(helicopterScreen) && helpMode) {
			if(soundEnabled) {
				playSound(R.raw.v09spl2_h3);
			}
			state = helpScreen;
		} 
		//Help Scene >>
		else if(state.equals(helpScreen)) {
            state = helicopterScreen;
            if(soundEnabled) {
            	playSound(R.raw.heli_idle_m);
            }
		} 
		//Select Screen >>
		else if(state.equals(selectScreen)) {
			state = helicopterScreen;
			if(soundEnabled) {
				playSound(R.raw.heli_idle_m);
			}
			// Signal true: the first init only builds the instance, with no detector thread; later
			// calls give the output a new audio player and pass it to an existing detector.
			switch(soundModel) {
			case 6030:
				GameController.init(new Sound6030PulseEncoder(), true);
				break;
			case 103:
				GameController.init(new UdiPulseEncoder(), true);
				break;
			case 106:
				GameController.init(new Sound106PulseEncoder(), true);
				break;
			default:
				GameController.init(new PulseEncoder(), true);
				break;
			}
		} 
		//Menu >>
		else if(state.equals(menuScreen)) {
			GameState.nextTarget = 1;
			if(soundEnabled) {
				stopSound();
			}
			// backgroundPending routes the menu through the two background screens to the
			// helicopter level only once, because the flag is cleared here.
			if(!backgroundPending) {
				state = selectScreen;
				if(soundEnabled) {
					playSound(R.raw.v09spl2_h3);
				}
			} else {
				state = bgScreen0;
				if(soundEnabled) {
					playSound(R.raw.v09spl2_h3);
				}
				backgroundPending = false;
			}
		} 
		//BG0 >> BG1
		else if(state.equals(bgScreen0)) {
			state = bgScreen1;
		} 
		//BG1 >> Helicopter Level
		else if(state.equals(bgScreen1)) {
			state = helicopterLevel;
			if(soundEnabled) {
				playSound(R.raw.heli_idle_m);
			}
		} 
		//Helicopter Level >>
		else if(state.equals(helicopterLevel)) {
			if(soundEnabled) {
				playSound(R.raw.v09spl2_h3);
			}
			// A resultChoice outside 0 to 2 leaves the screen unchanged, and scheduleExit runs on
			// it again.
			switch(resultChoice) {
			case 0:
				state = resultScreen;
				break;
			case 1:
				state = nextScreen;
				break;
			case 2:
				state = menuScreen;
				break;
			}
		} 
		//Tilt Race >>
		else if(state.equals(tiltRaceScreen)) { 
			if(soundEnabled) {
				playSound(R.raw.v09spl2_h3);
			}
			switch(resultChoice) {
			case 0:
				state = resultScreen;
				break;
			case 1:
				state = nextScreen;
				break;
			case 2:
				state = menuScreen;
				break;
			}
		} 
		//BikeGame >>
		else if(state.equals(bikeGameScreen)) { 
			if(soundEnabled) {
				playSound(R.raw.v09spl2_h3);
			}
			switch(resultChoice) {
			case 0:
				state = resultScreen;
				break;
			case 1:
				state = starScreen;
				break;
			case 2:
				state = menuScreen;
				break;
			}
		} 
		//Star >>
		else if(state.equals(starScreen)) {
			if(soundEnabled) {
				playSound(R.raw.v09spl2_h3);
			}
			state = selectScreen;
		} 
		//Next >>
		else if(state.equals(nextScreen)) {
			// The next and result screens share this mapping; a nextTarget outside 0 to 3 keeps
			// the current screen.
			switch(nextTarget) {
			case 0:
				state = menuScreen;
				break;
			case 1:
				state = helicopterLevel;
				if(soundEnabled) {
					playSound(R.raw.heli_idle_m);
				}
				break;
			case 2:
				state = tiltRaceScreen;
				if(soundEnabled) {
					playSound(R.raw.heli_idle_m);
				}
				break;
			case 3:
				state = bikeGameScreen;
				if(soundEnabled) {
					playSound(R.raw.heli_idle_m);
				}
				break;
			}
		} 
		//Result >>
		else if(state.equals(resultScreen)) {
			switch(nextTarget) {
			case 0:
				state = menuScreen;
				break;
			case 1:
				state = helicopterLevel;
				if(soundEnabled) {
					playSound(R.raw.heli_idle_m);
				}
				break;
			case 2:
				state = tiltRaceScreen;
				if(soundEnabled) {
					playSound(R.raw.heli_idle_m);
				}
				break;
			case 3:
				state = bikeGameScreen;
				if(soundEnabled) {
					playSound(R.raw.heli_idle_m);
				}
				break;
			}
		} 
		//Splash >>
		else if(state.equals(splashScreen)) {
			state = menuScreen;
		} 
		//Language >>
		else if(state.equals(languageScreen)) {
			state = menuScreen;
			// Sound is re-enabled here, which is why the playSound below has no soundEnabled
			// guard.
			soundEnabled = true;
			// While paused, the method returns before playing sound, setting up the controller and
			// calling scheduleExit.
			if(paused) {
				return;
			}
			playSound(R.raw.v09spl2_h3);
			initSoundControl();
		}
		state.scheduleExit();
	}
	
}
