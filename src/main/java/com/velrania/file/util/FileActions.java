/*
 * Runs the image scan behind both the recovery and the scan buttons, and opens the restore folder.
 * scanFiles shows the loading dialog on the main thread and walks external storage on a pool
 * thread. Back on the main thread, it either hands the list to FileUtils for copying or hides the
 * dialog and reports the count. The restore folder is skipped, so restored copies are never found
 * again.
 */
package com.velrania.file.util;

import android.os.AsyncTask;
import android.os.Environment;
import android.support.v7.app.AlertDialog;

import com.velrania.file.constants.AppConstants;
import com.velrania.file.mvp.activity.base.BaseActivity;

import java.io.File;
import java.util.ArrayList;

public class FileActions {

    public static void startRecovery(BaseActivity activity) {
        scanFiles(activity, true);
    }

    /**
     * Finds the image files under external storage in the background, leaving out the restore
     * folder. With restore set they are copied into it; otherwise only their count is shown.
     */
    public static void scanFiles(final BaseActivity activity, final boolean restore) {
        new AsyncTask<Void, Void, ArrayList<File>>() {

            @Override
            protected void onPreExecute() {
                activity.showLoading();
            }

            @Override
            protected ArrayList<File> doInBackground(Void... params) {
                File root = Environment.getExternalStorageDirectory();
                ArrayList<File> images = new ArrayList<>();
                findImages(root, new File(root, AppConstants.SAVE_DIR), images);
                return images;
            }

            @Override
            protected void onPostExecute(ArrayList<File> images) {
                // copyFilesToStorage keeps the loading dialog up until its own message.
                if (restore) {
                    FileUtils.copyFilesToStorage(activity, images);
                } else {
                    activity.hideLoading();
                    showMessage(activity, images.size() + " image file(s) found");
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private static void findImages(File dir, File saveDir, ArrayList<File> images) {
        File[] files = dir.listFiles();
        // listFiles gives null for a folder that cannot be read, which ends that branch quietly.
        // File.equals compares paths, and File drops the trailing separator of SAVE_DIR, so the
        // restore folder is recognised when the walk reaches it.
        if (files == null || dir.equals(saveDir)) return;
        for (File file : files) {
            if (file.isDirectory()) {
                findImages(file, saveDir, images);
            } else if (FileUtils.isImageFile(file.getName())) {
                // Files from every depth go into one flat list; for example, DCIM/Camera/a.jpg and
                // b.png both land in it, while notes.txt does not.
                images.add(file);
            }
        }
    }

    public static void openRecoveredFolder(BaseActivity activity) {
        File dir = new File(Environment.getExternalStorageDirectory(), AppConstants.SAVE_DIR);
        // Created here so the viewer has a folder to open even before any restore has run.
        if (!dir.exists()) dir.mkdirs();
        FileUtils.openFile(activity, dir);
    }

    public static void showMessage(BaseActivity activity, String message) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
