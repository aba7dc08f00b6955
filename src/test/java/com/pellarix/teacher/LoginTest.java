/*
 * Covers the teacher's login paths under Robolectric against the test backend, which issues SMS
 * codes and keeps passwords that the tests read back. Three phone numbers stand for three backend
 * account states: complete, without a password, and failing the organisation check. toCodeScreen
 * is the shared path from the login screen to the code screen, and it waits until a code has been
 * issued. Other tests cover the order of the login screen's checks, the policy links hit by real
 * touches, splash routing for a stored login, and the main shell's tab switch and double back
 * press.
 */
package com.pellarix.teacher;

import android.app.Dialog;
import android.os.Looper;
import android.text.Layout;
import android.text.Spanned;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pellarix.teacher.dialogs.ConfirmNoPhoneCodeDialog;
import com.pellarix.teacher.homepages.MainActivity;
import com.pellarix.teacher.homepages.StartActivity;
import com.pellarix.teacher.mine.MineFragment;
import com.pellarix.teacher.register.LoginActivity;
import com.pellarix.teacher.register.PhoneNumberLoginActivity;
import com.pellarix.teacher.register.PolicyH5Activity;
import com.pellarix.teacher.register.SettingPasswordActivity;
import com.pellarix.teacher.widget.ClickSpanOpen;
import com.pellarix.teacher.wxapi.LoginAPI;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTestBase {
    /**
     * An account with a password and an organisation, so both code and password login end on
     * MainActivity.
     */
    private static final String PHONE = "13800000001";
    /**
     * Code login with this account leads to SettingPasswordActivity, because no password is set
     * yet.
     */
    private static final String NO_PASSWORD_PHONE = "13800000002";
    /**
     * Code login with this account succeeds but then brings up ConfirmNoPhoneCodeDialog instead of
     * the main screen.
     */
    private static final String NO_ORGANISATION_PHONE = "13800000003";

    private PhoneNumberLoginActivity toCodeScreen(String phone) {
        LoginActivity login = startToLogin();
        // Clicking tv_link_layout ticks the agreement; without it phone_next only shows the
        // agreement toast.
        login.findViewById(R.id.tv_link_layout).performClick();
        ((EditText) login.findViewById(R.id.input_phone_num)).setText(phone);
        login.findViewById(R.id.phone_next).performClick();
        PhoneNumberLoginActivity codeScreen = next(login, PhoneNumberLoginActivity.class);
        // Waiting for the code-sent toast makes sure the backend has issued a code before a test
        // reads issuedCode.
        waitFor(() -> "获取验证码成功!".equals(ShadowToast.getTextOfLatestToast()));
        return codeScreen;
    }

    @Test
    public void smsCodeLogsIn() {
        PhoneNumberLoginActivity codeScreen = toCodeScreen(PHONE);
        // The resend countdown is already showing 59 seconds right after the code is sent.
        assertEquals("重新获取59s", ((TextView) codeScreen.findViewById(R.id.get_code_again)).getText().toString());
        ((EditText) codeScreen.findViewById(R.id.input_num)).setText(backend.issuedCode(PHONE));
        // Typing the code is enough to log in, with no button; the wait lasts until the next
        // screen is started.
        waitFor(() -> shadowOf(codeScreen).peekNextStartedActivity() != null);
        next(codeScreen, MainActivity.class);
        assertTrue(LoginAPI.get().isLogin());
        assertEquals(PHONE, LoginAPI.get().getUserInfo().mobile);
    }

    @Test
    public void wrongCodeIsRefused() {
        PhoneNumberLoginActivity codeScreen = toCodeScreen(PHONE);
        // Picks a code that surely differs from the issued one: if the backend issued 000000, the
        // test types 111111, and otherwise it types 000000.
        String wrong = backend.issuedCode(PHONE).equals("000000") ? "111111" : "000000";
        ((EditText) codeScreen.findViewById(R.id.input_num)).setText(wrong);
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ShadowDialog.getLatestDialog() instanceof ConfirmNoPhoneCodeDialog);
        assertNull(shadowOf(codeScreen).peekNextStartedActivity());
        assertTrue(!LoginAPI.get().isLogin());
    }

    @Test
    public void loginScreenRefusesEmptyPhoneAndUntickedAgreement() {
        LoginActivity login = startToLogin();
        // The agreement is checked before the phone number, so the empty number only shows up once
        // the agreement is ticked.
        login.findViewById(R.id.phone_next).performClick();
        assertEquals("请先阅读并同意协议", ShadowToast.getTextOfLatestToast());
        login.findViewById(R.id.tv_link_layout).performClick();
        login.findViewById(R.id.phone_next).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).peekNextStartedActivity());
    }

    @Test
    public void passwordLogsIn() {
        loginWithPassword(PHONE, "zhou123");
        assertTrue(LoginAPI.get().isLogin());
    }

    @Test
    public void wrongPasswordIsRefused() {
        LoginActivity login = startToLogin();
        login.findViewById(R.id.tv_link_layout).performClick();
        login.findViewById(R.id.mima_login).performClick();
        ((EditText) login.findViewById(R.id.input_phone_num)).setText(PHONE);
        type(login.findViewById(R.id.password_input), "wrong-one");
        login.findViewById(R.id.login_password).performClick();
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).peekNextStartedActivity());
    }

    @Test
    public void firstLoginSetsPasswordThenPasswordLoginWorks() {
        PhoneNumberLoginActivity codeScreen = toCodeScreen(NO_PASSWORD_PHONE);
        ((EditText) codeScreen.findViewById(R.id.input_num)).setText(backend.issuedCode(NO_PASSWORD_PHONE));
        waitFor(() -> shadowOf(codeScreen).peekNextStartedActivity() != null);
        // A first code login without a password stops on the password-setting screen before the
        // main one.
        SettingPasswordActivity setting = next(codeScreen, SettingPasswordActivity.class);
        type(setting.findViewById(R.id.input_num), "secret88");
        type(setting.findViewById(R.id.input_comfirm_num), "secret88");
        setting.findViewById(R.id.comfirm).performClick();
        waitFor(() -> shadowOf(setting).peekNextStartedActivity() != null);
        next(setting, MainActivity.class);
        // The backend now stores the password typed twice above.
        assertEquals("secret88", backend.password(NO_PASSWORD_PHONE));

        // After logging out, the new password is proved by a real password login.
        LoginAPI.get().logout(null);
        loginWithPassword(NO_PASSWORD_PHONE, "secret88");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void policiesOpenTheirAssetPagesOnATouch() throws Exception {
        LoginActivity login = startToLogin();
        TextView link = login.findViewById(R.id.tv_link);
        Spanned text = (Spanned) link.getText();
        // Three clickable spans, in the same order as the pages array.
        ClickSpanOpen[] spans = text.getSpans(0, text.length(), ClickSpanOpen.class);
        assertEquals(3, spans.length);
        String[] pages = {"htmls/user/user_proc.html", "htmls/user/cy_private.html", "htmls/child/child.html"};
        for (int i = 0; i < spans.length; i++) {
            // A finger on the link's third character.
            int offset = text.getSpanStart(spans[i]) + 2;
            // Turns the character offset into view pixels: x is the left padding plus the
            // character's horizontal position plus 1, and y is the top padding plus the middle of
            // its line; NATIVE graphics mode gives the layout real measurements.
            Layout layout = link.getLayout();
            int line = layout.getLineForOffset(offset);
            touch(link, link.getTotalPaddingLeft() + layout.getPrimaryHorizontal(offset) + 1,
                    link.getTotalPaddingTop() + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f);
            PolicyH5Activity policy = next(login, PolicyH5Activity.class);
            assertEquals("file:///android_asset/" + pages[i], shadowOf((WebView) policy.findViewById(R.id.mine_setting_protocol_wv)).getLastLoadedUrl());
            try (InputStream page = policy.getAssets().open(pages[i])) {
                // The asset exists and its first byte is nonzero.
                assertTrue(page.read() > 0);
            }
        }
        // The agreement is still unticked: the links did not toggle it.
        ((EditText) login.findViewById(R.id.input_phone_num)).setText(PHONE);
        login.findViewById(R.id.phone_next).performClick();
        assertEquals("请先阅读并同意协议", ShadowToast.getTextOfLatestToast());
        // A touch elsewhere on the row ticks it.
        touch(login.findViewById(R.id.protocol_check));
        login.findViewById(R.id.phone_next).performClick();
        next(login, PhoneNumberLoginActivity.class);
        waitFor(() -> "获取验证码成功!".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void splashWithLoggedInUserGoesHome() {
        loginWithPassword(PHONE, "zhou123");
        // The splash is built after a password login, so it finds a stored session.
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Runs the main looper three seconds ahead so that delayed posts within that window fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitFor(() -> shadowOf(start).peekNextStartedActivity() != null);
        MainActivity main = next(start, MainActivity.class);
        // Main comes up showing a fragment in fl_contain.
        assertNotNull(main.getSupportFragmentManager().findFragmentById(R.id.fl_contain));
    }

    @Test
    public void failedOrganisationCheckRetryLogsOutToLogin() {
        PhoneNumberLoginActivity codeScreen = toCodeScreen(NO_ORGANISATION_PHONE);
        ((EditText) codeScreen.findViewById(R.id.input_num)).setText(backend.issuedCode(NO_ORGANISATION_PHONE));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ConfirmNoPhoneCodeDialog);
        // The login itself succeeded; only the organisation check failed.
        assertTrue(LoginAPI.get().isLogin());

        // Remembers the current dialog, so the wait below can tell when the splash shows a new
        // one.
        Dialog first = ShadowDialog.getLatestDialog();
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitFor(() -> ShadowDialog.getLatestDialog() != first);
        // Confirming the splash's dialog logs out and routes to LoginActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.nickname_confirm).performClick();
        waitFor(() -> shadowOf(start).peekNextStartedActivity() != null);
        next(start, LoginActivity.class);
        assertTrue(!LoginAPI.get().isLogin());
    }

    @Test
    public void mainShellSwitchesTabsAndExitsOnSecondBack() {
        MainActivity main = loginWithPassword(PHONE, "zhou123");
        main.findViewById(R.id.ll_tab_mine).performClick();
        // Idling runs the fragment transaction that the tab click posted.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            // The last fragment that is not hidden is taken as the one on screen.
            if (!fragment.isHidden()) shown = fragment;
        }
        assertTrue(shown instanceof MineFragment);

        // The first back press only shows the exit hint and leaves main running; the second one
        // finishes it.
        main.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertTrue(!main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
