/*
 * Describes one stored file tied to a course page (media id, type, extension, size, hash, url and
 * a removed flag) as a mutable bean extending SynchronizableData. Accessors copy values in and out
 * directly, and nothing checks that the hash, size or url agree with each other.
 */
package net.elnefen.common.synchronization.model;

/**
 * Shares its simple name with java.io.File, so a class that imports both must write one of them
 * fully qualified.
 */
public class File extends SynchronizableData implements SynchronizableFile {
	private String courseId;
	private String extension;
	private String hash;
	private String mediaId;
	private int pageNumber;
	private boolean removed;
	/**
	 * A long, so sizes past the int limit fit: 3,000,000,000 bytes is stored exactly, where an int
	 * would have overflowed to a negative number.
	 */
	private long size;
	private String type;
	private String url;

	@Override
	public String getCourseId() {
		return this.courseId;
	}

	@Override
	public String getExtension() {
		return this.extension;
	}

	@Override
	public String getHash() {
		return this.hash;
	}

	@Override
	public String getMediaId() {
		return this.mediaId;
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
	public String getType() {
		return this.type;
	}

	@Override
	public String getUrl() {
		return this.url;
	}

	@Override
	public boolean isRemoved() {
		return this.removed;
	}

	@Override
	public void setCourseId(String courseId) {
		this.courseId = courseId;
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
	public void setMediaId(String mediaId) {
		this.mediaId = mediaId;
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
	public void setType(String type) {
		this.type = type;
	}

	@Override
	public void setUrl(String url) {
		this.url = url;
	}
}
