/*
 * Chooses how two items are compared: by revision if either side is Versioned, otherwise by
 * modification time.
 */
package net.elnefen.common.synchronization.synchronizer.comparators;

import net.elnefen.common.synchronization.model.Synchronizable;
import net.elnefen.common.synchronization.model.Versioned;

public class ComparatorFactory {

	public Comparator<?> createComparator(Synchronizable remote, Synchronizable local) {
		// either side may be null, so both are checked
		boolean versioned = (remote instanceof Versioned || local instanceof Versioned);
		// Casting null to Versioned succeeds, so a missing side reaches VersionedComparator as
		// null.
		return versioned ? new VersionedComparator((Versioned)remote, (Versioned)local) :
			new SynchronizableComparator(remote, local);
	}

}
