/*
 * Builds one multipart/form-data POST body by hand over an HttpURLConnection and reports upload
 * progress. The constructor opens the connection, sets the headers and opens the request body.
 * addFormField and addFilePart then append parts in the order they are called, each starting with
 * a boundary line. finish writes the closing boundary, closes the body and reads the reply.
 * setZipFile only affects addFilePart calls made after it, and finish must come last because it
 * closes the stream that write uses.
 */
package com.global.synchronization;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Hashtable;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Writes one multipart/form-data POST for FileUploader: the request's headers, form fields and
 * file parts, then reads the server's answer in finish().
 */
public class MultipartUtility {
    private static final String LINE_FEED = "\r\n";

    private final String boundary;
    private final String charset;
    private final HttpURLConnection httpConn;
    private final OutputStream outputStream;
    private boolean isZipFile = false;

    /**
     * Opens the connection and copies the request's headers onto it.
     */
    public MultipartUtility(String requestURL, String charset, int timeout, ServiceRequest serviceRequest) throws IOException {
        this.charset = charset;
        // The marker between parts is built from the clock; it must match the Content-Type header
        // set below and the delimiter lines each part writes.
        boundary = "===" + System.currentTimeMillis() + "===";

        httpConn = (HttpURLConnection) new URL(requestURL).openConnection();
        httpConn.setConnectTimeout(timeout);
        httpConn.setReadTimeout(timeout);
        httpConn.setUseCaches(false);
        httpConn.setDoOutput(true);
        httpConn.setDoInput(true);
        httpConn.setRequestMethod("POST");
        Hashtable<String, String> headers = serviceRequest.getHTTPHeaders();
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet())
                httpConn.setRequestProperty(header.getKey().trim(), header.getValue().trim());
        }
        // This is set after the copied headers, so it replaces any Content-Type the request
        // carried; the server needs this boundary to split the body.
        httpConn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        // Opening the output stream connects, and request properties can no longer be set after
        // that, so every header must be set before this line.
        outputStream = httpConn.getOutputStream();
    }

    /**
     * When set, each file goes zipped, as "name.zip" holding the file.
     */
    public void setZipFile(boolean zipFile) {
        isZipFile = zipFile;
    }

    public void addFormField(String name, String value) throws IOException {
        // Each part is the delimiter line, its headers, a blank line, then the value and a line
        // break, all encoded in the constructor's charset by write.
        write("--" + boundary + LINE_FEED
                + "Content-Disposition: form-data; name=\"" + name + "\"" + LINE_FEED
                + "Content-Type: text/plain; charset=" + charset + LINE_FEED + LINE_FEED
                + value + LINE_FEED);
    }

    /**
     * Writes the file in chunks and reports the written share, 0-100, to the uploader.
     */
    public void addFilePart(String fieldName, File uploadFile, String fileName, FileUploader uploader) throws IOException {
        // With zipping on, the part is named fileName plus .zip, while the entry inside the
        // archive keeps the plain fileName.
        write("--" + boundary + LINE_FEED
                + "Content-Disposition: form-data; name=\"" + fieldName + "\"; filename=\""
                + (isZipFile ? fileName + ".zip" : fileName) + "\"" + LINE_FEED
                + "Content-Type: " + (isZipFile ? "application/zip" : "application/octet-stream") + LINE_FEED + LINE_FEED);

        ZipOutputStream zipStream = null;
        // File bytes go to target: either the raw request body, or the zip stream wrapped around
        // it, which compresses them on the way through.
        OutputStream target = outputStream;
        if (isZipFile) {
            zipStream = new ZipOutputStream(outputStream);
            zipStream.putNextEntry(new ZipEntry(fileName));
            target = zipStream;
        }

        // Progress counts file bytes read, not bytes sent, so when zipping it follows the input
        // rather than the compressed output; for example, 8192 of 16384 bytes read reports 50.
        long total = uploadFile.length();
        long written = 0;
        InputStream inputStream = new FileInputStream(uploadFile);
        try {
            byte[] buffer = new byte[4096];
            int bytesRead;
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                target.write(buffer, 0, bytesRead);
                written += bytesRead;
                if (uploader != null)
                    uploader.updateProgressFromUIThread((int) (written * 100 / total));
            }
        } finally {
            // The file is closed even when a read or write fails, and the exception still reaches
            // the caller.
            inputStream.close();
        }
        if (zipStream != null) {
            zipStream.closeEntry();
            // finish, not close: the request body stays open.
            zipStream.finish();
        }
        // This line break ends the part's content before the next delimiter or the closing
        // boundary.
        write(LINE_FEED);
    }

    /**
     * Ends the body and returns the server's text on a 200.
     *
     * @throws UploadException for any other status, carrying that status
     */
    public String finish() throws IOException, UploadException {
        // The closing delimiter is the boundary followed by two dashes; once the body is closed,
        // no more parts can be added.
        write("--" + boundary + "--" + LINE_FEED);
        outputStream.close();

        try {
            // This blocks until the server's status arrives, bounded by the read timeout set in
            // the constructor.
            int status = httpConn.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK)
                throw new UploadException("HTTP " + status + " " + httpConn.getResponseMessage(), status);

            ByteArrayOutputStream response = new ByteArrayOutputStream();
            InputStream inputStream = httpConn.getInputStream();
            byte[] buffer = new byte[4096];
            int bytesRead;
            while ((bytesRead = inputStream.read(buffer)) != -1)
                response.write(buffer, 0, bytesRead);
            inputStream.close();
            return response.toString(charset);
        } finally {
            // The connection is dropped both after a successful read and when an UploadException
            // is thrown.
            httpConn.disconnect();
        }
    }

    /**
     * Every header, delimiter and form value goes through here; an unknown charset name makes
     * getBytes throw UnsupportedEncodingException, which is an IOException.
     */
    private void write(String text) throws IOException {
        outputStream.write(text.getBytes(charset));
    }

    /**
     * An upload the server did not accept.
     */
    public static class UploadException extends Exception {
        private final int statusCode;

        public UploadException(String message, int statusCode) {
            super(message);
            this.statusCode = statusCode;
        }

        public int getStatusCode() {
            return statusCode;
        }
    }
}
