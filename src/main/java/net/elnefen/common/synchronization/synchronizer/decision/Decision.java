/*
 * Outcome of comparing a remote item with its local copy: skip it, overwrite the local copy, or
 * insert it.
 */
package net.elnefen.common.synchronization.synchronizer.decision;

public enum Decision {
	NONE, UPDATE, ADD
}
