/*
 * Compares by revision number first and falls back to modification time only when revisions are
 * equal.
 */
package net.elnefen.common.synchronization.synchronizer.comparators;

import net.elnefen.common.synchronization.model.Versioned;

public class VersionedComparator extends AbstractComparator<Versioned> {

	public VersionedComparator(Versioned remote, Versioned local) {
		super(remote, local);
	}

	@Override
	public boolean compare() {
		Versioned remote = getRemote();
		Versioned local = getLocal();
		if (remote == null) {
			return false;
		} else if (local == null) {
			// remote version exists but local one is missing
			return true;
		} else if (local.getRevision() < remote.getRevision()) {
			// For example, local revision 3 and remote 5 give true.
			return true;
		} else if (local.getRevision() > remote.getRevision()) {
			// A higher local revision keeps the local copy even if the remote one has a later
			// modified time.
			return false;
		} else {
			// Equal revisions, such as 4 and 4, are settled by modified timestamps.
			return new SynchronizableComparator(remote, local).compare();
		}
	}

}
