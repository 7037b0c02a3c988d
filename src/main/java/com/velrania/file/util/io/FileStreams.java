/*
 * Checks that a file stream's descriptor is still open and throws IOException if it is not, so a
 * copy can fail at the start on a closed stream.
 */
package com.velrania.file.util.io;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileStreams {

    public static void validate(FileInputStream stream) throws IOException {
        validate(stream.getFD());
    }

    public static void validate(FileOutputStream stream) throws IOException {
        validate(stream.getFD());
    }

    /**
     * A closed stream's descriptor is no longer valid, and nothing can be read or written through it.
     */
    private static void validate(FileDescriptor descriptor) throws IOException {
        if (!descriptor.valid()) throw new IOException("Stream is closed");
    }
}
