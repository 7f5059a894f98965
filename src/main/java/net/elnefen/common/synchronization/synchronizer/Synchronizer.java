/*
 * Applies one incoming remote item to local storage. A DAO is looked up for the item, its local
 * copy is loaded, and DecisionMaker picks ADD, UPDATE or NONE. The DAO then adds or updates the
 * item and observers are notified. The boolean result tells the caller whether anything was
 * written.
 */
package net.elnefen.common.synchronization.synchronizer;

import java.util.Observable;

import net.elnefen.common.synchronization.SynchronizationContext;
import net.elnefen.common.synchronization.daos.SynchronizableDao;
import net.elnefen.common.synchronization.daos.SynchronizationDaoFactory;
import net.elnefen.common.synchronization.model.Synchronizable;
import net.elnefen.common.synchronization.synchronizer.decision.Decision;
import net.elnefen.common.synchronization.synchronizer.decision.DecisionMaker;

public class Synchronizer extends Observable {

	private final SynchronizationContext context;

	public Synchronizer(SynchronizationContext context) {
		this.context = context;
	}

	@SuppressWarnings("rawtypes")
	private SynchronizableDao getDao(Synchronizable synchronizable) {
		// A new factory is built on every call from the context's DAO provider, so the lookup
		// follows whatever provider the context returns at that moment.
		return new SynchronizationDaoFactory(context.getDaoProvider())
				.getDao(synchronizable);
	}

	private Decision makeDecision(Synchronizable local, Synchronizable remote) {
		// The parameters are swapped here because decide() takes the remote item first.
		return new DecisionMaker().decide(remote, local);
	}

	private void notify(Synchronizable synchronizable) {
		// java.util.Observable only delivers notifyObservers after setChanged, so dropping this
		// line silences every observer.
		setChanged();
		notifyObservers(synchronizable);
	}

	@SuppressWarnings({ "unchecked" })
	public boolean synchronize(Synchronizable synchronizable) {
		@SuppressWarnings("rawtypes")
		SynchronizableDao dao = getDao(synchronizable);
		// An item type with no DAO is skipped and reported as not synchronized.
		if (dao != null) {
			Synchronizable local = (Synchronizable) dao.getLocal(
					synchronizable, context);
			// The incoming item is the remote side; a null local copy leads to ADD.
			Decision decision = makeDecision(local, synchronizable);
			switch (decision) {
			case ADD:
				dao.add(synchronizable, context);
				notify(synchronizable);
				return true;
			case UPDATE:
				dao.update(synchronizable, context);
				notify(synchronizable);
				return true;
			// NONE and any other value leave storage untouched and notify no one.
			case NONE:
			default:
				return false;
			}
		}
		return false;
	}

}
