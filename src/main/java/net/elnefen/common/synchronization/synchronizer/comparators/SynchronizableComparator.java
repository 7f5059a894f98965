/*
 * Decides by modification time whether the remote item should replace or fill in the local one.
 */
package net.elnefen.common.synchronization.synchronizer.comparators;

import net.elnefen.common.synchronization.model.Synchronizable;

public class SynchronizableComparator extends AbstractComparator<Synchronizable> {

	public SynchronizableComparator(Synchronizable remote, Synchronizable local) {
		super(remote, local);
	}

	@Override
	public boolean compare() {
		Synchronizable remote = getRemote();
		Synchronizable local = getLocal();
		// With no remote item there is nothing to apply.
		if (remote == null) {
			return false;
		} else if (local == null) {
			// remote version exists but local one is missing
			return true;
		} else if (local.getModified().before(remote.getModified())) {
			// Only a strictly earlier local time wins for remote, so equal timestamps return false
			// and leave the local copy as is.
			return true;
		} else {
			return false;
		}
	}

}
