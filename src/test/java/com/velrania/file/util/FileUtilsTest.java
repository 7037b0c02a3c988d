/*
 * Checks FileUtils' helpers one at a time under Robolectric: size and pixel formatting, copying
 * and its argument checks, and storage document URIs. It also covers sharing and opening through
 * the file provider, store links and app launching, the SD card dialog and the restart. Files go
 * into a JUnit temporary folder, except those that must sit under external storage for the
 * provider to cover them. A plain Activity serves as the caller, and started intents are read back
 * one at a time from its shadow.
 */
package com.velrania.file.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.provider.DocumentsContract;
import android.support.v7.app.AlertDialog;

import com.velrania.file.TestDevice;
import com.velrania.file.mvp.activity.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {
    /**
     * Authority of the platform's external storage documents provider, whose tree URIs the storage
     * test builds.
     */
    private static final String STORAGE_DOCS = "com.android.externalstorage.documents";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();

    private File file(File dir, String name, String content) throws IOException {
        File file = new File(dir, name);
        Files.write(file.toPath(), content.getBytes());
        return file;
    }

    private String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()));
    }

    /**
     * Built whenever a test instance is created, so each test has a started activity to pass as
     * caller.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void formatsSizesPixelsAndImageNames() {
        // Sizes step by 1024: 1536 bytes is 1.5 KB, 2 << 30 is 2 GB and 5 << 38 is 1.25 TB, with
        // no trailing zeros.
        assertEquals("512 Byte(s)", FileUtils.formatFileSize(512));
        assertEquals("1.5 KB", FileUtils.formatFileSize(1536));
        assertEquals("1.5 MB", FileUtils.formatFileSize(1572864));
        assertEquals("2 GB", FileUtils.formatFileSize(2L << 30));
        assertEquals("1.25 TB", FileUtils.formatFileSize(5L << 38));
        // At the default test density, these show rounding to the nearest pixel, with 2.5 going
        // up.
        assertEquals(3, FileUtils.dpToPx(app, 2.5f));
        assertEquals(2, FileUtils.dpToPx(app, 2.4f));
        assertTrue(FileUtils.isImageFile("a.jpg"));
        assertTrue(FileUtils.isImageFile("b.jpeg"));
        assertTrue(FileUtils.isImageFile("c.png"));
        // Case is ignored, and gif is not taken as an image.
        assertTrue(FileUtils.isImageFile("A.JPG"));
        assertFalse(FileUtils.isImageFile("d.gif"));
    }

    @Test
    public void copyFileChecksItsArgumentsAndKeepsTheSource() throws Exception {
        File root = tmp.getRoot();
        File source = file(root, "a.jpg", "photo");
        File target = new File(root, "b.jpg");
        // A folder as source or target, or a missing source, is refused with
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> FileUtils.copyFile(root, target, false));
        assertThrows(IllegalArgumentException.class, () -> FileUtils.copyFile(source, root, false));
        assertThrows(IllegalArgumentException.class, () -> FileUtils.copyFile(new File(root, "missing.jpg"), target, false));

        File existing = file(root, "old.jpg", "an older and longer photo");
        // An existing target without overwrite raises IllegalStateException; with overwrite, the
        // longer old content is replaced entirely rather than written over at the start.
        assertThrows(IllegalStateException.class, () -> FileUtils.copyFile(source, existing, false));
        assertTrue(FileUtils.copyFile(source, existing, true));
        assertEquals("photo", read(existing));

        File oneLevelDown = new File(root, "new/a.jpg");
        // One missing parent folder is created, but two missing levels fail with IOException; the
        // source stays unchanged throughout.
        assertTrue(FileUtils.copyFile(source, oneLevelDown, false));
        assertEquals("photo", read(oneLevelDown));
        assertThrows(IOException.class, () -> FileUtils.copyFile(source, new File(root, "x/y/a.jpg"), false));
        assertEquals("photo", read(source));

        assertTrue(FileUtils.copyFileAndScan(app, source, target, false));
        // copyFileAndScan reports an existing target as false instead of throwing as copyFile
        // does.
        assertFalse(FileUtils.copyFileAndScan(app, source, target, false));
    }

    @Test
    public void copyStreamFailsOnAClosedStreamAndClosesBoth() throws Exception {
        File source = file(tmp.getRoot(), "a.jpg", "photo");
        FileInputStream input = new FileInputStream(source);
        FileOutputStream output = new FileOutputStream(new File(tmp.getRoot(), "b.jpg"));
        // After a copy the input is closed, so reading from it fails.
        assertTrue(FileUtils.copyStream(input, output));
        assertThrows(IOException.class, input::read);

        FileInputStream closed = new FileInputStream(source);
        closed.close();
        // An input that is already closed gives false instead of an exception.
        assertFalse(FileUtils.copyStream(closed, new FileOutputStream(new File(tmp.getRoot(), "c.jpg"))));
    }

    @Test
    public void storageUrisTellPrimaryFromCardRoots() {
        Uri primary = DocumentsContract.buildTreeDocumentUri(STORAGE_DOCS, "primary:");
        Uri card = DocumentsContract.buildTreeDocumentUri(STORAGE_DOCS, "1234-ABCD:");
        Uri cardFolder = DocumentsContract.buildTreeDocumentUri(STORAGE_DOCS, "1234-ABCD:DCIM");
        Uri otherProvider = DocumentsContract.buildTreeDocumentUri("com.example.documents", "1234-ABCD:");
        assertTrue(FileUtils.isPrimaryStorageUri(primary));
        assertFalse(FileUtils.isPrimaryStorageUri(card));
        assertTrue(FileUtils.isExternalStorageUri(card));
        // A card's root counts as external storage, but a folder on the card, the primary root and
        // another provider's URI do not.
        assertFalse(FileUtils.isExternalStorageUri(cardFolder));
        assertFalse(FileUtils.isExternalStorageUri(primary));
        assertFalse(FileUtils.isExternalStorageUri(otherProvider));
        assertFalse(FileUtils.isExternalStorageDocument(otherProvider));
        // The test device has no second volume.
        assertFalse(FileUtils.hasSecondaryStorage());
    }

    @Test
    public void shareAndOpenFilesThroughTheFileProvider() throws Exception {
        // Cleared so that URIs are built from this test's storage folder.
        TestDevice.forgetFileProviderRoots();
        File photo = file(Environment.getExternalStorageDirectory(), "a.jpg", "photo");
        FileUtils.shareFile(activity, photo);
        Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        // The type comes from the jpg extension.
        assertEquals("image/jpeg", share.getType());
        assertEquals("content://com.pictureRestore.imageRecovery.fileProvider/external/a.jpg",
                share.getParcelableExtra(Intent.EXTRA_STREAM).toString());

        FileUtils.openFile(activity, photo);
        Intent view = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // openFile views the same content URI that getUriForFile gives.
        assertEquals(FileUtils.getUriForFile(photo), view.getData());

        // A file outside the provider's folders can't be shared.
        FileUtils.shareFile(activity, file(tmp.getRoot(), "b.jpg", "photo"));
        // The temporary folder lies outside the provider's paths, and the failure shows as a toast
        // instead of an exception.
        assertEquals("No app found to open this file", ShadowToast.getTextOfLatestToast());

        FileUtils.shareApp(activity);
        Intent invite = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        // The invite text carries the app's own package name.
        assertTrue(invite.getStringExtra(Intent.EXTRA_TEXT).contains("com.pictureRestore.imageRecovery"));
    }

    @Test
    public void storeLinksNeedThePlayStoreAndInstalledAppsAreLaunched() {
        FileUtils.rateApp(activity);
        // With no store, rating shows a toast, while openPlayStore starts nothing and stays
        // silent.
        assertEquals("Google Play not found", ShadowToast.getTextOfLatestToast());
        FileUtils.openPlayStore(activity, "com.example.tool");
        assertEquals(null, nextStarted());

        TestDevice.installStore();
        FileUtils.rateApp(activity);
        assertEquals("market://details?id=com.pictureRestore.imageRecovery", nextStarted().getDataString());
        FileUtils.launchApp(activity, "com.example.tool");
        // launchApp falls back to the store page for a package that is not installed.
        assertEquals("market://details?id=com.example.tool", nextStarted().getDataString());

        TestDevice.installApp("com.example.tool");
        assertTrue(FileUtils.isAppInstalled(app, "com.example.tool"));
        FileUtils.openAppOrStore(activity, "com.example.tool");
        // Once the package is installed, openAppOrStore starts its launcher activity.
        assertEquals("com.example.tool.Main", nextStarted().getComponent().getClassName());
    }

    @Test
    public void sdCardDialogOpensTheFolderPicker() {
        FileUtils.showSdCardPermissionDialog(activity);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestDevice.idle();
        // The positive button closes the dialog and then starts the folder picker for a result.
        assertFalse(dialog.isShowing());
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.intent.getAction());
        assertEquals(100, picker.requestCode);
    }

    @Test
    public void restartAppStartsTheMainScreenAndEndsTheProcess() {
        FileUtils.restartApp(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // NEW_TASK is set because the intent is started from the application context, not from an
        // activity.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // ShadowProcess records the kill instead of ending the test process.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
