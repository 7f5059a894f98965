/*
 * Builds the download view of a course's movie files from a FilesList. It picks the HD or SD list
 * according to Core's current quality. For each entry it looks up the page level and checks
 * whether the file is on disk. Entries are numbered from 1, and their page number is that position
 * plus 10000, so the third file reads page 10003. Checking a file that exists compares its length
 * with the expected size in Core's file list and deletes the file on a mismatch, so constructing
 * this object can remove files from disk. toJSONString adds the free storage in bytes and the
 * quality tag.
 */
package com.elnefen.backend.localApi.api.download.model;

import android.os.StatFs;

import com.elnefen.backend.dao.PageDao;
import com.elnefen.backend.localApi.synchronization.dao.SynchUtil;
import com.elnefen.backend.localApi.utils.UrlNavigator;
import com.elnefen.backend.model.api.course.enums.LevelType;
import com.elnefen.backend.model.table.course.PageEntity;
import com.elnefen.core.Core;

import java.io.File;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FilesDescriptionList {

	public static final String TAG_FILES = "files";
	public static final String TAG_SD = "sd";
	public static final String TAG_QUALITY = "quality";
	public static final String TAG_FREE = "free";

	private static final int FILE_PAGE_NUMBER_OFFSET = 10000;
	QualityType quality;

	LinkedList<FileDescription> files = new LinkedList<FileDescription>();

	public FilesDescriptionList(FilesList d) {
		int i = 1;
		quality = Core.getQuality();
		// Any quality other than HD uses the SD list.
		LinkedList<UrlAndSize> list = quality == QualityType.HD ? d.getHd() : d.getSd();
		for (UrlAndSize f : list) {
            Integer key = i + FILE_PAGE_NUMBER_OFFSET;
            LevelType level = getLevel(key, d.getCourse().getGuid());
            long size = f.getSize();

            DownloadStatus status = getStatus(d.getCourse().getGuid(), f);
			FileDescription description = new FileDescription(
					i, level, size, status
			);
			files.add(description);
			i++;
		}
	}

    /**
     * Looks in Core's file list for the current quality for the entry whose last url segment
     * matches the file's, ignoring case. It returns true and deletes the file only when the
     * lengths differ. It returns false when the sizes match or no entry matches.
     */
    private boolean checkIfCorruptedAndDelete(File file) {
        UrlNavigator navigator = new UrlNavigator(file.getAbsolutePath());
        LinkedList<UrlAndSize> files = quality.equals(QualityType.HD) ? Core.getFileList().getHd() : Core.getFileList().getSd();
        for (UrlAndSize fileSize : files) {
            UrlNavigator fileSizeNavigator = new UrlNavigator(fileSize.getUrl());
            if (fileSizeNavigator.getLast().equalsIgnoreCase(navigator.getLast())) {
                long expectedSize = fileSize.getSize();
                long downloadedSize = file.length();
                if (expectedSize == downloadedSize) {
                    return false;
                }
                file.delete();
                return true;
            }

        }
        return false;
    }

	private long getFree() {
		File root = new File(Core.getRootDir());

		StatFs stat = new StatFs(root.getPath());
		// Both factors are cast to long before multiplying, so the product does not overflow int.
		// For example, 4096 times 1,000,000 gives 4,096,000,000 bytes.
		return (long) stat.getBlockSize() * (long) stat.getAvailableBlocks();
	}

    private LevelType getLevel(int number, String guid) {
        PageDao pageDao = new PageDao();

        // Page rows are looked up by the numeric course id derived from the guid plus the page
        // number. When no row is found the level is null.
        int id = SynchUtil.getId(guid);
        PageEntity select = pageDao.select(id, number);

        if (select != null) {
            return select.getLevel();
        } else {
            return null;
        }
    }

	public LinkedList<FileDescription> getFiles() {
		return files;
	}

	public QualityType getQuality() {
		return quality;
	}

	public DownloadStatus getStatus(String guid, UrlAndSize urlAndSize) {

		UrlNavigator navigator = new UrlNavigator(urlAndSize.getUrl());

		// The expected location is dataDir + guid + /movie/ + the last url segment. For example,
		// guid g and url .../v/3.mp4 give <dataDir>g/movie/3.mp4.
		String path = Core.dataDir() + guid + "/movie/" + navigator.getLast();

		File file = new File(path);
		boolean exists = file.exists();

        // A file with the wrong size counts as missing and has already been deleted.
        if (exists) {
            boolean isCorrupted = checkIfCorruptedAndDelete(file);
            if (isCorrupted) {
                return DownloadStatus.missing;
            }

            return DownloadStatus.downloaded;
        } else {
            return DownloadStatus.missing;
        }
	}

	public void setFiles(LinkedList<FileDescription> files) {
		this.files = files;
	}

	public void setQuality(QualityType quality) {
		this.quality = quality;
	}

	private JSONObject toJSON() {
		JSONArray files = new JSONArray();
		JSONObject result = new JSONObject();

		for (FileDescription f : this.files) {
			try {
				// An entry that fails to serialize is skipped, and the rest are kept.
				files.put(f.toJSON());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		try {
			result.put(TAG_FREE, getFree());
			result.put(TAG_FILES, files);
			// Quality is written as "hd" or "sd".
			result.put(TAG_QUALITY, QualityType.toString(quality));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;

	}

	public String toJSONString() {
		return this.toJSON().toString();
	}

}
