/*
 * Full-screen Activity that stacks a translucent GL surface and two hidden overlay images, then
 * routes touch input to the current scene. onTouchEvent sends each pointer's position to the scene
 * as MOVE or MOVE_DONE events and calls afterTouch. It then hands the event to the gesture
 * detector, whose callbacks report flings, taps and long presses. The static linkUri ties several
 * methods together: a tap opens it, onPause stays alive while it is set, and onResume clears it.
 * onPause calls scene.pause when no link is set, so scene must be assigned by then.
 */
package com.nordatra.rd2.ucontroller.game;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.nordatra.rd2.ucontroller.DrawableIds;
import com.nordatra.rd2.ucontroller.graphics.SceneRenderer;
import com.nordatra.rd2.ucontroller.graphics.TouchEvent;

import java.util.Calendar;

/**
 * App root: hosts the GL surface and forwards touch input to the scene
 *
 */
public abstract class AbstractMain extends Activity 
	implements SensorEventListener, GestureDetector.OnGestureListener, View.OnClickListener
{	
	/**
	 * While non-null, a tap opens this URI, onPause skips pausing the scene and finishing, and the
	 * next onResume resumes the renderer and sets it back to null.
	 */
	public static Uri linkUri = null;

	/** Currently displayed {@link GameBase} */
	protected GameBase scene;
	/** Source of accelerometer events */
	SensorManager sensorManager;
	/** Surface the renderer draws on */
	protected GLSurfaceView glView;
	
	/** Translates {@link #glView} {@link MotionEvent} */
	protected GestureDetector gestureDetector;

	/** Draws the scene */
	protected SceneRenderer renderer;

	/**
	 * When true, onTouchEvent sends no per-pointer events, but still calls afterTouch and passes
	 * the event to the gesture detector.
	 */
	protected boolean moveSuppressed = false;
	/**
	 * When true, onTouchEvent returns false at once, so neither the scene nor the gesture detector
	 * sees any event.
	 */
	protected boolean touchDisabled = false;

	/** Overlay images on top of the surface, hidden by default */
	protected ImageView overlayTop;
	protected ImageView overlayBottom;

	protected Calendar clock = Calendar.getInstance();

	/**
	 * Subclasses build the GameBase that is shown.
	 */
	abstract public GameBase createScene();

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// create the UI
		super.onCreate(savedInstanceState);
		// Window features must be requested before any content view is added, so this comes before
		// addContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// create the renderer
		{
			this.glView = new GLSurfaceView(this);
			// 8 bits for each of red, green, blue and alpha, a 16-bit depth buffer and no stencil;
			// with the translucent format below, the alpha channel lets what lies under the
			// surface show through.
			this.glView.setEGLConfigChooser(8,8,8,8, 16, 0);
			this.glView.getHolder().setFormat(PixelFormat.TRANSLUCENT);

			// Added first, so both overlays added later are stacked above the GL surface.
			this.getWindow().addContentView(this.glView, 
					new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));
			this.glView.requestFocus();
			this.glView.setFocusableInTouchMode(true);

			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);

			// The renderer is given the full display size in pixels.
			this.renderer = new SceneRenderer(
					this, dm.widthPixels, dm.heightPixels); 
			this.glView.setRenderer(this.renderer);
		}

		// create the Activity overlay
		{
			// Both overlays use the same drawable and start invisible, so they take no space
			// visually until made visible.
			this.overlayTop = new ImageView(this.getApplicationContext());
			this.overlayTop.setImageDrawable(this.getResources().getDrawable(
					DrawableIds.overlay));
			this.overlayTop.setVisibility(View.INVISIBLE);
			this.getWindow().addContentView(this.overlayTop, 
					new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));
		}

		{
			this.overlayBottom = new ImageView(this.getApplicationContext());
			this.overlayBottom.setImageDrawable(this.getResources().getDrawable(
					DrawableIds.overlay));
			this.overlayBottom.setVisibility(View.INVISIBLE);
			this.getWindow().addContentView(this.overlayBottom, 
					new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));
		}
		
		// objects that receive inputs
		{
			this.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

			this.gestureDetector = new GestureDetector(this);

			this.sensorManager = (SensorManager)this.getSystemService(SENSOR_SERVICE);
	        
			// The accelerometer is registered at the game rate and unregistered in onDestroy;
			// onSensorChanged ignores its readings.
			if (this.sensorManager != null)
			{
				this.sensorManager.registerListener(this, this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), 
						SensorManager.SENSOR_DELAY_GAME);
			}
		}		
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();		
		GameBase.paused = false;

		// The GL thread is resumed only while the view is not shown on screen.
		if(this.glView != null && !this.glView.isShown())
		{
			this.glView.onResume();
		}
		
		// Back from an opened link: the renderer is resumed and the link cleared so it does not
		// open again.
		if(linkUri != null)
		{
			if(this.renderer != null)
			{
				this.renderer.resume();
			}
			linkUri = null;			
		}
	}

	@Override
	/** Pauses drawing and the scene and finishes, unless a link is being opened. */
	protected void onPause()
	{
		super.onPause();

		// With no link pending, drawing and the scene are paused and the Activity finishes, so
		// leaving the app ends it; while a link is open it stays alive so the user can return.
		if(AbstractMain.linkUri == null)
		{
			if(this.glView != null)
			{
				glView.onPause();
			}
			scene.pause();
	
			this.finish();       
		}

		// The renderer is paused in both cases; onResume resumes it only when linkUri was set.
		if(this.renderer != null)
		{
			this.renderer.pause();
		}
	}

	@Override
	/** Stops the accelerometer readings that onCreate registered for. */
	protected void onDestroy()
	{
		super.onDestroy();
		if (this.sensorManager != null)
		{
			this.sensorManager.unregisterListener(this);
		}
	}

	@Override
	public boolean onDown(MotionEvent e)
	{
		return false;//return false, catch it in onSingleTapUp
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY)
	{
		if(scene == null)
		{
			return false;
		}
		
		// The larger speed picks the axis and its sign picks the direction, e.g. velocityX -300
		// and velocityY 120 give SCROLL_LEFT; positive Y points down the screen, so it gives
		// SCROLL_DOWN.
		if(Math.abs(velocityX) > Math.abs(velocityY))
		{
			if(velocityX > 0)
			{
				scene.onInput(TouchEvent.SCROLL_RIGHT, 0, 0);		
			}
			else
			{
				scene.onInput(TouchEvent.SCROLL_LEFT, 0, 0);		
			}
		}
		else
		{
			if(velocityY > 0)
			{
				scene.onInput(TouchEvent.SCROLL_DOWN, 0, 0);		
			}
			else
			{
				scene.onInput(TouchEvent.SCROLL_UP, 0, 0);		
			}
		}
		
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e)
	{
		if(this.scene != null)
		{
			this.scene.onInput(TouchEvent.LONG_TAP, 
					(int)e.getX(), 
					(int)e.getY());
		}
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY)
	{
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e)
	{
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e)
	{
		if(this.scene != null)
		{
			this.scene.onInput(TouchEvent.TAP, 
					(int)e.getX(), 
					(int)e.getY());
		}

		// browse for URI if command has been set
		if(linkUri != null)
		{
			// Because linkUri stays set, the onPause that follows keeps this Activity alive.
			this.startActivity(new Intent(Intent.ACTION_VIEW, linkUri));
		}		

		return false;
	}

	@Override
	/** Forwards pointer moves to the scene, then the event to the gesture detector */
	public boolean onTouchEvent(MotionEvent event)
	{
		boolean gestureResult = false;

		if(this.touchDisabled)
		{
			return gestureResult;
		}

		int action = event.getAction();
		if(this.scene != null)
		{
			if(!this.moveSuppressed)
			{				
				int size = event.getPointerCount();
				for(int i = 0; i < size; i++)
				{
					int x = (int)event.getX(i);
					int y = (int)event.getY(i);

					// Every pointer pass stores the same pointer count in the scene.
					this.scene.pending = size;

					// generate event if this is the first pointer detected on the surface
					if(i == 0)
					{
						// The first pointer always gets a MOVE, then MOVE_DONE when lifted, or a
						// second MOVE when put down; e.g. ACTION_DOWN at (100, 200) sends MOVE
						// twice at that point.
						this.scene.onInput(TouchEvent.MOVE, x, y);
						if(action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP)
						{
							this.scene.onInput(TouchEvent.MOVE_DONE, x, y);
						}
						else if(action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN)
						{
							this.scene.onInput(TouchEvent.MOVE, x, y);
						}
					}
					else
					{
						this.scene.onInput(TouchEvent.MOVE, x, y);
						// Later pointers end on ACTION_UP or the raw ACTION_POINTER_2_UP value
						// and, unlike the first pointer, also get an extra MOVE on ACTION_MOVE.
						if(action == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_POINTER_2_UP)
						{
							this.scene.onInput(TouchEvent.MOVE_DONE, x, y);
						}
						else if(action == MotionEvent.ACTION_DOWN
								|| action == MotionEvent.ACTION_MOVE
								|| action == MotionEvent.ACTION_POINTER_DOWN)
						{
							this.scene.onInput(TouchEvent.MOVE, x, y);
						}
					}
				}
			}

			// Called once per event after all pointers, even when moves are suppressed.
			this.scene.afterTouch();

		}
		// The detector sees every event unless touch is disabled, even with no scene; its
		// callbacks check for a null scene themselves.
		gestureResult = this.gestureDetector.onTouchEvent(event);

		return gestureResult;
	}	

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy)
	{
	}

	@Override
	public void onClick(View v)
	{
	}

	@Override
	public void onSensorChanged(SensorEvent event)
	{
	}
}
