/*
 * Base drawable node. Each draw call first advances at most one timer-driven animation, taking the
 * first running timer in a fixed priority order. It then applies spin, translation, orientation
 * and scale, draws indexed geometry with either a texture or a flat colour, and recurses into its
 * children under the same matrix. The start methods set a timer only when isIdle finds none
 * running. setScale and setPosition derive the per-frame steps that the animations use.
 */
package com.nordatra.rd2.ucontroller.graphics;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.Iterator;

import javax.microedition.khronos.opengles.GL10;

/**
 * Base class for visible elements on screen.
 * A sprite can contain child sprites, which are drawn with its
 * transformations applied. Without a texture, the sprite is drawn in its color.
 */
public class Sprite extends SpriteGroup {

	/** Rotation axis shared by all sprites. */
	public static float rotationAxisX = 0;
	/**
	 * SceneRenderer.setOrientation switches this shared axis from y to z.
	 */
	public static float rotationAxisY = 1;
	public static float rotationAxisZ = 0;

	/**
	 * Number of byte indices glDrawElements reads from indexBuffer; the buffers start null, and
	 * draw skips all geometry while vertexBuffer is null.
	 */
	protected int indexCount;
	protected IntBuffer vertexBuffer; 
	protected IntBuffer texCoordBuffer;
	protected FloatBuffer colorBuffer;
	protected ByteBuffer indexBuffer;
	protected IntBuffer reflectionTexCoords;

	protected float halfWidth;
	protected float halfHeight;

	/**
	 * Spin angle in degrees, applied before the translation, so a spinning sprite circles its
	 * parent's origin on the shared axis rather than turning in place.
	 */
	float angle;

	/** Default draw mode for sprites. */
	protected int drawMode = GL10.GL_TRIANGLES;

	public int[] textureIds = new int[1];
	public int textureId = 0;
	public int textureResId = 0;

	/** X position of the sprite in relation to other elements. */
	protected float posX = 0;
	protected float posY = 0;
	protected float posZ = 0;

	protected float scaleX = 1;
	protected float scaleY = 1;
	protected float scaleZ = 1;

	protected float scaleStepX = 0;
	protected float scaleStepY = 0;
	protected float scaleStepZ = 0;

	/** For handling multiple mirrored pulse animations. */
	float bounceX = 0;
	float bounceY = 0;
	float spareStep = 0;

	float moveStepX = 0;
	float moveStepY = 0;
	float moveStepZ = 0;

	/**
	 * Degrees added per frame while spinning; the constructor sets 36, so a 10-frame spin is one
	 * full turn.
	 */
	protected float rotationSpeed = 0;

	/** Animation timers, counted down once per frame. */
	byte tiltDownTimer = 0;
	byte tiltUpTimer = 0;
	byte moveRightTimer = 0;
	byte moveLeftTimer = 0;
	byte moveUpTimer = 0;
	byte moveDownTimer = 0;
	byte spinRightTimer = 0;
	byte spinLeftTimer = 0;
	byte shrinkTimer = 0;
	byte growTimer = 0;
	byte growPulseTimer = 0;
	byte shrinkPulseTimer = 0;

	float orientAxisX = 0;
	float orientAxisY = 0;
	float orientAxisZ = 0;

	protected float orientAngle = 0;

	/** If we're drawing a reflection of this object. */
	boolean hasReflection = false;

	float lastPosition = 0;
	float spareValueA = 0;
	float spareValueB = 0;

	protected boolean visible = true;

	protected SceneRenderer renderer;
	protected Context context;
	protected SpriteGroup parent;
	protected Color color;

	public Sprite(SpriteGroup parent, SceneRenderer renderer, Context context, Color color, float x, float y, float z){
		this.renderer = renderer;
		this.context = context;
		this.parent = parent;
		this.color = color;

		setPosition(x, y, z);
		rotationSpeed = 36;


		// Overwrites the steps that setPosition just derived, so a new sprite moves 0.4 per frame
		// and a 10-frame move covers 4 units.
		moveStepX = .4f;
		moveStepY = .4f;
		moveStepZ = .4f;


		setScale(1, 1, 1);
	}

	public final void startGrowPulse(){
		if(isIdle()){
			growPulseTimer = 10;
		}
	}

	/** Sets scale to zero and hides the sprite. */
	public final void disappear(){
		// scaleZ is kept as it was; draw still renders the sprite while an animation runs, even
		// though visible is false.
		this.scaleY = 0;
		scaleX = 0;
		visible = false;
	}

	/**
	 * Load pixel data into an OpenGL ES 1.0 texture.
	 */
	public final void loadTexture(){
		// Must run on the GL thread after SceneRenderer.onSurfaceCreated has stored renderer.gl,
		// since every GL call here goes through it.
		Bitmap bitmap = TextureLoader.loadBitmap(context, textureResId);

		renderer.gl.glGenTextures(1, textureIds, 0);
		textureId = textureIds[0];

		renderer.gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);


		renderer.gl.glTexParameterx(GL10.GL_TEXTURE_2D, 
				GL10.GL_TEXTURE_MIN_FILTER,
				GL10.GL_LINEAR);
		renderer.gl.glTexParameterx(GL10.GL_TEXTURE_2D, 
				GL10.GL_TEXTURE_MAG_FILTER,
				GL10.GL_LINEAR);

		// texImage2D has already uploaded the pixels to GL, so the bitmap's memory can be
		// released.
		bitmap.recycle();
	}

	/** Makes the sprite show up again. */
	public void show(){
		visible = true;
	}

	public void hide(){
		visible = false;
	}

	/** Get visibility. */
	public final boolean isVisible(){
		return visible;
	}

	/**
	 * Set position of the sprite.
	 * @param x
	 * @param y
	 * @param z
	 */
	public final void setPosition(float x, float y, float z){
		posX = x;
		lastPosition = x;
		posY = y;
		lastPosition = y;
		posZ = z;
		lastPosition = z;

		// The step is a tenth of the distance to 4: x=1 gives 0.3, x=4 gives 0, and beyond 4 it
		// turns negative.
		moveStepX = (4 - Math.abs(x))/10;
		moveStepY = (4 - Math.abs(y))/10;
		moveStepZ = (4 - Math.abs(z))/10;
	}

	/**
	 * Advances the running animation by one step, then draws the sprite and its children.
	 */
	public void draw(GL10 gl){
		// Move up.
		if(moveUpTimer > 0){
			// Each branch below runs only when every timer above it is zero, so this chain sets
			// the priority and at most one animation advances per call.
			posY += moveStepY;
			moveUpTimer--;
		} else
			// Move down.
			if(moveDownTimer > 0){
				posY -= moveStepY;
				moveDownTimer--;
			} else
				// Y axis tilt down.
				if(tiltDownTimer > 0){

					// Once the bottom edge posY-scaleY is above -3.5, the sprite snaps so that
					// edge sits at -3 and the tilt ends; for example, scaleY=1 and posY=0 becomes
					// posY=-2.
					if(posY-scaleY > -3.5f){
						posY = scaleY-3;
						tiltDownTimer = 0;

					} else {

						// Within one unit of the -3.5 line the timer gains 3, a net 2 per frame
						// after the decrement, so the approach lasts longer.
						if(Math.abs((posY-scaleY)+3.5f)<1){
							tiltDownTimer+=3;
						}

						// timer/30 is integer division, so the step is the full moveStepY while
						// the timer is at least 30 and half of it below that; with 0.4, that is
						// 0.4 and then 0.2.
						posY += moveStepY/2 * (tiltDownTimer/30 + 1);
						tiltDownTimer--;
					}

				} else
					// Y axis tilt up.
					if(tiltUpTimer > 0){

						// Mirror of the tilt-down case: the top edge posY+scaleY is tested against
						// 3.5 and snapped to 3.
						if(posY+scaleY < 3.5f){
							posY = 3-scaleY;
							tiltUpTimer = 0;

						} else {

							if(Math.abs((posY+scaleY)-3.5f)<1){
								tiltUpTimer+=3;
							}

							posY -= moveStepY/2 * (tiltUpTimer/30 + 1);
							tiltUpTimer--;
						}

					} else
						// Move right.
						if(moveRightTimer > 0){
							posX += moveStepX;
							moveRightTimer--;
						} else
							// Move left.
							if(moveLeftTimer > 0){
								posX -= moveStepX;
								moveLeftTimer--;
							} else 
								// Spin left.
								if(spinLeftTimer > 0){
									angle -= rotationSpeed;
									spinLeftTimer --;
								} else 
									// Spin right.
									if(spinRightTimer > 0){
										angle += rotationSpeed;
										spinRightTimer --;
									} else 
										// Grow.
										if(growTimer > 0){
											scaleX+= scaleStepX;
											scaleY+= scaleStepY;
											growTimer--;
										} else 
											// Shrink.
											if(shrinkTimer > 0){
												scaleX-= scaleStepX;
												scaleY-= scaleStepY;
												shrinkTimer--;
											} else 
												// Grow pulse. Mirrored x/y option.
												if(growPulseTimer > 0){
													// Timer 10 and timers 4 to 1 grow y, and 9 to 5 grow
													// x, five steps each; with scale 1 and bounce 0.2,
													// both axes reach 2.
													if(growPulseTimer <= 9 && growPulseTimer > 4){
														scaleX += bounceX;
													} else {
														scaleY += bounceY;
													}
													growPulseTimer--;
												} else 
													// Shrink pulse. Mirrored x/y option.
													if(shrinkPulseTimer > 0){
														// Timers 10 to 7 and timer 1 shrink y, and 6 to 2
														// shrink x, five steps each, which undoes one grow
														// pulse.
														if(shrinkPulseTimer > 6){
															scaleY -= bounceY;
														} else {
															if(shrinkPulseTimer <= 1){
																scaleY -= bounceY;
															} else {
																scaleX -= bounceX;

															}
														}
														shrinkPulseTimer--;

													}

		// A hidden sprite still draws until its animation finishes; an idle hidden sprite skips
		// its children as well.
		if(visible || !isIdle()){
			gl.glPushMatrix();
			gl.glRotatef(angle,  rotationAxisX, rotationAxisY, rotationAxisZ);

			gl.glTranslatef(posX, posY, posZ);

			gl.glRotatef(orientAngle, orientAxisX, orientAxisY, orientAxisZ);


			gl.glScalef(scaleX, scaleY, scaleZ);


			if(vertexBuffer!=null){


				gl.glVertexPointer(3, GL10.GL_FIXED, 0, vertexBuffer);
				if(textureResId != 0){
					gl.glEnable(GL10.GL_TEXTURE_2D);
					// Fixed-point 1<<16 is 1.0, so white leaves texture colours unchanged.
					gl.glColor4x(1 << 16, 1 << 16, 1 << 16, 1 << 16);
					gl.glTexCoordPointer(2, GL10.GL_FIXED, 0, texCoordBuffer);
					gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);

				} else {
					// With neither a texture nor a color, the colour and texture state left by the
					// previous draw stays in effect.
					if(color!=null){

						gl.glDisable(GL10.GL_TEXTURE_2D);

						gl.glColor4f(color.red, color.green, color.blue, color.alpha);
					}		
				}



				gl.glDrawElements(drawMode, indexCount, GL10.GL_UNSIGNED_BYTE, indexBuffer);


				// The reflection squashes y to 0.3 and draws the mesh twice, 0.01 in front and
				// 0.01 behind, with per-vertex colours from colorBuffer; the -scaleY shift is
				// applied in the already scaled space.
				if(hasReflection){
					gl.glScalef(1, 0.3f, 1);

					gl.glTexCoordPointer(2, GL10.GL_FIXED, 0, reflectionTexCoords);
					gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
					gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
					gl.glColorPointer(4, GL10.GL_FLOAT, 0, colorBuffer);

					gl.glTranslatef(0, -scaleY, 0.01f);
					gl.glDrawElements(drawMode, indexCount, GL10.GL_UNSIGNED_BYTE, indexBuffer);


					gl.glTranslatef(0, 0, -0.02f);
					gl.glDrawElements(drawMode, indexCount, GL10.GL_UNSIGNED_BYTE, indexBuffer);

					// Turned off again so that later sprites use the single glColor value.
					gl.glDisableClientState(GL10.GL_COLOR_ARRAY);

				}
			}

			// Children draw inside this push/pop pair, so they inherit this sprite's transform.
			Iterator iterator = childIterator();

			while(iterator.hasNext()){
				((Sprite)iterator.next()).draw(gl);
			}


			gl.glPopMatrix();				
			return;
		}
	}

	/**
	 * The comparisons are strict, so a point on the edge counts as outside; for example, posX=0,
	 * halfWidth=1 and parentX=2 accept x only in the open range -2 to 2.
	 */
	public final boolean isWithinBounds(float x, float y, float parentX, float parentY){

		if(x < posX + (halfWidth * parentX) && x > posX - (halfWidth * parentX)){
			if(y < posY + (halfHeight * parentY) && y > posY - (halfHeight * parentY)){
				return true;
			}
		}

		return false;
	}

	/**
	 * Sets the axis and angle of the sprite's own rotation.
	 */
	public final void setOrientation(float vx, float vy, float vz, float angle){
		orientAxisX = vx;
		orientAxisY = vy;
		orientAxisZ = vz;
		orientAngle = angle;
	}

	/**
	 * Tests a square, not a circle, of half-side z around posX and posY; here z is a radius, not a
	 * depth.
	 */
	public final boolean isWithinRadius(float x, float y, float z){
		if(x < posX + z && x > posX - z){
			if(y < posY + z && y > posY - z){
				return true;
			}
		}
		return false;
	}

	/**
	 * Sets scale of sprite.
	 * @param x
	 * @param y
	 * @param z
	 */
	public final void setScale(float x, float y, float z){
		scaleX = x;
		scaleY = y;
		scaleZ = z;

		/** Growth rate of sprite. */
		scaleStepX = scaleX / 10;
		scaleStepY = scaleY / 10;
		scaleStepZ = scaleZ / 10;

		// The pulse bounce is twice the step, so five bounce steps add exactly the scale that was
		// set.
		bounceX = scaleStepX * 2;
		bounceY = scaleStepY * 2;
	}

	public final float getPosX(){
		return posX;
	}


	public final float getPosY(){
		return posY;
	}

	public final float getPosZ(){
		return posZ;
	}

	public float getHalfWidth(){
		return halfWidth;
	}

	public float getHalfHeight(){
		return halfHeight;
	}

	/** True when no animation timer is running. */
	public final boolean isIdle(){
		// Adds all twelve timers; a zero sum means none is running.
		if(
		tiltDownTimer
		+ tiltUpTimer 
		+ moveUpTimer	
		+ moveDownTimer
		+ moveRightTimer
		+ moveLeftTimer
		+ spinLeftTimer
		+ spinRightTimer
		+ growTimer
		+ shrinkTimer
		+ growPulseTimer 
		+ shrinkPulseTimer == 0){
			return true;
		}
		return false;
	}

	public final void startTiltDown(){
		if(isIdle()){
			tiltDownTimer = 30;
		}
	}

	public final void startTiltUp(){
		if(isIdle()){
			tiltUpTimer = 30;
		}
	}

	public final void startMoveUp(){
		if(isIdle()){
			moveUpTimer = 10;
		}
	}

	public final void startMoveDown(){
		if(isIdle()){
			moveDownTimer = 10;
		}
	}

	public void startSpinLeft(){
		if(isIdle()){
			spinLeftTimer = 10;
		}
	}

	public void startSpinRight(){
		if(isIdle()){
			spinRightTimer = 10;
		}
	}

	public final void startShrinkPulse(){
		if(isIdle()){
			shrinkPulseTimer = 10;
		}
	}
}
