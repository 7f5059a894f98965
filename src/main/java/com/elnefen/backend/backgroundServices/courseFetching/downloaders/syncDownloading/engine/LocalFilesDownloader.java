/*
 * Copies a local file into the course's binary file. It writes into a slot from getInsertPosition
 * when the lookup and the write succeed, and appends otherwise. It then records the offset, the
 * file's length and the MD5 under fileName with the given page number.
 */
package com.elnefen.backend.backgroundServices.courseFetching.downloaders.syncDownloading.engine;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class LocalFilesDownloader extends BaseDownloader {

    public LocalFilesDownloader(int courseId) {
        super(courseId);
    }

    public void saveLocalFileToBinFile(String filePath, String fileName, int pageNumber) throws IOException {
        long offset;
        File file = new File(filePath);
        final InputStream in = new FileInputStream(file);
        long length = file.length();

        try {
            offset = getInsertPosition(length);
            writeStreamAt(in, offset, length);
        } catch (Exception e) {
            // Reached on any exception from the slot lookup or the positioned write.
            offset = appendStream(in, length);
        }
        recordFile(length, offset, pageNumber, fileName);
    }

}
