/*
 * Static helpers for the recovery screens: size and unit formatting, copying recovered files into
 * the save folder and the media index, sharing and opening files, the SD-card folder grant, and
 * Play Store links. Copying runs from copyFilesToStorage on a pool thread to copyFileAndScan for
 * each file, then to copyFile for the checks and copyStream for the bytes. The grant flow runs
 * from showSdCardPermissionDialog to requestSdCardPermission, and the tree URI that comes back can
 * be classified with isExternalStorageUri. Most failures end as a toast, a log line or a false
 * return.
 */
package com.velrania.file.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.provider.DocumentsContract;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.velrania.file.RecoveryApplication;
import com.velrania.file.constants.AppConstants;
import com.velrania.file.mvp.activity.MainActivity;
import com.velrania.file.mvp.activity.base.BaseActivity;
import com.velrania.file.util.io.FileStreams;
import com.velrania.file.util.io.StreamCloser;
import com.pictureRestore.imageRecovery.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Pattern;

public class FileUtils {
    /**
     * Multiplies by the screen density and adds 0.5 before the int cast, so positive values round
     * to the nearest pixel: 3 dp at density 1.5 is 4.5, and adding 0.5 gives 5 px.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * From Android N on, a file URI handed to another app is rejected, so a FileProvider content
     * URI is built with the app's provider authority. FileProvider throws if the file lies outside
     * its configured paths. Older versions get a plain file URI.
     */
    public static Uri getUriForFile(File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(RecoveryApplication.getInstance(), "com.pictureRestore.imageRecovery.fileProvider", file);
        } else {
            return Uri.fromFile(file);
        }
    }

    /**
     * Picks the largest binary unit the size reaches, with thresholds at 1024 to the powers 1 to
     * 4, and keeps up to two decimals: 1536 gives 1.5 KB and 1572864 gives 1.5 MB. Sizes of 1024
     * TB and more stay in TB.
     */
    public static String formatFileSize(long size) {
        NumberFormat df = new DecimalFormat();
        df.setMaximumFractionDigits(2); // 256.4 MB
        double sizeAsDouble = size;
        if (sizeAsDouble < 1024.0) {
            try {
                return df.format(size) + " Byte(s)";
            } catch (Exception e) {
                return size + " Byte(s)";
            }
        } else if (sizeAsDouble < 1048576.0) {
            return df.format(sizeAsDouble / 1024.0) + " KB";
        } else if (sizeAsDouble < 1073741824.0) {
            return df.format(sizeAsDouble / 1048576.0) + " MB";
        } else if (sizeAsDouble < 1099511627776.0) {
            return df.format(sizeAsDouble / 1073741824.0) + " GB";
        } else {
            return df.format(sizeAsDouble / 1099511627776.0) + " TB";
        }
    }


    public static void showSdCardPermissionDialog(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setView(R.layout.dialog_sdcard)
                .setPositiveButton(R.string.grant_permission, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is closed before the system folder picker opens. The picker's
                        // result goes back to this activity with the request code used by
                        // requestSdCardPermission.
                        dialog.dismiss();
                        requestSdCardPermission(activity);
                    }
                }).create().show();
    }

    public static void restartApp(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        // The start request is issued before the process is killed, and killing the process
        // discards all static state, including the ad singletons. The new-task flag lets a
        // non-activity context make the start.
        Process.killProcess(Process.myPid());
    }

    /**
     * The read-permission flag on the intent lets the receiving app open the content URI. Any
     * exception, including there being no app that can receive the file, ends in a toast instead
     * of a crash.
     */
    public static void shareFile(Context context, File file) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            Uri uri = FileUtils.getUriForFile(file);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            context.grantUriPermission(context.getPackageName(), uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            String mimeType = MimeUtils.getEntry(file.getAbsolutePath()).mimeType;
            intent.setType(mimeType);
            context.startActivity(Intent.createChooser(intent, "Share"));
        } catch (Exception e) {
            ToastUtils.showToast(R.string.no_app_found);
        }
    }


    // Copies the files into the restore folder on external storage in the background
    public static void copyFilesToStorage(final BaseActivity activity, final ArrayList<File> files) {
        // The pool executor lets this task run alongside other AsyncTasks instead of queuing on
        // the default serial executor. onPreExecute and onPostExecute run on the main thread,
        // before and after the copy.
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(final Void... params) {
                File dir = new File(Environment.getExternalStorageDirectory(), AppConstants.SAVE_DIR);
                if (!dir.exists()) dir.mkdirs();

                for (File file : files) {
                    File destinationFile = new File(Environment.getExternalStorageDirectory(), AppConstants.SAVE_DIR + file.getName());
                    // A file with the same name is deleted, and overwrite is also passed as true,
                    // so restoring a file twice replaces the earlier copy. The boolean result is
                    // ignored, so a failed copy neither stops the loop nor changes the final
                    // message.
                    if (destinationFile.exists()) destinationFile.delete();
                    FileUtils.copyFileAndScan(activity, file, destinationFile, true);
                }
                return null;
            }

            protected void onPreExecute() {
                super.onPreExecute();
                activity.showLoading();
            }

            protected void onPostExecute(Void params) {
                super.onPostExecute(params);
                showRestoredMessage(activity, files);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private static void showRestoredMessage(BaseActivity activity, ArrayList<File> files) {
        activity.hideLoading();

        String message = files.size() + "\n"
                + "File Restored to\n" + AppConstants.SAVE_DIR;
        FileActions.showMessage(activity, message);
    }

    public static boolean hasSecondaryStorage() {
        // getExternalFilesDirs returns one entry per shared storage volume, with null for a volume
        // that is not currently available. The result is true only with two or more entries where
        // the first two are present, such as built-in storage plus a mounted SD card.
        final File[] files = ContextCompat.getExternalFilesDirs(RecoveryApplication.getInstance(), null);
        if (files.length > 1 && files[0] != null && files[1] != null) {
            return true;
        }
        return false;
    }

    /**
     * Every exception from copyFile, whether argument, state or I/O, becomes false. Only a
     * successful copy is passed to the media scanner so that gallery apps can index it; the
     * completion listener does nothing.
     */
    public static boolean copyFileAndScan(Context context, final File source, final File destination,
                                          boolean overwrite) {
        try {
            final boolean success = FileUtils.copyFile(source, destination, overwrite);
            if (success) {
                MediaScannerConnection.scanFile(context, new String[]{destination.getPath()},
                        null, new MediaScannerConnection.OnScanCompletedListener() {
                            public void onScanCompleted(String path, Uri uri) {
                            }

                        });
            }
            return success;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * An installed package with no launcher activity counts as not installed.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) return true;
        return false;
    }

    /**
     * To determine whether a URI is of the "primary" partition.
     *
     * @param treeUri The tree URI.
     * @return <code>true</code> if it is the primary partition, <code>false</code>
     * otherwise.
     */
    public static boolean isPrimaryStorageUri(Uri treeUri) {
        // The && keeps URIs from other providers away from getTreeDocumentId. For the rest, any
        // tree document id that contains "primary" counts.
        return isExternalStorageDocument(treeUri) && DocumentsContract.getTreeDocumentId(treeUri).contains("primary");
    }

    /**
     * To determine whether a tree URI points at the root of its volume.
     */
    private static boolean isTreeRootUri(Uri treeUri) {
        return DocumentsContract.getTreeDocumentId(treeUri).endsWith(":");
    }

    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    /**
     * Tree URIs need API 21. The result is true only for a volume root from the external storage
     * provider that is not the primary volume, which is the shape of an SD-card root grant; a
     * subfolder or the primary root gives false.
     */
    @TargetApi(21)
    public static boolean isExternalStorageUri(Uri treeUri) {
        return isExternalStorageDocument(treeUri) && isTreeRootUri(treeUri)
                && !isPrimaryStorageUri(treeUri);
    }

    /**
     * Directory arguments and an unreadable source throw IllegalArgumentException. An existing
     * destination throws IllegalStateException unless overwrite is true, in which case it is
     * truncated and overwritten.
     */
    public static boolean copyFile(File source, File destination, boolean overwrite) throws IOException {
        if (source.isDirectory()) throw new IllegalArgumentException("Source location is directory");
        if (destination.isDirectory())
            throw new IllegalArgumentException("Destination location is directory");
        if (!source.canRead()) throw new IllegalArgumentException("Can't read source file");
        if (destination.exists() && !overwrite)
            throw new IllegalStateException("File " + destination.getName() + " Already Exists");
        // An existing destination skips parent and file creation and is opened with append set to
        // false, which truncates its old content.
        if (destination.exists()) {
            return copyStream(new FileInputStream(source), new FileOutputStream(destination, false));
        }
        // Only the immediate parent is created. mkdir makes no missing ancestors, so if they are
        // absent it fails and an IOException is thrown.
        File parent = new File(destination.getParent());
        if (!parent.exists()) {
            if (!parent.mkdir()) throw new IOException("Directory doesn't exists");
        }
        if (!destination.createNewFile()) {
            throw new IOException("Failed to create new file");
        }
        return copyStream(new FileInputStream(source), new FileOutputStream(destination, false));
    }

    /**
     * Takes ownership of both streams: they are closed in finally on every path, so callers must
     * not reuse them. An IOException is printed and turned into false; any other exception still
     * propagates after the streams are closed.
     */
    public static boolean copyStream(FileInputStream input, FileOutputStream output) {
        try {
            FileStreams.validate(input);
            FileStreams.validate(output);
            final int temporarySize = 0x1FC0; // 8128
            // Copies in 8128-byte chunks and writes only the count read: a 20000-byte file
            // typically reads 8128, 8128 and 3744 bytes, then the end of the stream returns -1 and
            // the loop stops.
            byte[] buff = new byte[temporarySize];
            while (true) {
                final int read = input.read(buff);
                if (read <= 0) break;
                output.write(buff, 0, read);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            StreamCloser.closeQuietly(output);
            StreamCloser.closeQuietly(input);
        }
    }

    /**
     * The extension is matched in any case, so "A.JPG" is an image too.
     */
    public static boolean isImageFile(String filename) {
        // Locale.ROOT keeps the lowercasing free of locale-specific rules. Names lacking all three
        // extensions return false before the pattern is compiled; the regex then checks the
        // original name and relies on CASE_INSENSITIVE.
        final String lowerName = filename.toLowerCase(Locale.ROOT);
        if (lowerName.endsWith(".jpg") || lowerName.endsWith(".jpeg") || lowerName.endsWith(".png")) {
            final Pattern regexPattern = Pattern.compile("(.*)((\\.(jpg||jpeg||png))$)", Pattern.CASE_INSENSITIVE);
            return regexPattern.matcher(filename).matches();
        }
        return false;
    }

    public static void shareApp(Context context) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.invite_friend_text));
        sendIntent.setType("text/plain");
        context.startActivity(Intent.createChooser(sendIntent, context.getString(R.string.menu_share)));
    }

    public static void rateApp(Context context) {
        Intent rateIntent = new Intent(Intent.ACTION_VIEW);
        rateIntent.setPackage("com.android.vending");
        rateIntent.setData(Uri.parse(context.getString(R.string.duplicate_rate_us)));
        // Because the intent is limited to the Play Store app and resolveActivity is checked
        // first, a device without that app shows a toast instead of throwing
        // ActivityNotFoundException.
        if (rateIntent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(rateIntent);
        } else {
            ToastUtils.showToast(R.string.google_play_not_found);
        }
    }

    public static void requestSdCardPermission(Activity activity) {
        try {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
            // The picker's result reaches the activity's onActivityResult with request code 100,
            // which the handler must check. A failure to start the picker is logged instead of
            // crashing.
            activity.startActivityForResult(intent, 100);
        } catch (Exception e) {
            Logger.logError(Log.getStackTraceString(e));
        }
    }

    public static void openFile(Context context, File outFile) {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                Uri uri = Uri.fromFile(outFile);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                MimeTypeMap myMime = MimeTypeMap.getSingleton();
                String mimeType = "*/*";
                if (myMime.hasExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString()))) {
                    mimeType = myMime.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString()));
                }
                intent.setDataAndType(uri, mimeType);
                context.startActivity(intent);
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri uri = FileProvider.getUriForFile(RecoveryApplication.getInstance(), "com.pictureRestore.imageRecovery.fileProvider", outFile);
                context.grantUriPermission(context.getPackageName(), uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setType("*/*");
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    intent.setData(Uri.fromFile(outFile));
                } else {
                    intent.setData(uri);
                }
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.startActivity(Intent.createChooser(intent, "Complete action using"));
            }
        } catch (Exception e) {
            Logger.logInfo("RecoveryPhoto item clicked: " + e.getLocalizedMessage());
        }
    }

    public static void launchApp(Context context, String packageName) {
        Intent intent = null;
        try {
            intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            // If starting the launch intent throws for any reason, the package's store page is
            // opened instead.
            context.startActivity(intent);
        } catch (Exception e) {
            openPlayStore(context, packageName);
        }
    }

    public static void openAppOrStore(Context context, String packageName) {
        if (isAppInstalled(context, packageName)) {
            launchApp(context, packageName);
        } else {
            openPlayStore(context, packageName);
        }
    }

    public static void openPlayStore(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setPackage("com.android.vending");
        intent.setData(Uri.parse("market://details?id=" + packageName));
        // The market details URI is limited to the Play Store app; if no activity resolves it, a
        // toast is shown.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            ToastUtils.showToast(R.string.google_play_not_found);
        }
    }


}
