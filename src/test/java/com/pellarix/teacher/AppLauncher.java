/*
 * Walks through the app screen by screen in Robolectric. It finds the launcher activity through
 * the package manager, then loops: it builds and sets up the activity, prints its name and texts,
 * moves the main looper three seconds forward in fake time, and prints any new dialog. It then
 * follows the next activity that screen started, and the loop ends when a screen starts nothing.
 */
package com.pellarix.teacher;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start (README): launches the manifest's launcher activity in Robolectric against the
 * stub backend, lets each screen settle (the splash counts down), and prints every screen reached
 * with its visible texts. Not part of the test run.
 */
public class AppLauncher extends AppTestBase {

    @Test
    public void start() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        // Takes the first launcher activity found. If the manifest declares none, get(0) throws
        // and nothing runs.
        Intent intent = main.setClassName(RuntimeEnvironment.getApplication(), launchers.get(0).activityInfo.name);
        Dialog lastDialog = null;
        while (intent != null) {
            // The class must be an Activity subclass, or asSubclass throws.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() takes the activity through create, start, resume and visible, so its views
            // exist before its texts are read.
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            print(activity.getClass().getSimpleName(), texts(activity.getWindow().getDecorView()));
            // Runs work posted up to three seconds ahead, such as delayed steps, without waiting
            // in real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            waitFor(() -> true);
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Comparing with the last dialog stops a dialog that is still open from being printed
            // again under the next screen.
            if (dialog != null && dialog != lastDialog && dialog.isShowing()) {
                print("  dialog " + dialog.getClass().getSimpleName(), texts(dialog.getWindow().getDecorView()));
                lastDialog = dialog;
            }
            // Only the next started activity is followed. Null ends the walk.
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }

    private static void print(String screen, List<String> texts) {
        System.out.println("== " + screen);
        for (String text : texts) {
            // Newlines become spaces, so each text prints on one indented line.
            System.out.println("   " + text.replace('\n', ' '));
        }
    }
}
