/*
 * Builds a touch-driven control scene for a remote helicopter and turns touch events into values
 * written onto the shared GameController.controller: stick values, trim, channel, and light,
 * camera and demo flags. The constructor creates every sprite, adds them to the scene, shows the
 * ones visible at start and fills a fixed list of timed commands for demo playback. onInput maps
 * each touch into scene coordinates, passes it to recordInput, then dispatches on the event type.
 * Most toggle state is kept as which sprite of an on/off pair is visible, so
 * recOffButton.isVisible() and recPlayOffButton.isVisible() stand for "not recording" and "not
 * replaying". scheduleExit blocks input for 500 ms and starts with the signal off, so the user
 * must tap the signal toggle before recording, replay or controller output resumes.
 */
package com.nordatra.rd2.ucontroller.spl.helicopter.control;

import android.content.Context;
import android.media.MediaPlayer;

import com.midavan.robovation.icontroller.Channel;
import com.midavan.robovation.icontroller.SignalParams;
import com.nordatra.rd2.remote.sequence.CommandSenderThread;
import com.nordatra.rd2.remote.sequence.TimedCommand;
import com.nordatra.rd2.ucontroller.game.GameController;
import com.nordatra.rd2.ucontroller.game.RecordingScene;
import com.nordatra.rd2.ucontroller.graphics.BackgroundSprite;
import com.nordatra.rd2.ucontroller.graphics.BackgroundVariant;
import com.nordatra.rd2.ucontroller.graphics.SceneRenderer;
import com.nordatra.rd2.ucontroller.graphics.Sprite;
import com.nordatra.rd2.ucontroller.graphics.SpriteGroup;
import com.nordatra.rd2.ucontroller.graphics.TouchEvent;
import com.nordatra.rd2.ucontroller.layout.Anchor;
import com.nordatra.rd2.ucontroller.shapes.Block;
import com.nordatra.rd2.ucontroller.shapes.Platform;
import com.nordatra.rd2.ucontroller.shapes.Polygon;
import com.nordatra.rd2.ucontroller.spl.R;
import com.nordatra.rd2.ucontroller.spl.helicopter.GameState;

import java.util.ArrayList;

public final class HelicopterControlScreen extends RecordingScene {
	// a static polygon brick to hold the analog stick 
	public static Polygon rightStick;
	/**
	 * Shares rightStick's place but is never added to the scene; it is re-centred with rightStick
	 * on release and when gMode is turned off.
	 */
	public static Polygon rightStickAlt;
	
	// set while a recorded sequence is being replayed
	public static boolean replaying=false;
	
	/**
	 * Flipped by each rotate tap; it changes the touch mapping in onInput and which screen half
	 * counts as which stick on release.
	 */
	public static boolean controlsMirrored=false;
	/**
	 * While true, MOVE over leftPad is ignored and GMOVE drives rightStick and the controller
	 * offsets from raw touch values instead.
	 */
	public static boolean gMode=false;
	private Block animButton;
	/* the background image block */
	private BackgroundSprite baseBackground;
	/* the background image block */
	private BackgroundSprite backdrop;
	/* start recording and stop recording button block */
	private Block stopButton,recButton, pauseButton, playButton;
	private Block helpButton;
	private Block backButton;
	private Block backPrompt;
	private Block rotateButton;
	private Block lightOnButton, lightOffButton;
	private Block demoOnButton, demoOffButton;
	private Block cameraOnButton,cameraOffButton;
	private Block flyLeftPrompt, flyRightPrompt;
	private Block flyLeftButton, flyRightButton;
	private Block leftTrimButton, rightTrimButton, trimIndicator, indexBackground;
	
	/**
	 * Scales stick offsets into controller values: a deflection of half a half-width gives
	 * 0.05545*14 = 0.7763 on the pad sticks, or 0.05545*12.8 = 0.70976 for speed and baseY.
	 */
	final float pixelScale=0.05545f;
	/**
	 * Vertical travel of leftStickAlt: it rests at -maxTilt-0.2 = -1.0, and MOVE places it between
	 * -0.8 (tt = 0) and 0.8 (tt = 1).
	 */
	float maxTilt=0.8f;
	/**
	 * Horizontal distance of the sticks from centre. Note the crossing: leftPad sits at +3.0 and
	 * drives rightStick, and rightPad sits at -3.1 and drives leftStickAlt.
	 */
	float stickOffsetX=3.0f;
	
	public int cellsX=16, cellsY=16; 
	/**
	 * Cap on the radius of a stick's deflection, in scene units, before its sign is restored.
	 */
	double maxSpeed=1.5f;
	private Block gOffButton, gOnButton;
	
	/* the help button and panel */
    private Platform helpPanel;

    
    // signal on/off swithc
    private Block signalOnButton, signalOffButton;
    
    
    Polygon leftStick, leftStickAlt;

    private Platform channelRing, channelAButton, channelBButton, channelCButton;
    private Platform channelAOverlay, channelBOverlay, channelCOverlay;
    
    /**
     * Replaced by a new thread on each demo-on tap; demo-off sets stopRequested on the most recent
     * one.
     */
    CommandSenderThread frameSequencer;
    /**
     * Holds TimedCommand entries only and is shared by every sequencer thread this screen starts.
     */
    ArrayList frameSequence=new ArrayList();
    private Block recOffButton;
	private Block recOnButton;
	private Block recPlayOffButton;
	private Block recPlayOnButton;
	MediaPlayer mediaPlayer;
	/**
	 * Radius used to hit-test both pads in MOVE, taken as the mean of leftPad's and leftStickAlt's
	 * half widths.
	 */
	float baseOffset;
	
	/* the platform for touch and move */
	private Platform leftPad, rightPad;
	/**
	 * Cleared by scheduleExit and stopGame and set again only by turning the signal on; record and
	 * replay toggles do nothing while it is false.
	 */
	boolean controlsEnabled=true;


	/**
	 * Passed to recordInput on every event, so touches are recorded only while this is true.
	 */
	boolean recordingOn=false;

	/**
	 * Sprites that share one position, such as rec and stop, pause and play, and each on/off pair,
	 * form one control whose state is which sprite of the pair is visible.
	 */
	public HelicopterControlScreen(SpriteGroup root, SceneRenderer renderer,
			Context context, GameState bundle) {
		super(root, renderer, context, bundle);

		baseBackground = new BackgroundSprite(this, renderer, context, BackgroundVariant.TWO);
		
		backdrop = new BackgroundSprite(this, renderer, context, R.drawable.bg3d6);
		backdrop.disappear();
		
		// Both pads are hidden at once and act only as touch regions, which MOVE tests with
		// isWithinRadius.
		leftPad = new Platform(this, renderer, context, R.drawable.cpp, stickOffsetX, 0.2f, -0.2f, 3.0f, 3.0f);
		rightPad = new Platform(this, renderer, context, R.drawable.cpp, -stickOffsetX-0.1f, 0.4f, -0.2f, 2.0f, 1.8f);
		
		leftPad.disappear();
		rightPad.disappear();		
		// leftStick is never added to the scene; its X position is read in MOVE_DONE as the rest X
		// for leftStickAlt.
		leftStick = new Polygon(this, renderer, context, null, R.drawable.stick_l, -stickOffsetX, -maxTilt-0.2f, -0.001f, 0.75f, 0.75f);
		leftStickAlt = new Polygon(this, renderer, context, null, R.drawable.stick_l, -stickOffsetX, -maxTilt-0.2f, -0.001f, 0.75f, 0.75f);
		rightStick = new Polygon(this, renderer, context, null, R.drawable.stick_r, stickOffsetX, 0.1f, -0.001f, 1.0f, 1.0f );
		rightStickAlt = new Polygon(this, renderer, context, null, R.drawable.stick_r, stickOffsetX, 0.1f, -0.001f, 1.0f, 1.0f );
		
		stopButton = new Block(this, renderer, context, color,R.drawable.stop_word,  Anchor.BOTTOM_RIGHT_R, 0.3f, 0.2f, 3.0f, -3.1f, 0.0f);
		recButton = new Block(this, renderer, context, color,R.drawable.rec_word,  Anchor.BOTTOM_RIGHT_R, 0.3f, 0.2f, 3.0f, -3.1f, 0.0f);
		pauseButton = new Block(this, renderer, context,color, R.drawable.pause_word,  Anchor.BOTTOM_RIGHT_R, 0.3f, 0.2f, 3.9f, -3.1f, 0.0f);
		playButton =  new Block(this, renderer, context,color, R.drawable.play_word,  Anchor.BOTTOM_RIGHT_R, 0.3f, 0.2f, 3.9f, -3.1f, 0.0f);
		helpButton = new Block(this, renderer, context, color, R.drawable.help_prompt, Anchor.BOTTOM_LEFT, 0.38f, 0.38f, -4.75f, -2.57f, 0.0f);
		backButton =  new Block(this, renderer, context, color, R.drawable.back_prompt, Anchor.BOTTOM_LEFT, 0.5f);
		backPrompt = new Block(this, renderer, context, color, R.drawable.back_prompt, Anchor.BOTTOM, 0.38f, 0.38f, -3.68f, -2.57f, 0.0f);
		rotateButton = new Block(this, renderer, context, color, R.drawable.rotate1, Anchor.HALF_TOP, 0.75f, 0.5f, 0.0f, 1.2f, 0.0f);
		lightOnButton =  new Block(this, renderer, context, color, R.drawable.lighton, Anchor.HALF_CENTER_TOP, 0.4f, 0.4f, -0.45f, -1.0f, 0.0f);
		lightOffButton =  new Block(this, renderer, context, color, R.drawable.lightoff, Anchor.HALF_CENTER_TOP, 0.4f, 0.4f, -0.45f, -1.0f, 0.0f);
		demoOnButton =  new Block(this, renderer, context, color, R.drawable.demoon, Anchor.HALF_CENTER_BOTTOM, 0.4f, 0.4f, 0.45f, -1.0f, 0.0f);
		demoOffButton =  new Block(this, renderer, context, color, R.drawable.demooff, Anchor.HALF_CENTER_BOTTOM, 0.4f, 0.4f, 0.45f, -1.0f, 0.0f);
		cameraOnButton =  new Block(this, renderer, context, color, R.drawable.cameraon, Anchor.CENTER, 0.4f, 0.4f, 0.0f, -1.0f, 0.0f);
		cameraOffButton =  new Block(this, renderer, context, color, R.drawable.cameraoff, Anchor.CENTER, 0.4f, 0.4f, 0.0f, -1.0f, 0.0f);
		flyLeftPrompt = new Block(this, renderer, context, color, R.drawable.fly_left_, Anchor.BOTTOM_RIGHT_R, 0.4f, 0.4f, 2.15f, -2.57f, 0.0f);
		flyRightPrompt = new Block(this, renderer, context, color, R.drawable.fly_right_, Anchor.BOTTOM_RIGHT, 0.4f, 0.4f, 4.8f, -2.57f, 0.0f);
		flyLeftButton = new Block(this, renderer, context, color, R.drawable.fly_left, Anchor.CENTER, 0.4f, 0.4f, 2.15f, -2.57f, -0.001f);
		flyRightButton = new Block(this, renderer, context, color, R.drawable.fly_right, Anchor.CENTER, 0.4f, 0.4f, 4.8f, -2.57f, -0.001f);
		leftTrimButton = new Block(this, renderer, context, color, R.drawable.l, Anchor.BOTTOM_L, 0.38f, 0.38f, -1.4f, -2.57f, 0.001f);
		rightTrimButton = new Block(this, renderer, context, color, R.drawable.r, Anchor.BOTTOM_R, 0.38f, 0.38f, 1.3f, -2.57f, 0.001f);
		trimIndicator = new Block(this, renderer, context, color, R.drawable.index, Anchor.BOTTOM, 0.35f, 0.35f, 0.0f, -2.54f, 0.001f);
		indexBackground= new Block(this, renderer, context, color, R.drawable.index_bg, Anchor.BOTTOM, 1.6f, 0.15f, 0.0f, -2.54f, 0.0f);
		gOffButton =  new Block(this, renderer, context, color, R.drawable.g_off, Anchor.BOTTOM, 0.38f, 0.38f, -2.57f, -2.57f, 0.0f);
		gOnButton =  new Block(this, renderer, context, color, R.drawable.g_on, Anchor.BOTTOM, 0.38f, 0.38f, -2.57f, -2.57f, 0.0f);
		helpPanel = new Platform(this, renderer, context, R.drawable.help, 0, -12.0f, -0.1f, 4.0f, 15.0f);
		helpPanel.disappear();
		
		signalOffButton = new Block(this, renderer, context,color, R.drawable.signaloff,  Anchor.HALF_BOTTOM, 1.20f, 0.4f, 0.0f, -1.75f, 0.0f);
		signalOnButton = new Block(this, renderer, context,color, R.drawable.signalon,  Anchor.HALF_BOTTOM, 1.20f, 0.4f, 0.0f, -1.75f, 0.0f);
		
		// While the ring is visible, the back and help tap, every later TAP control and every
		// MOVE_DONE control are skipped.
		channelRing = new Platform(this, renderer, context, R.drawable.selch, 0, 0, 1.0f, 4.0f, 2.5f);
		channelRing.disappear();
		channelAButton = new Platform(channelRing, renderer, context, R.drawable.cha, -0.65f, -0.35f, 1.1f, 0.3f, 0.3f);
		channelBButton = new Platform(channelRing, renderer, context, R.drawable.chb, 0.0f, -0.35f, 1.1f, 0.3f, 0.3f);
		channelCButton = new Platform(channelRing, renderer, context, R.drawable.chc, 0.65f, -0.35f, 1.1f, 0.3f, 0.3f);
		channelAOverlay = new Platform(channelRing, renderer, context, R.drawable.cha_, -0.65f, -0.35f, 1.1f, 0.2f, 0.2f);
		channelBOverlay = new Platform(channelRing, renderer, context, R.drawable.chb_, 0.0f, -0.35f, 1.1f, 0.2f, 0.2f);
		channelCOverlay = new Platform(channelRing, renderer, context, R.drawable.chc_, 0.65f, -0.35f, 1.1f, 0.2f, 0.2f);
		
		recOffButton = new Block(this, renderer, context,color, R.drawable.recoff,  Anchor.BOTTOM_RIGHT_R1, 0.4f, 0.4f, 3.0f, -2.57f, 0.0f);
		recOnButton =  new Block(this, renderer, context,color, R.drawable.recon,  Anchor.BOTTOM_RIGHT_R1, 0.4f, 0.4f, 3.0f, -2.57f, 0.0f);
		
		recPlayOffButton = new Block(this, renderer, context,color, R.drawable.recplayoff,  Anchor.BOTTOM_RIGHT_R2, 0.4f, 0.4f, 3.9f, -2.57f, 0.0f);
		recPlayOnButton =  new Block(this, renderer, context,color, R.drawable.recplayon,  Anchor.BOTTOM_RIGHT_R2, 0.4f, 0.4f, 3.9f, -2.57f, 0.0f);
		
		// Only channel A's marker is shown again below, so A appears selected at start, with the B
		// and C overlays shown as tap targets.
		channelAButton.disappear();
		channelBButton.disappear();
		channelCButton.disappear();
		
		addChild(baseBackground);
		addChild(backdrop);
		addChild(signalOffButton);
		addChild(signalOnButton);
		addChild(indexBackground);
		addChild(helpPanel);
        addChild(backButton);
        addChild(backPrompt);
        addChild(helpButton);
        addChild(flyLeftPrompt);
        addChild(flyRightPrompt);
        addChild(flyLeftButton);
        addChild(flyRightButton);
        addChild(leftTrimButton);
        addChild(rightTrimButton);
        addChild(trimIndicator);
        addChild(lightOnButton);
        addChild(lightOffButton);
        addChild(rotateButton);
        addChild(cameraOffButton);
        addChild(cameraOnButton);
        addChild(gOffButton);
        addChild(gOnButton);
        addChild(demoOnButton);
        addChild(demoOffButton); 
        addChild(leftStickAlt);
        addChild(rightStick);
        addChild(channelRing);
        addChild(channelAButton);
        addChild(channelBButton);
        addChild(channelCButton);
        addChild(channelAOverlay);
        addChild(channelBOverlay);
        addChild(channelCOverlay);
        
        addChild(recOnButton);
        addChild(recOffButton);
        
        addChild(recPlayOnButton);
        addChild(recPlayOffButton);
       
        addChild(stopButton);
        addChild(recButton);
        addChild(pauseButton);
        addChild(playButton);
        
        mediaPlayer = MediaPlayer.create(context, R.raw.heli_m);
        baseOffset=(leftPad.getHalfWidth()+leftStickAlt.getHalfWidth())/2.0f;
        // Only controlsMirrored is reset here; replaying and gMode keep the values left by
        // an earlier instance.
        controlsMirrored=false;
        // Sets the starting visibility; model-specific buttons and the sticks are shown later in
        // scheduleExit.
        backPrompt.show();
        trimIndicator.show();
        gOffButton.show();
        channelAButton.show();
        channelBOverlay.show();
        channelCOverlay.show();
        signalOffButton.show();
        helpButton.show();
        rotateButton.show();
        backdrop.show();
        leftTrimButton.show();
        rightTrimButton.show();
        indexBackground.show();
        recOffButton.show();
        recPlayOffButton.show();
        // demo flight sequence
        frameSequence.add(new TimedCommand(900, new SignalParams(0.9f,0,0,0,0,0)));
        frameSequence.add(new TimedCommand(500, new SignalParams(0,0,0, 0,0,0)));
        frameSequence.add(new TimedCommand(1200, new SignalParams(0,0.9f,0, 0,0,0)));
        frameSequence.add(new TimedCommand(500, new SignalParams(0,0,0, 0,0,0)));
        frameSequence.add(new TimedCommand(530, new SignalParams(0,0,0, 0,0,0.8f)));
        frameSequence.add(new TimedCommand(300, new SignalParams(0,0,0, 0,0,0)));
        frameSequence.add(new TimedCommand(1200, new SignalParams(0.9f,0,0, 0,0,0)));
        frameSequence.add(new TimedCommand(500, new SignalParams(0,0,0, 0,0,0)));
        frameSequence.add(new TimedCommand(900, new SignalParams(0,0.9f,0,0, 0,0)));
   
        frameSequence.add(new TimedCommand(500, new SignalParams(0,0,0,0, 0,0)));
        frameSequence.add(new TimedCommand(2900, new SignalParams(0,0,0,0, 0,0.8f)));
        frameSequence.add(new TimedCommand(400, new SignalParams(0,0,0,0, 0,0)));
        frameSequence.add(new TimedCommand(2900, new SignalParams(0,0,0,0,0.8f,0)));
        frameSequence.add(new TimedCommand(400, new SignalParams(0,0,0, 0,0,0)));
        frameSequence.add(new TimedCommand(900, new SignalParams(0,0,0, 0.9f,0,0)));
        frameSequence.add(new TimedCommand(300, new SignalParams(0,0,0, 0,0,0)));
        frameSequence.add(new TimedCommand(900, new SignalParams(0,0,0.9f, 0,0,0)));
        frameSequence.add(new TimedCommand(300, new SignalParams(0,0,0, 0,0,0)));
 
        frameSequence.add(new TimedCommand(800, new SignalParams(0,0,0, 0,0.8f,0)));
        frameSequence.add(new TimedCommand(300, new SignalParams(0,0,0, 0,0,0)));
        frameSequence.add(new TimedCommand(900, new SignalParams(0,0,0, .9f,0,0)));
        frameSequence.add(new TimedCommand(300, new SignalParams(0,0,0, 0,0,0)));
        frameSequence.add(new TimedCommand(900, new SignalParams(0,0,.9f, 0,0,0)));
        frameSequence.add(new TimedCommand(300, new SignalParams(0,0,0, 0,0,0)));

        // The list is not changed after construction, so it is trimmed once here.
        frameSequence.trimToSize();
	   }

	/*
	 * handles a touch event; returns true when the event was consumed
	 */
	@Override
	public boolean onInput(TouchEvent event, int touchX, int touchY) {
		
		boolean handled=false;
		// Returns false for all input while scheduleExit's delay is running.
		if(!exitAllowed) return handled;
		float actionX=0, actionY=0;
		// map touch pixels into scene coordinates
		if (!controlsMirrored) {
			actionX = 11f * touchX / renderer.getTouchWidth() - 5.5f;
			actionY = 6f * touchY / renderer.getTouchHeight() - 3f;
			actionY = -1.0f * actionY;
		} else {
			actionX = 11f * touchX / renderer.getTouchWidth() - 5.5f;
			actionY = 6f * touchY / renderer.getTouchHeight() - 3f;
			actionX = -1.0f * actionX;
		}
		
		// Records raw pixel coordinates, not scene coordinates, before any dispatch happens.
		recordInput(recordingOn, event, touchX, touchY);
		switch (event) {
		case TAP:
			// Back and help are ignored while the channel ring is up, while recording or while
			// replaying. GameState.helpMode must be set before scheduleBack.
			if((backButton.isWithinBounds(actionX, actionY, 1.4f, 1.4f) || helpButton.isWithinBounds(actionX, actionY, 1.4f, 1.4f)) && !channelRing.isVisible() && !recordingOn && !replaying ) {//if user touches the back or help button
				GameState.helpMode = true;
				scheduleBack();
			} 
			// Channel taps are checked whether or not the back branch ran, and work only while
			// neither recording nor replay is on; the channel ring's visibility is not checked
			// here.
			if ((channelAButton.isWithinBounds(actionX, actionY, 1f, 1f) || channelAOverlay.isWithinBounds(actionX, actionY, 1.2f, 1.2f)) && recOffButton.isVisible() && recPlayOffButton.isVisible() ) {
				if (GameController.getInstance() != null) {
					GameController.controller.channel =Channel.CHANNEL_A;
				}				
				channelAButton.show();
				channelBButton.hide();
				channelCButton.hide();
			} else if ((channelBButton.isWithinBounds(actionX, actionY, 1f, 1f)  || channelBOverlay.isWithinBounds(actionX, actionY, 1.2f, 1.2f)) && recOffButton.isVisible() && recPlayOffButton.isVisible() ) {
				if (GameController.getInstance() != null) {
					GameController.controller.channel =Channel.CHANNEL_B;
				}				
				channelAButton.hide();
				channelBButton.show();
				channelCButton.hide();
			} else if ((channelCButton.isWithinBounds(actionX, actionY, 1f, 1f) || channelCOverlay.isWithinBounds(actionX, actionY, 1.2f, 1.2f)) && recOffButton.isVisible() && recPlayOffButton.isVisible() ) {
				if (GameController.getInstance() != null) {
					GameController.controller.channel =Channel.CHANNEL_C;
				}
				channelAButton.hide();
				channelBButton.hide();
				channelCButton.show();
			}
			// The controls below form one else-if chain, so only the first matching control acts
			// on a given tap.
			if(helpButton.isVisible() && !channelRing.isVisible()) {
				// Hides every model-specific button that scheduleExit may have shown, and pauses
				// the controller thread before leaving.
				if( backPrompt.isWithinBounds(actionX, actionY, 1.4f, 1.4f) && recOffButton.isVisible() && recPlayOffButton.isVisible() ) {
					lightOnButton.hide();
					lightOffButton.hide();				
					demoOnButton.hide();
					demoOffButton.hide();
					cameraOffButton.hide();
					cameraOnButton.hide();
					flyLeftPrompt.hide();
					flyRightPrompt.hide();
					flyLeftButton.hide();
					flyRightButton.hide();
					if(GameController.getInstance() != null) { GameController.getInstance().pauseThread(); }
					scheduleBack();
				}
				else if (rotateButton.isWithinBounds(actionX, actionY, 1f, 1f) && recOffButton.isVisible() && recPlayOffButton.isVisible()) {//rotate
					// setOrientation receives the value from before the flip: the first tap passes
					// false and then sets controlsMirrored to true.
					rotateView();
					if(controlsMirrored) {
						SceneRenderer.setOrientation(true);
					} else {
						SceneRenderer.setOrientation(false);
					}
					controlsMirrored=!controlsMirrored;
				}
				else if(signalOffButton.isWithinBounds(actionX, actionY, 1f, 1f)
						|| signalOnButton.isWithinBounds(actionX, actionY, 1f, 1f)) {
					// The shared rotation axis is reset to Y before the toggle sprites change.
					Sprite.rotationAxisX=0.0f;
					Sprite.rotationAxisY=1.0f;
					Sprite.rotationAxisZ=0.0f;
					
					// Taps are ignored while either sprite of the pair is still animating.
					if(signalOnButton.isIdle() && signalOffButton.isIdle()) {
						if(signalOffButton.isVisible()) {
							signalOffButton.hide();
							signalOnButton.show();
							controlsEnabled=true;
							if(GameController.getInstance() != null) { GameController.getInstance().resumeThread(); }
						} else {
							signalOffButton.show();
							signalOnButton.hide();
							controlsEnabled=false;
							if(recordingOn) {
								recButton.show();
								stopButton.hide();
								recOffButton.show();
								recOnButton.hide();
								recordingOn=false;
							}
							if(replaying) {
								replaying=false;
								stopReplay();
								recPlayOnButton.hide();
								recPlayOffButton.show();
								
								pauseButton.hide();
								playButton.show();
							}
							ScrollTask st= new ScrollTask(this);
							timer.schedule(st, 300);
							if(GameController.getInstance() != null) { GameController.getInstance().pauseThread(); }
						}
					}
				}
				else if(recOffButton.isWithinBounds(actionX, actionY, 1f, 1f)
						|| recOnButton.isWithinBounds(actionX, actionY, 1f, 1f)) {
					// Recording toggles only while not replaying and while controls are enabled;
					// starting sets the flag before calling startRecording, while stopping only
					// clears the flag and swaps sprites.
					if(recOffButton.isIdle() && recOnButton.isIdle() && recPlayOffButton.isVisible() && controlsEnabled) {
						if(recOffButton.isVisible()) {
							recOffButton.hide();
							recOnButton.show();
							stopButton.show();
							recButton.hide();
							recordingOn=true;
							startRecording();
						} else {
							recButton.show();
							stopButton.hide();
							recOffButton.show();
							recOnButton.hide();
							recordingOn=false;
						}
					}
				}
				else if((recPlayOffButton.isWithinBounds(actionX, actionY, 1f, 1f)
						|| recPlayOnButton.isWithinBounds(actionX, actionY, 1f, 1f))
						&& recPlayOffButton.isIdle() && recPlayOnButton.isIdle() && recOffButton.isVisible() && controlsEnabled) {
					if(recPlayOffButton.isVisible()) {
						// If there is nothing recorded, the tap leaves every state unchanged.
						if(hasRecording()) {
							recPlayOffButton.hide();
							recPlayOnButton.show();
							replaying=true;
							pauseButton.show();
							playButton.hide();
							startReplay();
						}
					} else {
						recPlayOffButton.show();
						recPlayOnButton.hide();

						playButton.show();
						pauseButton.hide();
						replaying=false;
						stopReplay();
					}
				}
			}
		
			break;
			
		case SCROLL_DOWN:
			// The help panel reacts to scroll events only while it is visible.
			if(helpPanel.isVisible()) {
				helpPanel.startTiltUp();
			}
			break;
			
		case SCROLL_UP:
			if(helpPanel.isVisible()) {
				helpPanel.startTiltDown();
			}
			break;
			
		case MOVE_DONE: {
			if(helpButton.isVisible() && !channelRing.isVisible()) {
				// released on the throttle side
				if((touchX < renderer.getTouchWidth()/2.0f) && (touchY < renderer.getTouchHeight()*3/4.0f) && !controlsMirrored
						|| ((touchX > renderer.getTouchWidth()/2.0f) && (touchY > renderer.getTouchHeight()*1/4.0f))
						&& controlsMirrored	) {
					if(GameController.controller != null) {
						GameController.controller.baseX=0.0f;
					}

					leftStickAlt.setPosition(leftStick.getPosX(), -maxTilt-0.2f, leftStickAlt.getPosZ());
					handled=true;
				} else if(((touchX> renderer.getTouchWidth()/2.0f) && (touchY  < renderer.getTouchHeight()*3/4.0f))
						&& !controlsMirrored
						|| (touchX< renderer.getTouchWidth()/2.0f) && (touchY > renderer.getTouchHeight()*1/4.0f)
						&& controlsMirrored	) {
					
					// Releasing on the other side zeroes all four pad outputs and re-centres both
					// right sticks at (3.0, 0.1).
					if(GameController.controller != null) {
						GameController.controller.offsetY=GameController.controller.offsetX =
								GameController.controller.scaleX= GameController.controller.scaleY=0.0f;
					}
					
					rightStick.setPosition(stickOffsetX, 0.1f, rightStick.getPosZ());
					rightStickAlt.setPosition(stickOffsetX, 0.1f, rightStick.getPosZ());
					
					 // A held fly button moved forward in MOVE is put back just behind its prompt.
					 if(flyLeftButton.isVisible()) {
						 flyLeftButton.setPosition(flyLeftPrompt.getPosX(), flyLeftPrompt.getPosY(), flyLeftPrompt.getPosZ()-0.001f);
						 
					 } else if( flyRightButton.isVisible()) {
						 flyRightButton.setPosition(flyRightPrompt.getPosX(), flyRightPrompt.getPosY(), flyRightPrompt.getPosZ()-0.001f);
					 }
					
					handled=true;
				}
				
		   	 // These checks run on every release after the stick reset, in one else-if chain, so
		   	 // the controls below toggle on release rather than on tap. 103 is the soundModel
		   	 // value under which scheduleExit shows the fly buttons, and releasing one clears both
		   	 // reversed and stopped.
		   	 if(flyLeftPrompt.isWithinBounds(actionX, actionY, 1f, 1f) && GameState.soundModel == 103) {
				 if(flyLeftPrompt.isIdle() && flyLeftButton.isIdle()) {
					 flyLeftButton.setPosition(flyLeftPrompt.getPosX(), flyLeftPrompt.getPosY(), flyLeftPrompt.getPosZ()-0.001f);
					 if(GameController.getInstance() != null) { 
						 GameController.controller.reversed=false;
						 GameController.controller.stopped=false;
						 }
				 }
			 }
		   	else if(flyRightPrompt.isWithinBounds(actionX, actionY, 1f, 1f) && GameState.soundModel == 103) {
				 if(flyRightPrompt.isIdle() && flyRightButton.isIdle()) {
					 flyRightButton.setPosition(flyRightPrompt.getPosX(), flyRightPrompt.getPosY(), flyRightPrompt.getPosZ()-0.001f);
					 if(GameController.getInstance() != null) { 
						 GameController.controller.reversed=false;
						 GameController.controller.stopped=false;
						 }
				 }
			 }
		   	else if( leftTrimButton.isWithinBounds(actionX, actionY, 1f, 1f) ) { // LEFT
				 // widthA stays within -32 to 32 because the bound is checked before each step.
				 // Each step moves the indicator by 1/64, so 32 steps move it 0.5 from centre.
				 if(GameController.getInstance() != null && GameController.controller.widthA > -32) {
					 trimIndicator.setPosition(trimIndicator.getPosX()-0.015625f, trimIndicator.getPosY(), trimIndicator.getPosZ());
					 GameController.controller.widthA--;
				 }
			 }
		   	else if( rightTrimButton.isWithinBounds(actionX, actionY, 1f, 1f) ) { // RIGHT
				 if(GameController.getInstance() != null && GameController.controller.widthA < 32) {
					 trimIndicator.setPosition(trimIndicator.getPosX()+0.015625f, trimIndicator.getPosY(), trimIndicator.getPosZ());
					 GameController.controller.widthA++;
				 }
			 }
		   	else if((cameraOnButton.isWithinBounds(actionX, actionY, 1f, 1f) || cameraOffButton.isWithinBounds(actionX, actionY, 1f, 1f))
		   			&& GameState.soundModel == 6030) {
		   		if(cameraOnButton.isIdle() && cameraOffButton.isIdle()) {
		   			if(cameraOffButton.isVisible()) {
		   				cameraOnButton.show();
		   				cameraOffButton.hide();
		   				if(GameController.getInstance() != null) {
		   					GameController.controller.reversed=true;
		   				}
		   			} else {
		   				cameraOffButton.show();
		   				cameraOnButton.hide();
		   				if(GameController.getInstance() != null) {
		   					GameController.controller.reversed=false;
		   				}
		   			}
		   		}
		   	}
		   	else if(gOnButton.isWithinBounds(actionX, actionY, 1.4f, 1.4f) || gOffButton.isWithinBounds(actionX, actionY, 1.4f, 1.4f)) {
		   		// Turning gMode off re-centres the right sticks, because GMOVE leaves them at
		   		// their last deflection.
		   		if(gOffButton.isVisible()) {
		   			gOnButton.show();
		   			gOffButton.hide();
		   			gMode=true;
		   		} else {
		   			gOffButton.show();
		   			gOnButton.hide();
		   			rightStick.setPosition(stickOffsetX, 0.1f, rightStick.getPosZ());
		   			rightStickAlt.setPosition(stickOffsetX, 0.1f, rightStick.getPosZ());
		   			gMode=false;
		   		}
		   	}
		   	else if((lightOnButton.isWithinBounds(actionX, actionY, 1f, 1f) || lightOffButton.isWithinBounds(actionX, actionY, 1f, 1f))
		   			&& GameState.soundModel == 106) {
		   		Sprite.rotationAxisX=0.0f;
		   		Sprite.rotationAxisY=1.0f;
		   		Sprite.rotationAxisZ=0.0f;
		   		if(lightOffButton.isVisible()) {
		   			lightOnButton.show();
		   			lightOffButton.hide();
		   			if(GameController.getInstance() != null) {
		   				GameController.controller.lightState=1;
		   			}
		   		} else {
		   			lightOffButton.show();
		   			lightOnButton.hide();
		   			if(GameController.getInstance() != null) {
		   				GameController.controller.lightState=0;
		   			}
		   		}
		   	}
		   	else if(recOffButton.isWithinBounds(actionX, actionY, 1.1f, 1.1f) || recOnButton.isWithinBounds(actionX, actionY, 1.1f, 1.1f)) {
		   		if(recOffButton.isIdle() && recOnButton.isIdle() && recPlayOffButton.isVisible() && controlsEnabled) {
		   			if(recOffButton.isVisible()) {
		   				recOffButton.hide();
		   				recOnButton.show();
		   				recordingOn=true;
		   				stopButton.show();
		   				recButton.hide();
		   				startRecording();
		   			} else {
		   				recOffButton.show();
		   				recOnButton.hide();
		   				recordingOn=false;
		   				recButton.show();
		   				stopButton.hide();
		   			}
		   		}
		   	}
		   	else if(recPlayOffButton.isWithinBounds(actionX, actionY, 1.1f, 1.1f) || recPlayOnButton.isWithinBounds(actionX, actionY, 1.1f, 1.1f)) {
		   		if(recPlayOffButton.isIdle() && recPlayOnButton.isIdle() && recOffButton.isVisible() && controlsEnabled) {
		   			if(recPlayOffButton.isVisible()) {
		   				if(hasRecording()) {
		   					recPlayOffButton.hide();
		   					recPlayOnButton.show();
		   					replaying=true;
		   					pauseButton.show();
		   					playButton.hide();
		   					startReplay();
		   				}
		   			} else {
		   				recPlayOffButton.show();
		   				recPlayOnButton.hide();
		   				replaying=false;
		   				playButton.show();
		   				pauseButton.hide();
		   				stopReplay();
		   			}
		   		}
		   	}
		   	else if((demoOnButton.isWithinBounds(actionX, actionY, 1f, 1f) || demoOffButton.isWithinBounds(actionX, actionY, 1f, 1f))
		   			&& GameState.soundModel == 106) {
		   		Sprite.rotationAxisX=0.0f;
		   		Sprite.rotationAxisY=1.0f;
		   		Sprite.rotationAxisZ=0.0f;
		   		if(demoOffButton.isVisible()) {
		   			demoOnButton.show();
		   			demoOffButton.hide();
		   			if(GameController.getInstance() != null) {
		   				GameController.controller.demoMode=true;
		   				frameSequencer=new CommandSenderThread(GameController.controller, frameSequence);
		   				frameSequencer.start();
		   			}
		   		} else {
		   			demoOffButton.show();
		   			demoOnButton.hide();
		   			if(GameController.getInstance() != null) {
		   				GameController.controller.demoMode=false;
		   				GameController.controller.scaleY=GameController.controller.scaleX=GameController.controller.offsetY=
		   						GameController.controller.offsetX=GameController.controller.speed=GameController.controller.baseY=0.0f;
		   				frameSequencer.stopRequested=true;
		   			}
		   		}
		   	}
		   	}
			break;
		}
		case MOVE:
			// rightPad is tested first; leftPad is tried only when rightPad misses and gMode is
			// off.
			if(rightPad.isWithinRadius(actionX, actionY, baseOffset)) {
				float fw=rightPad.getHalfWidth();
				float fh=rightPad.getHalfHeight();
				float atx=actionX - rightPad.getPosX(), aty;
				float tt;
				
				if(!controlsMirrored) {
				 // Both branches yield the same tt = (actionY - padY + hh/2) / hh, where hh is the
				 // half height. A touch hh/2 below the pad centre gives 0, the centre gives 0.5,
				 // and hh/2 above gives 1.
				 aty=actionY - rightPad.getPosY() + rightPad.getHalfHeight()/2.0f;
				 tt= 1.0f * aty / (fh);
				} else {
				 aty=rightPad.getPosY() + rightPad.getHalfHeight()/2.0f - actionY;
				 tt=1.0f - 1.0f * aty / (fh);
				}
				
				
				if(tt < 0) tt=0.0f;
				else if(tt >1) tt=1.0f;
				
				 // For soundModel values other than 106 the stick only slides vertically: tt of 0,
				 // 0.5 and 1 place it at -0.8, 0 and 0.8.
				 if(GameState.soundModel != 106) {
					 leftStickAlt.setPosition(leftStickAlt.getPosX(), -maxTilt+maxTilt*tt*2.0f, leftStickAlt.getPosZ());
				 } else {
					 // For soundModel 106 the stick moves in two dimensions, with dy running
					 // opposite to tt, from 0.8 down to -0.8.
					 float dy=maxTilt-maxTilt*tt*2.0f;
					 
					 // Values within 0.01 of zero become +0.01, so dsy/dsx below stays finite.
					 if(Math.abs(atx) < 0.01) {
						 atx=0.01f;
					 }
					 
					 if(Math.abs(dy) < 0.01) {
						 dy=0.01f;
					 }
					 
					 // atan of the absolute ratio gives only a first-quadrant angle, so these
					 // flags keep the signs and restore them after the radius cap.
					 int cornerX=1, cornerY= 1;
					 if((atx < 0) && ( dy > 0)) {
						 cornerX=0;
					 } else if(atx  > 0 && dy < 0) {
						 cornerY=0;
					 } else if(atx < 0 && dy < 0) {
						 cornerX=0;cornerY=0;
					 }
					 
					 // A deflection of 35% of the half width already reaches maxSpeed. With half
					 // width 1, atx = 0.35 gives d = 1.5, and atx = 0.7 gives 3.0, which is capped
					 // to 1.5.
					 double dist=rightPad.getHalfWidth()*0.35;
					 float dsx=(float) ((atx / dist) * maxSpeed);
					 float dsy=(float) ((dy / dist) * maxSpeed);
					 
					 double k=Math.atan(Math.abs(dsy / dsx));
					 double d = Math.sqrt(dsx * dsx + dsy * dsy);
					 
					 if(d > maxSpeed) d= maxSpeed;
					 
					 // atx is overwritten with the capped stick X, so in this branch the speed and
					 // baseY below come from the capped value, not the raw offset.
					 atx=(float) (Math.cos(k) * d);
					 dsy=(float) (d * Math.sin(k));
					 
					 if(cornerX==0) atx=-atx;
					 dsy =  cornerY==0 ? -dsy : dsy;
					 leftStickAlt.setPosition(-stickOffsetX+atx, -dsy, rightStick.getPosZ());
				 }
				 
				 if(GameController.controller != null) {
					 GameController.controller.baseX=tt;
				 }
				 
				 if(GameController.controller != null) {
					 // Horizontal deflection under 0.5 gives zero for both values. Otherwise right
					 // sets speed and left sets baseY to |atx|/(fw/2)*0.70976, for example fw = 1
					 // and atx = 0.75 give 1.06464.
					 if(Math.abs(atx) > 0.5) {
						 if(atx > 0) {
							 GameController.controller.speed= Math.abs(atx / (fw/2.0f))*pixelScale*12.80f;
							 GameController.controller.baseY=0.0f;
						 } else {
							 GameController.controller.baseY= Math.abs(atx / (fw/2.0f))*pixelScale*12.80f;
							 GameController.controller.speed=0.0f;
						 }
						
					 } else {
						 GameController.controller.baseY=0.0f;
						 GameController.controller.speed=0.0f;
					 }
				 }
				handled=true;
			} else if( leftPad.isWithinRadius(actionX, actionY,  baseOffset) && !gMode ) {
				 float fw=leftPad.getHalfWidth();
				 float fh=leftPad.getHalfHeight();
				 float atx=actionX - leftPad.getPosX();
				 float aty=actionY - leftPad.getPosY();
				
				 // Right deflection sets offsetY and left sets offsetX; a touch below centre sets
				 // scaleX and one on or above it sets scaleY. For example, fw = 2 and atx = 0.5
				 // give offsetY = 0.5*0.7763 = 0.38815.
				 if(GameController.controller != null) {
					 if(atx > 0) {
						 GameController.controller.offsetY= Math.abs(atx / (fw/2.0f))*pixelScale*14.0f;
						 GameController.controller.offsetX=0.0f;
					 } else {
						 GameController.controller.offsetY=0.0f;
						 GameController.controller.offsetX= Math.abs(atx / (fw/2.0f))*pixelScale*14.0f;
					 }
					 
					 if(-aty > 0) {	
						 GameController.controller.scaleX= Math.abs(aty / (fh/2.0f))*pixelScale*14.0f;
						 GameController.controller.scaleY=0.0f;
					 } else {
						 GameController.controller.scaleY= Math.abs(aty / (fh/2.0f))*pixelScale*14.0f;
						 GameController.controller.scaleX=0.0f;
					 }
				}
				 
				 // These floors come after the controller write, so they affect only the stick
				 // sprite, not the values sent.
				 if(Math.abs(atx) < 0.01) {
						 atx=0.01f;
				 }
				 
				 if(Math.abs(aty) < 0.01) {
						 aty=0.01f;
				 }
				
				 
				 int cornerX=1, cornerY= 1;
				 if((atx < 0) && ( aty > 0)) {
					 cornerX=0;
				 } else if(atx  > 0 && aty < 0) {
					 cornerY=0;
				 } else if(atx < 0 && aty < 0) {
					 cornerX=0;cornerY=0;
				 }
				 
				 double k=Math.atan(Math.abs(aty / atx));
				 
				 // Here full deflection is reached at 75% of the half width, and the capped vector
				 // is placed around rightStick's rest X of 3.0.
				 double dist=leftPad.getHalfWidth()*0.75;
				 float dsx=(float) ((atx / dist) * maxSpeed);
				 float dsy=(float) ((aty / dist )* maxSpeed);
				 double d = Math.sqrt(dsx * dsx + dsy * dsy);

				 if(d > maxSpeed) d= maxSpeed;
				 
				 dsx=(float) (Math.cos(k) * d);
				 dsy=(float) (d * Math.sin(k));
				
				 dsx = cornerX==0 ? -dsx : dsx;
				 dsy =  cornerY==0 ? -dsy : dsy;
				rightStick.setPosition(dsx+stickOffsetX, dsy, rightStick.getPosZ());
				
				handled=true;
			}
			
			// turning buttons in the action game
			if(flyLeftPrompt.isWithinBounds(actionX, actionY, 1f, 1f) && GameState.soundModel == 103) {
				if(flyLeftPrompt.isIdle() && flyLeftButton.isIdle()) {
					flyLeftButton.setPosition(flyLeftPrompt.getPosX(), flyLeftPrompt.getPosY(), flyLeftPrompt.getPosZ()+0.01f);
					if(GameController.controller != null) { 
						GameController.controller.reversed=true;
						GameController.controller.stopped=false;
					}
				}
			} else if(flyRightPrompt.isWithinBounds(actionX, actionY, 1f, 1f) && GameState.soundModel == 103
					&& flyRightPrompt.isIdle() && flyRightButton.isIdle()) {
				flyRightButton.setPosition(flyRightPrompt.getPosX(), flyRightPrompt.getPosY(), flyRightPrompt.getPosZ()+0.01f);
				if(GameController.controller != null) {
					GameController.controller.stopped=true;
					GameController.controller.reversed=false;
				}
			}
			break;	
		case GMOVE:
			if(gMode) {
				float fw=leftPad.getHalfWidth();
				float fh=leftPad.getHalfHeight();
				// Uses raw touchX and touchY rather than scene coordinates; mirroring negates
				// both, and controller values use factor 0.8 rather than 14.
				float atx=touchX;
				float aty=touchY;
				if(controlsMirrored) {
					atx*=-1.0f;
					aty*=-1.0f;
				}
				if(GameController.controller != null) {
					 if(atx > 0) {
						 GameController.controller.offsetY= Math.abs(atx / (fw/2.0f))*pixelScale*0.8f;
						 GameController.controller.offsetX=0.0f;
					 } else {
						 GameController.controller.offsetY=0.0f;
						 GameController.controller.offsetX= Math.abs(atx / (fw/2.0f))*pixelScale*0.8f;
					 }
					 
					 if(aty > 0) {	
						 GameController.controller.scaleX = Math.abs(aty / (fh/2.0f))*pixelScale*0.8f;
						 GameController.controller.scaleY=0.0f;
					 } else {
						 GameController.controller.scaleY= Math.abs(aty / (fh/2.0f))*pixelScale*0.8f;
						 GameController.controller.scaleX=0.0f;
					 }
				}
				
				 if(Math.abs(atx) < 0.01) {
						 atx=0.01f;
				 }
				 
				 if(Math.abs(aty) < 0.01) {
						 aty=0.01f;
				 }
				
				 
				 int cornerX=1, cornerY= 1;
				 if((atx < 0) && ( aty > 0)) {
					 cornerX=0;
				 } else if(atx  > 0 && aty < 0) {
					 cornerY=0;
				 } else if(atx < 0 && aty < 0) {
					 cornerX=0;cornerY=0;
				 }
				 
				 double k=Math.atan(Math.abs(aty / atx));
				 
				 // Deflection is measured against 32 rather than a pad width, and radii under 0.4
				 // become 0, giving a dead zone. For example atx = 16 and aty near 0 give d =
				 // 0.75; cos(k)*7.5 is just under 7.5, so truncation to an int gives dsx = 0.7.
				 float dsx=(float) ((atx / 32.0) * maxSpeed);
				 float dsy=(float) ((aty / 32.0 )* maxSpeed);
				 double d = Math.sqrt(dsx * dsx + dsy * dsy);

				 if(d > maxSpeed) d= maxSpeed;
				 else if(d < 0.4) d=0.0;
				 // round the deflection to one decimal place
				 dsx= (int) (Math.cos(k) * d * 10.0) / 10.0f;
				 dsy= (int) (Math.sin(k) * d * 10.0) / 10.0f;
				
				 if(cornerX==0) dsx=-dsx;
				 if(cornerY==0) dsy=-dsy;
				// Y is negated, so a positive aty moves the stick down from its rest Y of 0.1.
				rightStick.setPosition(dsx+stickOffsetX, -dsy+0.1f, rightStick.getPosZ());
				 handled=true;
			}
			break;			
		}
		
		// Both returns give handled: true only when a stick branch ran.
		if(handled) return true;
		
		return handled;
	}

    /** Lets the screen take input again; ReleaseTask calls it after scheduleExit. */
    void releaseControls() {
        exitAllowed = true;
    }

    /** The screen's visible turn: one whole spin about the shared axis. */
    void rotateView() {
        startSpinLeft();
    }

    @Override 
    public void onBack() { 
		// The shared rotation axis is reset to Y before leaving, so the next spin uses it.
		Sprite.rotationAxisX = 0.0f;
		Sprite.rotationAxisY = 1.0f;
		Sprite.rotationAxisZ = 0.0f;	
		super.onBack();
    }
	
	/*
	 * on entering the screen
	 */
	@Override
	public void scheduleExit() {
		// Input stays blocked until the ReleaseTask runs after 500. Only the buttons for the
		// current soundModel are shown, and the screen starts with the signal off and controls
		// disabled.
		exitAllowed = false;
		ReleaseTask tt= new ReleaseTask(this);
		timer.schedule(tt, 500);
		
		switch(GameState.soundModel) {
		case 103:
			flyLeftPrompt.show();
			flyRightPrompt.show();
			flyLeftButton.show();
			flyRightButton.show();
			break;
			
		case 106:
			lightOffButton.show();
			demoOffButton.show();
			break;
			
		case 6030:
			cameraOffButton.show();
			break;
		}
		
	    
		leftStickAlt.show();
	    rightStick.show();
	    recButton.show();
	    playButton.show();
	  
	    controlsEnabled=false;
	    signalOffButton.show(); signalOnButton.hide();
	}
	
	@Override
	public void pauseGame() {
		// animButton is never built, so only the other three are shown.
		if(animButton != null) {
			animButton.show();
		}
		signalOffButton.show();
		helpButton.show();
		backdrop.show();
	}
	
	@Override
    public void stopGame() {
		// Unlike a signal-off tap, this does not pause the controller thread or end recording or
		// replay.
		signalOffButton.show();
		signalOnButton.hide();
        controlsEnabled=false;
    }
	
	@Override
	 public void replayNext() {
    	 // Once the base replay reports it is done, the flag and sprites go back to the idle
    	 // state, the same as a manual stop but without calling stopReplay.
    	 super.replayNext();
    	 
    	 if(isReplayDone()) {
    		 replaying=false; 
    		 recPlayOffButton.show();
    		 recPlayOnButton.hide();
    		 playButton.show();
    		 pauseButton.hide();
    	 }
     }
  
}
