/*
 * Turns a comparator's verdict into a Decision, using whether a local copy exists to tell an
 * insert from an update.
 */
package net.elnefen.common.synchronization.synchronizer.decision;

import net.elnefen.common.synchronization.model.Synchronizable;
import net.elnefen.common.synchronization.synchronizer.comparators.Comparator;
import net.elnefen.common.synchronization.synchronizer.comparators.ComparatorFactory;

public class DecisionMaker {

	public Decision decide(Synchronizable remote, Synchronizable local) {
		ComparatorFactory comparatorFactory = new ComparatorFactory();
		Comparator<?> comparator = comparatorFactory.createComparator(remote, local);
		boolean result = comparator.compare();
		if (result) {
			// A null local copy means the item is new here, so it is added rather than updated.
			return local != null ? Decision.UPDATE : Decision.ADD;
		}
		// A null remote item always lands here, because both comparators return false for it.
		return Decision.NONE;
	}

}
