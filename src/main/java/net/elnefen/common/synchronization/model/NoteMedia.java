/*
 * Describes a numbered media item on a page (extension, hash, size, sticker id and a removed flag)
 * with its own modified timestamp. The timestamp is kept here because the class implements
 * SynchronizableNoteMedia without extending SynchronizableData, and its accessors pass values
 * straight through.
 */
package net.elnefen.common.synchronization.model;

import java.util.Date;

public class NoteMedia implements SynchronizableNoteMedia {
	private String extension;
	private String hash;
	private Date modified;
	private int number;
	private int pageNumber;
	private boolean removed;
	/**
	 * A long, so a 5,000,000,000-byte item keeps its exact size instead of wrapping around as an
	 * int would.
	 */
	private long size;
	/**
	 * A primitive int, so an unset sticker id reads 0, not null.
	 */
	private int stickerId;

	@Override
	public String getExtension() {
		return this.extension;
	}

	@Override
	public String getHash() {
		return this.hash;
	}

	@Override
	public Date getModified() {
		return this.modified;
	}

	@Override
	public int getNumber() {
		return this.number;
	}

	@Override
	public int getPageNumber() {
		return this.pageNumber;
	}

	@Override
	public long getSize() {
		return this.size;
	}

	@Override
	public int getStickerId() {
		return this.stickerId;
	}

	@Override
	public boolean isRemoved() {
		return this.removed;
	}

	@Override
	public void setExtension(String extension) {
		this.extension = extension;
	}

	@Override
	public void setHash(String hash) {
		this.hash = hash;
	}

	@Override
	public void setModified(Date modified) {
		this.modified = modified;
	}

	@Override
	public void setNumber(int number) {
		this.number = number;
	}

	@Override
	public void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
	}

	@Override
	public void setRemoved(boolean removed) {
		this.removed = removed;
	}

	@Override
	public void setSize(long size) {
		this.size = size;
	}

	@Override
	public void setStickerId(int stickerId) {
		this.stickerId = stickerId;
	}
}
