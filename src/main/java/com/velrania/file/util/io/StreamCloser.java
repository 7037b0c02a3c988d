/*
 * Closes a stream if there is one, ignoring null and any IOException from close.
 */
package com.velrania.file.util.io;

import java.io.Closeable;
import java.io.IOException;

public class StreamCloser {

    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) closeable.close();
        } catch (IOException ignored) {
        }
    }
}
