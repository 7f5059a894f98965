/*
 * Holds the per-user state of one synchronization: a user id, a DAO provider and a string-keyed
 * map of loosely typed values filled through set. Typed getters return a default when a key is
 * missing and cast otherwise, so a value stored with the wrong boxed type throws
 * ClassCastException on read. isSynchronizable uses the platform and ownership values to decide
 * which course phases may run.
 */
package net.elnefen.common.synchronization;

import java.util.HashMap;
import java.util.Map;

import net.elnefen.common.synchronization.daos.SynchronizationDaoProvider;
import net.elnefen.common.synchronization.model.SynchroStateEnum;
import net.elnefen.common.synchronization.model.SynchronizationDevice;

public class SynchronizationContext {

	private Map<String, Object> data;
	private SynchronizationDaoProvider daoProvider;
	private int userId;

	public static final String PLATFORM = "platform";
	public static final String CONTEXT_COURSE_ID = "courseId";
	public static final String CONTEXT_IS_COURSE_OWNER = "courseOwner";
	public static final String CONTEXT_FILES = "files";
	public static final String CONTEXT_CLIENT_SERVER_OFFSET = "clientServerOffset";
	public static final String CONTEXT_GUID = "guid";

	public SynchronizationContext(int userId, SynchronizationDaoProvider daoProvider) {
		super();
		this.userId = userId;
		this.daoProvider = daoProvider;
		data = new HashMap<String, Object>();
	}

	public boolean getBoolean(String key) {
		Object object = data.get(key);
		// A missing key reads as false, as does a key set to null.
		return object == null ? false : (Boolean) data.get(key);
	}

	public int getCourseId() {
		Object object = data.get(CONTEXT_COURSE_ID);
		// -1 marks an unset course id, unlike getInt's 0.
		return object == null ? -1 : (Integer) data.get(CONTEXT_COURSE_ID);
	}

	public SynchronizationDaoProvider getDaoProvider() {
		return daoProvider;
	}

	public double getDouble(String key) {
		Object object = data.get(key);
		return object == null ? 0 : (Double) data.get(key);
	}

	public byte[] getFileData(String key) {
		if (data == null || (data.get(CONTEXT_FILES) == null)){
			return null;
		}
		// Files are expected as a Map of key to byte array under CONTEXT_FILES; a missing map or
		// entry gives null.
		return ((Map<String, byte[]>) data.get(CONTEXT_FILES)).get(key);
	}

	public float getFloat(String key) {
		Object object = data.get(key);
		return object == null ? 0 : (Float) data.get(key);
	}

	public int getInt(String key) {
		Object object = data.get(key);
		return object == null ? 0 : (Integer) data.get(key);
	}

	public long getLong(String key) {
		Object object = data.get(key);
		return object == null ? 0 : (Long) data.get(key);
	}

	public Object getObject(String key) {
		return data.get(key);
	}

	public String getPlatform() {
		return (String) data.get(PLATFORM);
	}

	public String getString(String key) {
		Object object = data.get(key);
		return object == null ? null : (String) data.get(key);
	}

	public int getUserId() {
		return userId;
	}

	public boolean isCourseOwner() {
		Object object = data.get(CONTEXT_IS_COURSE_OWNER);
		return object == null ? false : (Boolean) data.get(CONTEXT_IS_COURSE_OWNER);
	}

	public boolean isSynchronizable(SynchroStateEnum state) {

		final String platform = getPlatform();

		// Generation is refused only for a non-owner on Android. For example, Android with
		// courseOwner true, or any other platform, returns true.
		if (state.equals(SynchroStateEnum.GENERATING_XML_COURSE)) {
			return SynchronizationDevice.ANDROID.toString().equals(platform)
					&& !isCourseOwner() ? false : true;
		} else if (state.equals(SynchroStateEnum.PARSING_XML_COURSE)) {
			// Parsing is refused only for a non-owner on a non-Android platform; owners and
			// Android clients may parse.
			return !isCourseOwner()
					&& !SynchronizationDevice.ANDROID.toString().equals(
							platform) ? false : true;
		} else {
			// Any other state is never synchronizable.
			return false;
		}
	}

	public void set(String key, Object value) {
		data.put(key, value);
	}

}
