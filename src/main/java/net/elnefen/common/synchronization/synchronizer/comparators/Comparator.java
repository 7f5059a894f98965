/*
 * compare() returns true when DecisionMaker should add or update the local item.
 */
package net.elnefen.common.synchronization.synchronizer.comparators;

public interface Comparator<T> {

	boolean compare ();

}
