package com.elnefen.backend.localApi.log;

import com.elnefen.localServer.NanoHTTPD;
import com.elnefen.localServer.WebServer;
import com.elnefen.logging.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * View logs
 */

public class LogService {

    /**
     * View the logs
     *
     * @return Response
     */
    public NanoHTTPD.Response getView() throws IOException {
        // The app's own log as text: the file that Logger writes, with the messages since the app
        // started (none before its first message).
        File log = Logger.logFile;
        return WebServer.createResponse(WebServer.MIME_TYPES.get("txt"),
                log != null && log.exists() ? new FileInputStream(log) : null);
    }
}
