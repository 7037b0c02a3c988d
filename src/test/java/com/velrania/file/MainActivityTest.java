/*
 * Drives MainActivity under Robolectric as a user would: it launches the screen, clicks views by
 * id and feeds permission answers. It then reads back toasts, dialogs and started intents. Files
 * are written into the simulated external storage, and TestDevice installs fake apps and the
 * store, so each test controls what the screen finds. Tests that must not see a permission request
 * use launchWithPermission.
 */
package com.velrania.file;

import static com.velrania.file.TestDevice.idle;
import static com.velrania.file.TestDevice.lastMessage;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.format.Formatter;
import android.view.MenuItem;
import android.widget.TextView;

import com.pictureRestore.imageRecovery.R;
import com.velrania.file.constants.AppConstants;
import com.velrania.file.mvp.activity.MainActivity;
import com.velrania.file.util.ads.BlockAdManager;
import com.velrania.file.util.ads.ResultBlockAdManager;
import com.velrania.file.view.LoadingDialog;

import devlight.io.library.ArcProgressStackView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The pair the app requests at start, in this order, which the permission tests compare
     * against.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * A single granted entry, which the app accepts as the answer to the two-permission request.
     */
    private static final int[] GRANTED = {PackageManager.PERMISSION_GRANTED};

    private File storage;
    private File restoreDir;

    @Before
    public void setUp() {
        // Background tasks run at once; their results still wait for the main thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Read in every setUp, because the storage folder differs from one test to the next.
        storage = Environment.getExternalStorageDirectory();
        restoreDir = new File(storage, AppConstants.SAVE_DIR);
    }

    private MainActivity launch() {
        // setup drives the activity through create, start and resume, so by the time this returns
        // the storage card is filled and any permission request has been made.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private MainActivity launchWithPermission() {
        // Granted on the application before launch, so the start-up check passes and no request is
        // made.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        return launch();
    }

    private String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void click(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        // Without idle, work posted by the click, such as a scan's result or a dialog, would not
        // yet have run when the test checks it.
        idle();
    }

    private Intent nextStarted(MainActivity activity) {
        // Each call removes the intent it returns, so two reads in a row give two different
        // starts.
        return shadowOf(activity).getNextStartedActivity();
    }

    private File image(String path) throws Exception {
        File file = new File(storage, path);
        file.getParentFile().mkdirs();
        // The file holds its own relative path as content, so a restored copy can be traced back
        // to its source.
        Files.write(file.toPath(), path.getBytes());
        return file;
    }

    /** Starts the app as Android does and prints what the main screen shows. */
    @Test
    public void start() {
        MainActivity activity = launch();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        System.out.println("Toolbar: " + toolbar.getTitle());
        System.out.println("Storage: " + text(activity, R.id.tv_storage_size) + " (" + text(activity, R.id.tv_storage_percent) + "%)");
        System.out.println("Promo card: " + text(activity, R.id.tv_ad_app_name));
        System.out.println("Text: " + text(activity, R.id.tv_main_content));
        // Every button of both bindings is read, so a missing id fails here with a null pointer
        // before any assertion.
        for (int id : new int[]{R.id.btn_recovery, R.id.btn_open_folder, R.id.btn_empty_folder_cleaner, R.id.fab_scan,
                R.id.btn_duplicate_photo, R.id.btn_cache_cleaner, R.id.btn_analyze_wifi, R.id.btn_wifi_detector}) {
            System.out.println("Button: " + text(activity, id));
        }
        assertEquals("Photo Recovery", toolbar.getTitle());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
    }

    @Test
    public void toolbarUpArrowGoesBackAndMenuClicksAreUnhandled() {
        MainActivity activity = launch();
        // Home-as-up is set even on the launcher screen, and the home item finishes the activity.
        assertTrue((activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // An item the activity does not handle gives false.
        assertFalse(activity.onMenuItemClick(new RoboMenuItem(R.id.toolbar)));
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loadingDialogShowsAndHidesEvenWhileFinishing() {
        MainActivity activity = launch();
        activity.showLoading();
        LoadingDialog dialog = (LoadingDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        activity.hideLoading();
        assertFalse(dialog.isShowing());

        activity.showLoading();
        // hideLoading after finish must still dismiss the dialog, so a scan that ends while the
        // screen closes leaves no dialog up.
        activity.finish();
        activity.hideLoading();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void analyticsHearPauseAndResume() {
        // pause after setup logs exactly one resume and then one pause, in that order, under the
        // Analytics tag.
        Robolectric.buildActivity(MainActivity.class).setup().pause();
        assertEquals("resume MainActivity", ShadowLog.getLogsForTag("Analytics").get(0).msg);
        assertEquals("pause MainActivity", ShadowLog.getLogsForTag("Analytics").get(1).msg);
    }

    @Test
    public void storageCardShowsUsedShareOfDataAndSeparateExternalStorage() {
        // The arguments are total, free and available blocks. Data has 60 of 100 blocks used and
        // external storage 40 of 100, so the separate sum is 100 used of 200, which is 50 percent.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100, 40, 40);
        ShadowStatFs.registerStats(storage, 100, 60, 60);
        MainActivity activity = launch();
        long block = ShadowStatFs.BLOCK_SIZE;
        assertEquals("50", text(activity, R.id.tv_storage_percent));
        // The size line is used over total, 100 blocks over 200, each formatted with the shadow's
        // block size.
        assertEquals(Formatter.formatShortFileSize(activity, 100 * block) + "/" + Formatter.formatShortFileSize(activity, 200 * block),
                text(activity, R.id.tv_storage_size));
        ArcProgressStackView.Model arc = ((ArcProgressStackView) activity.findViewById(R.id.av_progress_storage)).getModels().get(0);
        assertEquals(50f, arc.progress, 0f);
        // The arc carries the same 50 and the yellow colour resource.
        assertEquals(ContextCompat.getColor(activity, R.color.yellow), arc.color);

        // Emulated external storage lives on the data partition and is not counted twice.
        ShadowEnvironment.setIsExternalStorageEmulated(true);
        // Counting the data partition alone gives 60 used of 100, so the percent becomes 60; a
        // fresh launch reads the stats again.
        assertEquals("60", text(launch(), R.id.tv_storage_percent));
    }

    @Test
    public void promoCardFollowsInstalledAppsAndOpensAppOrStore() {
        MainActivity activity = launch();
        // With nothing installed, the card shows the first promo, and with no store its click only
        // toasts.
        assertEquals("Video Recovery", text(activity, R.id.tv_ad_app_name));
        click(activity, R.id.cv_app_ad);
        assertEquals("Google Play not found", ShadowToast.getTextOfLatestToast());

        TestDevice.installStore();
        click(activity, R.id.cv_app_ad);
        // With the store present, the click opens the store page of the promoted package.
        assertEquals("market://details?id=com.Restore.Videos.Deleted.clips.recovery", nextStarted(activity).getDataString());

        // Installing this package switches the card to the second promo; the card is chosen at
        // launch, so the activity is launched again.
        TestDevice.installApp("com.video.recovery.deletedvideosrecovery");
        activity = launch();
        assertEquals("WiFi Analyzer", text(activity, R.id.tv_ad_app_name));

        // Once the second promo's package is installed too, the card returns to the first promo.
        TestDevice.installApp("com.wifianalyzer.networktools.wifitest");
        activity = launch();
        assertEquals("Video Recovery", text(activity, R.id.tv_ad_app_name));
        // The first promo opens a package other than the one that switches it away; once that
        // package is installed, the click starts the app instead of the store.
        TestDevice.installApp("com.Restore.Videos.Deleted.clips.recovery");
        click(activity, R.id.cv_app_ad);
        assertEquals("com.Restore.Videos.Deleted.clips.recovery", nextStarted(activity).getComponent().getPackageName());
    }

    @Test
    public void moreToolsButtonsOpenTheirStorePages() {
        // The store is installed first, because every tool button here is expected to open a store
        // page.
        TestDevice.installStore();
        MainActivity activity = launch();
        int[] buttons = {R.id.btn_duplicate_photo, R.id.btn_cache_cleaner, R.id.btn_analyze_wifi, R.id.btn_wifi_detector};
        String[] packages = {"com.phonecleaner.memorycleaner.fastcharging", "com.cachecleaner.cleancache.clearcache.cachecleaner.cacheddata",
                "com.wifianalyzer.networktools.wifitest", "com.wifibooster.wifianalyzer.wifiextender"};
        for (int i = 0; i < buttons.length; i++) {
            click(activity, buttons[i]);
            Intent intent = nextStarted(activity);
            // Each intent is pinned to the store's package, and its data names the tool's package
            // in the same order as the buttons.
            assertEquals("com.android.vending", intent.getPackage());
            assertEquals("market://details?id=" + packages[i], intent.getDataString());
        }
    }

    @Test
    public void recoveryRestoresImagesOutsideTheRestoreFolder() throws Exception {
        // Of these four files, only a.jpg and b.png count: notes.txt is not an image and old.jpg
        // already sits in the restore folder.
        image("DCIM/Camera/a.jpg");
        image("b.png");
        image("notes.txt");
        image(AppConstants.SAVE_DIR + "old.jpg");
        MainActivity activity = launchWithPermission();
        click(activity, R.id.btn_recovery);
        // The message begins with the number of restored files, 2 here.
        assertEquals("2\nFile Restored to\n" + AppConstants.SAVE_DIR, lastMessage());
        // Copies are flattened into the folder by file name and keep their content; old.jpg plus
        // the two copies make the three entries.
        assertEquals("DCIM/Camera/a.jpg", new String(Files.readAllBytes(new File(restoreDir, "a.jpg").toPath())));
        assertEquals(3, restoreDir.list().length);
        // Every loading dialog that was shown must be closed once the message is up.
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof LoadingDialog) assertFalse(dialog.isShowing());
        }

        // The arc and the main text start the same recovery, after the interstitial once the scan ad
        // is spent, and with no ad once both are.
        image("c.jpg");
        click(activity, R.id.av_progress_storage);
        // The count covers every image outside the folder, not only new ones: a, b and c give 3,
        // and adding d gives 4.
        assertEquals("3\nFile Restored to\n" + AppConstants.SAVE_DIR, lastMessage());
        image("d.jpg");
        click(activity, R.id.tv_main_content);
        assertEquals("4\nFile Restored to\n" + AppConstants.SAVE_DIR, lastMessage());
        assertFalse(ResultBlockAdManager.getInstance().isLoaded() || BlockAdManager.getInstance().isLoaded());
    }

    @Test
    public void recoveryWithoutPermissionAsksAndGoesOnOnlyWhenGranted() throws Exception {
        image("a.jpg");
        MainActivity activity = launch();
        // Launching without permission already requests both storage permissions, with request
        // code 0.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(STORAGE, request.requestedPermissions);
        assertEquals(0, request.requestCode);

        click(activity, R.id.btn_recovery);
        // A denial after the click gives a toast and no restore.
        activity.onRequestPermissionsResult(0, STORAGE, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Storage permission is needed to recover photos", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        // An empty result array counts as a denial too, and neither answer may create the restore
        // folder.
        activity.onRequestPermissionsResult(0, STORAGE, new int[0]);
        assertEquals("Storage permission is needed to recover photos", ShadowToast.getTextOfLatestToast());
        assertFalse(restoreDir.exists());

        activity.onRequestPermissionsResult(0, STORAGE, GRANTED);
        // The grant resumes the pending recovery, whose result comes through the looper, so idle
        // is needed.
        idle();
        assertEquals("1\nFile Restored to\n" + AppConstants.SAVE_DIR, lastMessage());
    }

    @Test
    public void emptyFolderCleanerOnlyAsksForPermission() throws Exception {
        image("a.jpg");
        MainActivity activity = launch();
        ShadowActivity.PermissionsRequest atStart = shadowOf(activity).getLastRequestedPermission();
        click(activity, R.id.btn_empty_folder_cleaner);
        // The click makes a new permission request, different from the one made at launch.
        assertNotSame(atStart, shadowOf(activity).getLastRequestedPermission());
        activity.onRequestPermissionsResult(0, STORAGE, GRANTED);
        idle();
        // Even after the grant nothing is restored, so the folder is never made.
        assertFalse(restoreDir.exists());
    }

    @Test
    public void scanShowsHowManyImagesWereFound() throws Exception {
        image("DCIM/a.jpg");
        image("Pictures/b.jpeg");
        // Matching ignores case, so C.JPG counts while c.gif does not, three in all; scanning
        // alone creates no folder.
        image("DCIM/C.JPG");
        image("c.gif");
        MainActivity activity = launchWithPermission();
        click(activity, R.id.fab_scan);
        assertEquals("3 image file(s) found", lastMessage());
        assertFalse(restoreDir.exists());
    }

    @Test
    public void openFolderCreatesTheRestoreFolderAndViewsIt() {
        // Cleared first, so the content URI below is built from this test's storage folder.
        TestDevice.forgetFileProviderRoots();
        MainActivity activity = launchWithPermission();
        click(activity, R.id.btn_open_folder);
        assertTrue(restoreDir.isDirectory());
        // The viewer is started through a chooser, so the view intent is read from its extra.
        Intent chooser = nextStarted(activity);
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The data is a content URI from the app's file provider whose path ends in the restore
        // folder's name, without the trailing separator.
        assertEquals("content://com.pictureRestore.imageRecovery.fileProvider/external/RestoredPhotos", view.getDataString());
    }
}
