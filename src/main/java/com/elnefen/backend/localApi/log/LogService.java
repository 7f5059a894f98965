package com.elnefen.backend.localApi.log;

import com.elnefen.localServer.NanoHTTPD;
import com.elnefen.localServer.WebServer;

/**
 * View logs
 */

public class LogService {

    /**
     * View the logs
     *
     * @return Response
     */
    public NanoHTTPD.Response getView() {
        // Returns the server's default response; no log content is read here.
        return WebServer.createResponse();
    }
}
