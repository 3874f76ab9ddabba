/*
 * Drives OpenGL ES 1.0 drawing for a GLSurfaceView. onSurfaceCreated gets the scene from
 * AbstractMain.createScene and sets fixed GL state. onSurfaceChanged sets the viewport and a
 * perspective projection, then calls scene.update. onDrawFrame clears the buffers, places the
 * camera, applies the shared rotationAngle and lets the scene draw while holding a lock on this
 * renderer. The scene stays null until onSurfaceCreated, so the two later callbacks rely on that
 * order, while pause and resume check for null instead.
 */
package com.nordatra.rd2.ucontroller.graphics;

import android.content.Context;
import android.media.MediaPlayer;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;

import com.nordatra.rd2.ucontroller.game.AbstractMain;
import com.nordatra.rd2.ucontroller.game.GameBase;
import com.nordatra.rd2.ucontroller.matrix.MatrixPair;

import java.util.Vector;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public final class SceneRenderer implements GLSurfaceView.Renderer {

	
	static float offsetX = 0;
	 static float offsetY = 0;
	 static float offsetZ= 0;
	 static float scrollLimit = 500;
	 static float zoomStep = 100;
	 static float moveSpeed = 100;

	/**
	 * Static, so every renderer shares it; setOrientation writes it and onDrawFrame applies it
	 * about the z axis on each frame.
	 */
	protected static float rotationAngle = 0;
	GameBase scene;
	GL10 gl;
	
	Vector sprites = new Vector();
	
	int viewWidth = 0;
	int viewHeight = 0;
	
	int touchWidth = 0;
	int touchHeight = 0;
	float aspectRatio = 0;
	Context context;
	int frameCount = 0;
	int pendingCount = 0;
	float[] clearColor = new float[] {0.0f, 0.0f, 0.0f, 0.0f};
	
	MatrixPair touchState = new MatrixPair();
	AbstractMain main;
	MediaPlayer music = null;
	
	
	public SceneRenderer(AbstractMain main, int touchWidth, int touchHeight) {
		context = main.getApplicationContext();
		this.touchWidth = touchWidth;
		this.touchHeight = touchHeight;
		this.main = main;
		// Resets the shared angle, so a new renderer starts unrotated even after an earlier
		// setOrientation(false).
		rotationAngle = 0;

	}

	/**
	 * Rotates the whole scene by 0 degrees when true, 180 otherwise,
	 * and resets the sprite rotation axis to z.
	 */
	public static void setOrientation(boolean isRightHand){
		if(isRightHand){
			rotationAngle = 0;
			
		} else {
			rotationAngle = 180;

		}
		
		
		// Sprite's shared spin axis starts as y; after this call, each sprite's spin angle turns
		// it within the screen plane.
		Sprite.rotationAxisX = 0;
		Sprite.rotationAxisY = 0;
		Sprite.rotationAxisZ = 1;
	}
	
	
	
	public final int getViewHeight() {
		return viewHeight;
	}
	
	public final int getTouchWidth(){
		return touchWidth;
	}
	public final int getTouchHeight(){
		return touchHeight;
	}


	public final void pause(){
		if(scene!=null){
			scene.pause();
		}
	}
	public final void resume(){
		if(scene!=null){
			scene.resume();
		}
		
	}


	@Override
	public final void onDrawFrame(GL10 gl) {

		gl.glClear(GL10.GL_COLOR_BUFFER_BIT
				| GL10.GL_DEPTH_BUFFER_BIT);


		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		// The eye sits at z=10 looking at the origin, so with the near 3 and far 50 planes set in
		// onSurfaceChanged, only z from 7 down to -40 is drawn.
		GLU.gluLookAt(gl, 0.0f, 0.0f, 10.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f);

		gl.glRotatef(rotationAngle, 0, 0, 1);

		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);



		// Held while drawing, so a timer thread that changes sprites under it waits for the frame.
		synchronized (this) {
			scene.drawFrame(gl);
		}

		
	}
	
	
	@Override
	public final void onSurfaceChanged(GL10 gl, int width, int height) {
		
		gl.glViewport(0, 0, width, height);
		viewWidth = width;
		viewHeight = height;
		// For example, 800x480 gives 1.667, so the frustum spans x from -1.667 to 1.667 against y
		// from -1 to 1, keeping pixels square.
		aspectRatio = (float) width / (float) height;
		gl.glMatrixMode(GL10.GL_PROJECTION);
		

		gl.glLoadIdentity();
		gl.glFrustumf(-this.aspectRatio, this.aspectRatio, -1.0f, 1.0f, 3.0f,
				50.0f);
		
		
		scene.update();

	}
	
	private boolean useBlackBackground = true;
	
	@Override
	public final void onSurfaceCreated(GL10 gl, EGLConfig config) {
		this.gl = gl;
		// gl is stored first because Sprite.loadTexture issues its GL calls through renderer.gl.
		scene = main.createScene();


		gl.glDisable(GL10.GL_DITHER);
		gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_FASTEST);
		
		

		
		if(useBlackBackground){
			gl.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);

		} else {
			gl.glClearColor(1.0f, 1.0f, 1.0f, 1.0f);

		}

		gl.glShadeModel(GL10.GL_SMOOTH);
		gl.glEnable(GL10.GL_DEPTH_TEST);
		gl.glEnable(GL10.GL_BLEND);
		// The source colour is not multiplied by its alpha here, so colours and textures are
		// expected to carry premultiplied alpha.
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

		gl.glEnable(GL10.GL_TEXTURE_2D);

	}



}
