/*
 * Returns the free bytes on the volume holding the app's external files directory, as block size
 * times available blocks.
 */
package com.elnefen.backend.backgroundServices.courseFetching.downloaders.syncDownloading.engine;

import android.os.StatFs;

import com.elnefen.core.Core;

public class DownloadUtil {

    public static long getFreeSpaceOnDevice() {
        StatFs extStat = new StatFs(Core.context().getExternalFilesDir("").getPath());

        return extStat.getBlockSizeLong() * extStat.getAvailableBlocksLong();
    }
}
