/*
 * Drives the splash screen to both outcomes: with no user stored it starts the login screen and
 * finishes, and with a token the backend does not know it shows ConfirmNoPhoneCodeDialog.
 */
package com.pellarix.teacher;

import android.app.Dialog;
import android.os.Looper;

import com.pellarix.teacher.dialogs.ConfirmNoPhoneCodeDialog;
import com.pellarix.teacher.homepages.StartActivity;
import com.pellarix.teacher.register.LoginActivity;
import com.pellarix.teacher.wxapi.LoginAPI;
import com.pellarix.teacher.wxapi.beans.UserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTestBase {

    @Test
    public void splashWithoutUserGoesToLogin() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Three seconds of looper time let the splash's delayed work run before the started
        // activity is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        next(start, LoginActivity.class);
        // The splash must also finish once it hands over to login.
        assertTrue(start.isFinishing());
    }

    @Test
    public void splashWithUnknownOrganisationShowsDialog() {
        UserInfo user = new UserInfo();
        user.token = "not-issued";
        LoginAPI.get().setUserInfo(user);
        Robolectric.buildActivity(StartActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The dialog depends on the backend's answer about the token, so the test waits for it
        // instead of relying on the fixed idle alone.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ConfirmNoPhoneCodeDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
    }
}
