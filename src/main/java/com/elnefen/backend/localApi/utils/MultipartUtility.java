package com.elnefen.backend.localApi.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Sends one multipart/form-data POST: form fields and file parts are written as they are added,
 * and finish() closes the body and reads the answer.
 */
public class MultipartUtility {
    private static final String LINE_FEED = "\r\n";
    private final String boundary;
    private final String charset;
    private final HttpURLConnection httpConn;
    private final OutputStream outputStream;
    private final PrintWriter writer;

    public MultipartUtility(Map<String, String> headers, String requestURL, String charset) throws IOException {
        this.charset = charset;
        this.boundary = "----" + Long.toHexString(System.nanoTime()) + Long.toHexString(System.currentTimeMillis());

        httpConn = (HttpURLConnection) new URL(requestURL).openConnection();
        httpConn.setUseCaches(false);
        httpConn.setDoOutput(true);
        httpConn.setDoInput(true);
        httpConn.setRequestMethod("POST");
        httpConn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                httpConn.setRequestProperty(header.getKey(), header.getValue());
            }
        }
        outputStream = httpConn.getOutputStream();
        writer = new PrintWriter(new OutputStreamWriter(outputStream, charset), true);
    }

    public void addFormField(String name, String value) {
        writer.append("--").append(boundary).append(LINE_FEED);
        writer.append("Content-Disposition: form-data; name=\"").append(name).append("\"").append(LINE_FEED);
        writer.append("Content-Type: text/plain; charset=").append(charset).append(LINE_FEED);
        writer.append(LINE_FEED);
        writer.append(value == null ? "" : value).append(LINE_FEED);
        writer.flush();
    }

    public void addFilePart(String fieldName, byte[] bytes, String fileName) throws IOException {
        writer.append("--").append(boundary).append(LINE_FEED);
        writer.append("Content-Disposition: form-data; name=\"").append(fieldName)
                .append("\"; filename=\"").append(fileName).append("\"").append(LINE_FEED);
        writer.append("Content-Type: application/octet-stream").append(LINE_FEED);
        writer.append("Content-Transfer-Encoding: binary").append(LINE_FEED);
        writer.append(LINE_FEED);
        writer.flush();
        outputStream.write(bytes);
        outputStream.flush();
        writer.append(LINE_FEED);
        writer.flush();
    }

    /**
     * Ends the body and returns the answer's lines; a status other than 2xx throws IOException.
     */
    public List<String> finish() throws IOException {
        List<String> response = new ArrayList<>();
        writer.append("--").append(boundary).append("--").append(LINE_FEED);
        writer.close();

        try {
            int status = httpConn.getResponseCode();
            if (status < 200 || status >= 300) {
                throw new IOException("Server returned non-OK status: " + status);
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(httpConn.getInputStream(), charset));
            String line;
            while ((line = reader.readLine()) != null) {
                response.add(line);
            }
            reader.close();
        } finally {
            httpConn.disconnect();
        }
        return response;
    }
}
