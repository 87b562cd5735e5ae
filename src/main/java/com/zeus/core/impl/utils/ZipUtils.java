/*
 * Compresses and decompresses whole byte arrays in memory using gzip, with IoUtils.close releasing
 * the gzip streams.
 */
package com.zeus.core.impl.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class ZipUtils {

    // 压缩
    public static byte[] gzip(byte[] bs) throws IOException {
        // The gzip stream is closed in finally before toByteArray, because closing writes the
        // remaining data and trailer. Errors while writing propagate to the caller.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        GZIPOutputStream gos = null;
        try {
            gos = new GZIPOutputStream(baos);
            gos.write(bs);
        } finally {
            IoUtils.close(gos);
        }
        return baos.toByteArray();
    }

    // 解压缩
    public static byte[] unGzip(byte[] bs) {
        // Returns null for null or empty input, and for any IOException such as a bad header or
        // truncated data. Otherwise it reads in 256-byte chunks until end of stream.
        if (bs == null || bs.length == 0) {
            return null;
        }
        ByteArrayOutputStream bao = new ByteArrayOutputStream();
        ByteArrayInputStream bai = new ByteArrayInputStream(bs);
        InputStream gip = null;
        try {
            gip = new GZIPInputStream(bai);
            byte[] buffer = new byte[256];
            int n = 0;
            while ((n = gip.read(buffer)) >= 0) {
                bao.write(buffer, 0, n);
            }
        } catch (IOException e) {
            return null;
        } finally {
            IoUtils.close(gip);
        }
        return bao.toByteArray();
    }

}
