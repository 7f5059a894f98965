/*
 * Reports progress as "current" and "max" entries in one map. Each setValue replaces both entries
 * and pushes that same map instance to observers.
 */
package net.elnefen.common.synchronization.synchronizer.state;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;

public class SynchroState extends Observable {
	private Map<String, Integer> currentState = new HashMap<String, Integer>();

	/**
	 * Returns the field itself, so callers see later updates.
	 */
	public Map<String, Integer> getValue() {
		return currentState;
	}

	public void setValue(int current, int max) {
		currentState.put("current", current);
		currentState.put("max", max);
		setChanged();
		notifyObservers(currentState);
	}
}
