/*
 * Performs a resumable HTTP download into a local file as an RxJava action. run opens the file and
 * takes its current length as the resume offset. It then asks the server for the remaining bytes,
 * locks the file channel and positions it at the end, and copies the body through a 300 KiB buffer
 * while reporting progress. A 416 answer ends the run quietly, so the existing file is treated as
 * finished. A full 200 answer to a ranged request restarts the file from zero.
 */
package com.elnefen.backend.backgroundServices.courseFetching.downloaders.binDownloading.engine;

import com.elnefen.backend.backgroundServices.courseFetching.components.rest.FilesRestDownloader;
import com.elnefen.backend.backgroundServices.courseFetching.downloaders.binDownloading.models.DownloadStatusModel;

import io.reactivex.functions.Action;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class DownloadProvider implements Action {

    private static final int NOTIFICATION_INTERVAL = 1000;
    /**
     * Each read takes up to 300 * 1024 = 307200 bytes. The buffer belongs to the instance, so one
     * instance must not run twice at the same time.
     */
    private final int UNIT = 300 * 1024;
    private final byte[] buffer = new byte[UNIT];
    private String url;
    private String filePath;
    private BinDownloaderListener listener;

    public DownloadProvider(String url, String filePath, BinDownloaderListener listener) {
        this.url = url;
        this.listener = listener;
        this.filePath = filePath;
    }

    private FilesRestDownloader createRetrofitInstance(String baseUrl) {
        return new FilesRestDownloader(baseUrl);
    }

    private FileChannel lockFileChannel(RandomAccessFile raf, long from, long size) throws IOException {
        FileChannel fileChannel = raf.getChannel();
        // When the content length is unknown (-1), the lock runs to the end of the address space.
        // Long.MAX_VALUE - from keeps from plus size from overflowing.
        fileChannel.lock(from, size < 0 ? Long.MAX_VALUE - from : size, true);
        fileChannel.position(from);
        return fileChannel;
    }

    @Override
    public void run() throws IOException {
        ResponseBody responseBody = null;
        InputStream inputStream = null;
        FileChannel fileChannel = null;
        RandomAccessFile randomAccessFile = null;
        try {
            randomAccessFile = new RandomAccessFile(filePath, "rw");
            // A file that already holds, say, 5000 bytes resumes at byte 5000.
            long from = randomAccessFile.length();
            responseBody = openStream(url, from);
            inputStream = new BufferedInputStream(responseBody.byteStream(), 8192);
            long size = responseBody.contentLength();
            // The length is read again instead of reusing from, because openStream may have cut
            // the file to 0 after a full 200 answer.
            fileChannel = lockFileChannel(randomAccessFile, randomAccessFile.length(), size);
            writeBytes(inputStream, fileChannel, size);
        } catch (IllegalArgumentException ignore) {
            // range not satisfiable: hand the file over as it is (the
            // completion is reported once, by BinDownloader when this action returns)
        } finally {
            if (fileChannel != null) fileChannel.close();
            if (inputStream != null) inputStream.close();
            if (randomAccessFile != null) randomAccessFile.close();
        }
    }

    private ResponseBody openStream(String url, long from) throws IOException {
        String[] urlData = sliceUrl(url);
        FilesRestDownloader restDownloader = createRetrofitInstance(urlData[0]);
        Response<ResponseBody> apiResp = restDownloader.downloadBinFile(urlData[1], from);
        if (apiResp.code() == 416) {
            throw new IllegalArgumentException();
        }
        // A full 200 answer to a ranged request carries the whole file, so the existing part is
        // dropped and writing starts from the beginning.
        if (from > 0 && apiResp.code() == 200) {
            RandomAccessFile partial = new RandomAccessFile(filePath, "rw");
            try {
                partial.setLength(0);
            } finally {
                partial.close();
            }
        }
        // For other non-2xx codes, Retrofit's body() is null, so the byteStream call in run throws
        // and the failure reaches the listener through BinDownloader's error path.
        return apiResp.body();
    }

    private String[] sliceUrl(String url) {
        String[] ret = new String[2];
        // The split keeps the slash in the base: a/b/c.bin gives the base a/b/ and the path c.bin.
        int splitIdx = url.lastIndexOf("/") + 1;
        ret[0] = url.substring(0, splitIdx);
        ret[1] = url.substring(splitIdx);
        return ret;
    }

    private void writeBytes(InputStream inputStream, FileChannel fileChannel, long size) throws IOException {
        long writtenBytes = 0;
        long lastUpdateTime = System.currentTimeMillis();
        int read;
        // Progress counts only the bytes written in this run, and size is this response's length.
        // After resuming at 5000 of 8000 bytes, it reports up to 3000 of 3000. Updates go out only
        // when more than 1000 ms have passed since the last one.
        while ((read = inputStream.read(buffer)) != -1) {
            fileChannel.write(ByteBuffer.wrap(buffer, 0, read));
            writtenBytes += read;

            long now = System.currentTimeMillis();
            if (now - lastUpdateTime > NOTIFICATION_INTERVAL) {
                DownloadStatusModel model = new DownloadStatusModel();
                model.setTotalFileSize(size);
                model.setCurrentFileSize(writtenBytes);
                listener.onProgressUpdate(model);
                lastUpdateTime = now;
            }
        }
    }

}
