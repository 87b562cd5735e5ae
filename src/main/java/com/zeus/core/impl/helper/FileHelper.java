/*
 * Reads and writes small text files as UTF-8. read returns null for an empty path, a path that is
 * not a regular file or any exception; write returns false for an empty path, null text or any
 * exception. Each method closes its stream in finally through IoUtils.
 */
package com.zeus.core.impl.helper;

import android.text.TextUtils;

import com.zeus.core.impl.utils.IoUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Small text files: read gives null for a null path, a missing file or an error; write makes the
 * parent folders and reports success.
 */
public final class FileHelper {

    public static String read(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        InputStream is = null;
        try {
            is = new FileInputStream(file);
            // The buffer is sized from the file's length when opened, so a file over the int range
            // does not fit.
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            int len;
            // A single read may return fewer bytes than asked, so reading loops until the buffer
            // is full or the stream ends.
            while (off < data.length && (len = is.read(data, off, data.length - off)) != -1) {
                off += len;
            }
            // Only the bytes actually read become the text, so a file that shrank while being read
            // gives a shorter string and no trailing zero bytes.
            return new String(data, 0, off, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        } finally {
            IoUtils.close(is);
        }
    }

    public static boolean write(String path, String text) {
        if (TextUtils.isEmpty(path) || text == null) {
            return false;
        }
        OutputStream os = null;
        try {
            File file = new File(path);
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                // The result of mkdirs is not checked; if the folders cannot be made, the open
                // below throws and write returns false.
                parent.mkdirs();
            }
            // Opening without append truncates an existing file, so the text replaces its old
            // contents.
            os = new FileOutputStream(file);
            os.write(text.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            IoUtils.close(os);
        }
    }
}
