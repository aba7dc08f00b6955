/*
 * Checks the update flow against the local backend's seed: latestVersion rewrites the seed's
 * latest release, logging in reaches MainActivity whose check prompts with UpdateTipDialog when
 * that release is newer, and confirming downloads the package and starts the installer. Prompts
 * are counted over every dialog shown so far, so a test can tell whether a new one appeared. The
 * second test reaches the same check through the Mine page's update row.
 */
package com.pellarix.teacher;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.pellarix.teacher.dialogs.UpdateDownloadDialog;
import com.pellarix.teacher.dialogs.UpdateTipDialog;
import com.pellarix.teacher.homepages.MainActivity;
import com.pellarix.teacher.homepages.mine.update.DownAppDialogManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The update check on reaching the main screen and on demand. */
public class UpdateTest extends AppTestBase {

    @Before
    public void grantPermissions() {
        // Granted before each test, together with the install-packages allowance below, so both
        // flows run with these permissions already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The user has let the app install packages (Settings, unknown sources).
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
    }

    /** The seed's latest release set to this version code. */
    private static void latestVersion(int code) {
        editSeed(seed -> {
            seed.getAsJsonObject("update").addProperty("code", code);
            seed.getAsJsonObject("update").addProperty("name", "3.3.2." + (code - 3320));
        });
    }

    private static int prompts() {
        int n = 0;
        // getShownDialogs lists every dialog shown so far, open or dismissed, so the count never
        // falls.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof UpdateTipDialog) n++;
        }
        return n;
    }

    private static UpdateTipDialog prompt() {
        // Waits until the newest dialog is a prompt and is actually showing, not just created.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateTipDialog && ShadowDialog.getLatestDialog().isShowing());
        return (UpdateTipDialog) ShadowDialog.getLatestDialog();
    }

    /** Lets the check's answer arrive: the backend is local, a second is ample. */
    private static void settle() {
        long end = System.currentTimeMillis() + 1000;
        // The deadline is fixed before waiting, so the condition turns true once one second of
        // wall time has passed.
        waitFor(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void newerVersionPromptsDownloadsAndInstalls() throws Exception {
        latestVersion(3326);
        MainActivity main = loginWithPassword("13800000001", "zhou123");
        UpdateTipDialog tip = prompt();
        // The title and message text both come from the seed's update entry.
        assertEquals("发现新版本: V3.3.2.6", ((TextView) tip.findViewById(R.id.title)).getText().toString());
        assertEquals("1. 课表显示优化\n2. 修复已知问题", ((TextView) tip.findViewById(R.id.message)).getText().toString());
        assertTrue(tip.findViewById(R.id.nickname_cancel).isShown());

        tip.findViewById(R.id.nickname_confirm).performClick();
        // Confirming replaces the prompt with the download dialog at once, before the download
        // finishes.
        assertTrue(ShadowDialog.getLatestDialog() instanceof UpdateDownloadDialog);
        // peek leaves the intent queued, so getNextStartedActivity below returns this same
        // installer intent.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        // By the time the installer starts, the download dialog has been dismissed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Intent installer = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals("com.pellarix.teacher.fileprovider", installer.getData().getAuthority());
        // update_file_paths maps qinjin/ of external storage to the provider's "qinjin" root.
        String file = installer.getData().getPath().substring("/qinjin/".length());
        // The path after the provider root names the file under DownAppDialogManager's base path,
        // so "/qinjin/x.apk" gives "x.apk"; its bytes must match the package the backend served
        // exactly.
        assertArrayEquals(backend.updatePackage(), Files.readAllBytes(new File(DownAppDialogManager.getBasePath(), file).toPath()));

        // The same version as the app's: the main screen prompts nothing.
        latestVersion(BuildConfig.VERSION_CODE);
        // Taken before the new MainActivity starts, so only a prompt from its own check can raise
        // the count.
        int before = prompts();
        Robolectric.buildActivity(MainActivity.class).setup();
        // Without this wait a late prompt could arrive after the count and go unnoticed.
        settle();
        assertEquals(before, prompts());
    }

    @Test
    public void mineCheckUpdateRowChecksOnDemand() {
        MainActivity main = loginWithPassword("13800000001", "zhou123");
        // Lets the login's own check answer first, so the zero-prompt assertion below covers the
        // whole test up to the version change.
        settle();
        // The row stands in the older Mine page, which its click casts its host to MainActivity for.
        main.getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_contain, new com.pellarix.teacher.homepages.mine.MineFragment()).commitNow();
        // commitNow adds the fragment synchronously, so mine_update is already in the view tree
        // when it is looked up.
        main.findViewById(R.id.mine_update).performClick();
        // With the seed's release left unchanged, the on-demand check answers with a toast and no
        // prompt.
        waitFor(() -> "已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, prompts());

        latestVersion(3326);
        // Once the seed's release is raised to 3326, the same row prompts instead.
        main.findViewById(R.id.mine_update).performClick();
        assertEquals("发现新版本: V3.3.2.6", ((TextView) prompt().findViewById(R.id.title)).getText().toString());
    }
}
