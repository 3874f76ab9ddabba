package com.nordatra.rd2.ucontroller.game;

import java.util.ArrayList;

/**
 * Raw lists plus a timestamp and step; the element types are up to the callers.
 */
public final class ActionSequence {

	public ArrayList touches = new ArrayList();
	public ArrayList xValues = new ArrayList();
	public ArrayList yValues = new ArrayList();
	public long timestamp;
	public int step;

}
