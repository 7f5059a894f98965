/*
 * Runs on its own thread to turn prefetch XML into an Archive and start its download only if the
 * archive fits into free device space. Results are read through shared state: getStatus forwards
 * the download manager's progress, isOversized tells whether the download was refused, and getSize
 * returns the archive length. getSize needs run to have parsed an archive first, since archive
 * stays null until then. setStop passes cancellation on to the download manager.
 */
package com.elnefen.backend.localApi.prefetch;

import com.elnefen.backend.backgroundServices.courseFetching.downloaders.syncDownloading.engine.DownloadUtil;
import com.elnefen.core.Core;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

import org.apache.commons.io.FileUtils;

/**
 * this manager class parse client response and start the downloading process if
 * there is enough space on the disk.
 */
public class PrefetchManager implements Runnable {

    private String xml;
    private PrefetchDownloadManager prefetchDownloadManager;
    private Archive archive;
    private int cId;
    /**
     * Set to true by run when parsing gave no archive or the archive does not fit; nothing in this
     * class sets it back.
     */
    private boolean oversized = false;

    protected PrefetchManager(String xml, int cId) {
        this.xml = xml;
        // Created on the caller's thread, so getStatus and setStop work even before run has
        // started.
        prefetchDownloadManager = new PrefetchDownloadManager();
        this.cId = cId;
    }

    /**
     * Writes the XML to fromWeb.xml in the app's external xml folder, deleting any earlier copy
     * first; an IOException is printed and otherwise ignored.
     */
    private void dumpXml(String xml){
        try {
            String xmlDir = Core.context().getExternalFilesDir("xml").toString();
            String xmlFile = Core.context().getExternalFilesDir("xml").toString() + "/fromWeb.xml";
            File directory = new File(xmlDir);
            if (!directory.exists()) {
                directory.mkdir();
            }
            File file = new File(xmlFile);
            if (!file.exists()) {
                file.createNewFile();
            }
            else {
                file.delete();
                file.createNewFile();
            }
            FileUtils.writeStringToFile(file, xml, Charset.defaultCharset());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public long getSize() {
        return archive.getLength();
    }

    /**
     * getter for download progress status
     *
     * @return progress status
     */
    public ProgressDownloadPrefetchStatus getStatus() {
        return prefetchDownloadManager.getStatus();
    }

    public boolean isOversized() {
        return this.oversized;
    }

    @Override
    public void run() {

        PrefetchXmlParser prefetchXmlParser = new PrefetchXmlParser();

        try {
            // A parse failure is only printed, which leaves archive null, and the check below then
            // marks the request as oversized.
            archive = prefetchXmlParser.parse(xml);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // is there enough place on device disk
        long freeSpaceOnDevice = DownloadUtil.getFreeSpaceOnDevice();
        // The comparison is strict, so an archive of exactly the free byte count is refused too,
        // e.g. 500 bytes with 500 free sets oversized.
        if (archive != null && archive.getLength() < freeSpaceOnDevice) {
            prefetchDownloadManager.download(archive, cId);
        } else {
            oversized = true;
        }
    }

    /**
     * called when download progress is set to terminate
     * the downloading process by user
     */
    public void setStop() {
        prefetchDownloadManager.stopDownloading();
    }

}
