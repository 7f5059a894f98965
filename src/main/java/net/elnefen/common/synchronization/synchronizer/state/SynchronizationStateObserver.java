package net.elnefen.common.synchronization.synchronizer.state;

import java.util.Observable;
import java.util.Observer;

/**
 * Observer for synchronization progress. The state argument is what the observable passed to
 * notifyObservers.
 */
public interface SynchronizationStateObserver extends Observer {

	/**
	 * Implementation of update method should return immediately.
	 * In other words time consuming operations should not be done
	 * here, especially from UI dispatching thread. 
	 * 
	 * @param observable allows filtering of multiple observables here when notified
	 * @param state operation's state
	 */
	@Override
	void update(Observable observable, Object state);

}
