/*
 * Keeps child sprites in a Vector in insertion order. Sprite.draw walks them in that order, and
 * getChild indexes the same order, casting back to Sprite.
 */
package com.nordatra.rd2.ucontroller.graphics;

import java.util.Iterator;
import java.util.Vector;

/**
 * Group of child sprites in a node.
 */
public class SpriteGroup {
	
	
	private Vector children = new Vector();

	protected final Iterator childIterator(){
		return children.iterator();
	}

	public final void addChild(Sprite sprite){
		children.add(sprite);
	}

	public final void removeChild(Sprite sprite){
	children.remove(sprite);
	}
	
	public final Sprite getChild(int zIndex){
		return (Sprite)children.get(zIndex);
	}
	
}
