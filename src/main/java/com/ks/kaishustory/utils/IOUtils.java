/*
 * Closes any number of Closeables in one call: a null array or a null entry is skipped, and an
 * IOException from one close is printed and does not stop the others.
 */
package com.ks.kaishustory.utils;

import java.io.Closeable;
import java.io.IOException;

public class IOUtils {
    /**
     * Closes each stream that is not null, ignoring close errors.
     */
    public static void close(Closeable... closeables) {
        if (closeables == null) {
            return;
        }
        for (Closeable c : closeables) {
            if (c != null) {
                try {
                    c.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
