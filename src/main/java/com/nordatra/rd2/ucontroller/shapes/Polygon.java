package com.nordatra.rd2.ucontroller.shapes;

import android.content.Context;

import com.nordatra.rd2.ucontroller.graphics.Color;
import com.nordatra.rd2.ucontroller.graphics.SceneRenderer;
import com.nordatra.rd2.ucontroller.graphics.SpriteGroup;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Textured quad of two triangles, lying upright (WALL, XY plane) or flat (GROUND, XZ plane). Its
 * size comes from setScale.
 */
public class Polygon extends AnimatedObject {

	Surface surface = Surface.WALL;

	/**
	 * This form is always WALL and also stores width and height as the half extents.
	 */
	public Polygon(SpriteGroup group, SceneRenderer renderer,
			Context context, Color color, int textureId, float x, float y, float z, float width, float height) {
		this(group, renderer, context, color, textureId, x, y, z, width, height, Surface.WALL);
		
		this.halfWidth = width;
		this.halfHeight = height;
	}

	public Polygon(SpriteGroup group, SceneRenderer renderer,
			Context context, Color color, int textureId, float x, float y, float z, float width, float height, Surface surface) {
		super(group, renderer, context, color, x, y, z);

		// Send the positions, colors, and texture coordinates buffers to their
		// respective member buffers.

		this.surface = surface;
		
		// Vertices for a wall
		int positions1[] = { -65536, -65536, 0, // 0, Left Bottom
				65536, -65536, 0, // 1, Right Bottom
				65536, 65536, 0, // 2, Right Top
				-65536, 65536, 0, // 3, Left Top
		};

		// Vertices for the ground
		int positions2[] = { -65536, 0, 65536, // 0, Left Front
				65536, 0, 65536, // 1, Right Front
				65536, 0, -65536, // 2, Right Back
				-65536, 0, -65536, // 3, Left Back
		};

		// Values are 16.16 fixed point, where 65536 is 1.0. The quad spans -1 to 1 before scaling,
		// and the texture spans 0 to 1.
		int texCoordinates[] = { 0, 65536, // bottom left
				65536, 65536, // bottom right
				65536, 0, // top right
				0, 0, // top left
		};

		// Same corners with V flipped, for the reflection.
		int reflectCoordinates[] = { 0, 0, // top left
				65536, 0, // top right
				65536, 65536, // bottom right
				0, 65536, // bottom left
		};

		byte indices[] = { // Vertex indices of the 2 Triangles
				0, 1, 2, // Triangle 1 (V1V2V3)
				0, 2, 3, // Triangle 2 (V1V3V4)
		};

		ByteBuffer vbb;
		switch (this.surface) {
		case WALL:
			// Four bytes per int. GL pointer calls need direct, native-order buffers.
			vbb = ByteBuffer.allocateDirect(positions1.length * 4);
			vbb.order(ByteOrder.nativeOrder());
			vertexBuffer = vbb.asIntBuffer();
			vertexBuffer.put(positions1);
			vertexBuffer.position(0);
			
			// The wall has no depth, so its z scale is 0.
			setScale(width, height, 0.0f);
			break;

		case GROUND:
			vbb = ByteBuffer.allocateDirect(positions2.length * 4);
			vbb.order(ByteOrder.nativeOrder());
			vertexBuffer = vbb.asIntBuffer();
			vertexBuffer.put(positions2);
			vertexBuffer.position(0);
			
			// The ground lies flat, so its y scale is 0.
			setScale(width, 0.0f, height);

			break;

		}

		ByteBuffer tbb = ByteBuffer.allocateDirect(texCoordinates.length * 4);
		tbb.order(ByteOrder.nativeOrder());
		texCoordBuffer = tbb.asIntBuffer();
		texCoordBuffer.put(texCoordinates);
		texCoordBuffer.position(0);

		ByteBuffer rbb = ByteBuffer
				.allocateDirect(reflectCoordinates.length * 4);
		rbb.order(ByteOrder.nativeOrder());
		reflectionTexCoords = rbb.asIntBuffer();
		reflectionTexCoords.put(reflectCoordinates);
		reflectionTexCoords.position(0);

		// Alpha is 0 on the first two vertices and 0.5 on the last two.
		float colorArray3[] = { // Colors of the 4 vertices
				// RGBA
				65536.0f, 65536.0f, 65536.0f, 0.0f,
				65536.0f, 65536.0f, 65536.0f, 0.0f,
				65536.0f, 65536.0f, 65536.0f, 0.5f,
				65536.0f, 65536.0f, 65536.0f, 0.5f,
		};

		ByteBuffer cbb3 = ByteBuffer.allocateDirect(colorArray3.length * 4);
		cbb3.order(ByteOrder.nativeOrder());

		colorBuffer = cbb3.asFloatBuffer();
		colorBuffer.put(colorArray3);
		colorBuffer.position(0);

		// Byte indices need no byte order.
		indexBuffer = ByteBuffer.allocateDirect(indices.length);
		indexBuffer.put(indices);
		indexBuffer.position(0);

		indexCount = indices.length;
		
		// With textureId 0 no texture is loaded.
		if (textureId != 0) {
			this.textureResId = textureId;
			loadTexture();
		}
	}

	@Override
	public void update() {
	}

}
