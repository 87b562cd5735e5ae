package com.zeus.downloader.stream;

import java.io.IOException;

/**
 * The interface related about output stream of writing data into file.
 */
public interface FileDownloadOutputStream {
    void write(byte[] buffer, int offset, int count) throws IOException;

    void flushAndSync() throws IOException;

    /**
     * Both positioning methods may throw IllegalAccessException as well as IOException, so callers
     * must handle both.
     */
    void seek(long offset) throws IOException, IllegalAccessException;

    void setLength(long totalLength) throws IOException, IllegalAccessException;

    void close() throws IOException;
}
