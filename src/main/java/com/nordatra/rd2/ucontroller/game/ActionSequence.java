package com.nordatra.rd2.ucontroller.game;

import java.util.ArrayList;

/**
 * Raw lists plus a timestamp and version; the element types are up to the callers.
 */
public final class ActionSequence {

	public ArrayList hits = new ArrayList();
	public ArrayList events = new ArrayList();
	public ArrayList history = new ArrayList();
	public long timestamp;
	public int version;

}
