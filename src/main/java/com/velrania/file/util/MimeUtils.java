/*
 * Finds a file's MIME type from its name alone, through the platform's extension table.
 */
package com.velrania.file.util;

import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

public class MimeUtils {

    public static class Entry {
        public final String mimeType;

        Entry(String mimeType) {
            this.mimeType = mimeType;
        }
    }

    /**
     * The type comes from the file name's extension; an unknown or missing one gives the
     * general type that matches any file.
     */
    public static Entry getEntry(String path) {
        String name = new File(path).getName();
        // With no dot, lastIndexOf gives -1 and the whole name becomes the extension. Locale.ROOT
        // keeps lowercasing the same on every device, so a.JPG looks up jpg.
        String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        return new Entry(mimeType != null ? mimeType : "*/*");
    }
}
