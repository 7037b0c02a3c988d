/*
 * Holds the folder name that the scan and the open-folder action share.
 */
package com.velrania.file.constants;

public class AppConstants {
    /**
     * The restore folder under external storage. It ends with a separator, as paths are built by
     * appending the file name to it.
     */
    public static final String SAVE_DIR = "RestoredPhotos/";
}
