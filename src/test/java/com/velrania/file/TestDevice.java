/*
 * Gives the tests a small toolkit over Robolectric. It installs fake apps and the store into the
 * shadow package manager, resets FileProvider's cache, runs the main looper and reads the latest
 * alert message. Apart from that cache, all of this state lives in Robolectric's shadows, which
 * are reset for each test.
 */
package com.velrania.file;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

/** What the tests put on the simulated device, and what they read back from its screen. */
public final class TestDevice {

    /** Installs a package with a launcher activity. */
    public static void installApp(String packageName) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        // The activity is named after the package plus .Main, which FileUtilsTest checks when an
        // installed app is launched.
        addActivity(new ComponentName(packageName, packageName + ".Main"), filter);
    }

    /** Installs the Play Store, which opens market:// links. */
    public static void installStore() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        // The default category is needed because implicit intents passed to startActivity are
        // matched as if they carried it.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("market");
        addActivity(new ComponentName("com.android.vending", "com.android.vending.Store"), filter);
    }

    private static void addActivity(ComponentName component, IntentFilter filter) {
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // The activity is registered before its filter, because a filter is attached to an
        // existing component; registering one already present adds nothing.
        packageManager.addActivityIfNotPresent(component);
        packageManager.addIntentFilterForActivity(component, filter);
    }

    /** Robolectric gives each test a new external storage folder, while FileProvider keeps the first it saw. */
    public static void forgetFileProviderRoots() {
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    /** Runs what is posted to the main thread, background tasks' results included. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The message of the alert dialog shown last. */
    public static String lastMessage() {
        // The cast fails if the last dialog is not an AlertDialog, such as a loading dialog still
        // showing, so call this only after the message is up.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }
}
