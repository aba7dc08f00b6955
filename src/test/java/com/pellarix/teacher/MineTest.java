/*
 * Tests the teacher's Mine tab and the screens it opens, under Robolectric against the test
 * backend. mineTab logs in, switches to the tab, waits until the profile has loaded and stores the
 * MainActivity in main, so tests that open screens from the tab pass main to next and must call
 * mineTab first. The tests cover profile edits with a real avatar upload, password and phone
 * changes, account cancellation, the about screen's hidden key entry, the host-setting screen,
 * logout, and the clock-in statistics range. Backend account 2001 is the logged-in user whose
 * stored fields the tests check.
 */
package com.pellarix.teacher;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.test.platform.app.InstrumentationRegistry;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.pellarix.teacher.dialogs.ChangeNetAndServiceDialog;
import com.pellarix.teacher.dialogs.CommConfirmDialog;
import com.pellarix.teacher.dialogs.CommInputDialog;
import com.pellarix.teacher.dialogs.CommTextListItemDialog;
import com.pellarix.teacher.homepages.MainActivity;
import com.pellarix.teacher.homepages.StartActivity;
import com.pellarix.teacher.mine.AboutCyActivity;
import com.pellarix.teacher.mine.AccountManageActivity;
import com.pellarix.teacher.mine.CancellationAccountActivity;
import com.pellarix.teacher.mine.ConfigureHostOtherActivity;
import com.pellarix.teacher.mine.MineFragment;
import com.pellarix.teacher.mine.PersonalDataActivity;
import com.pellarix.teacher.puch.PuchStatisticsListActivity;
import com.pellarix.teacher.register.ChangePhoneActivity;
import com.pellarix.teacher.register.ModifyPasswordActivity;
import com.pellarix.teacher.register.PolicyH5Activity;
import com.pellarix.teacher.util.crach.CrashHandler;
import com.pellarix.teacher.utils.PreferencesUtils;
import com.pellarix.teacher.wxapi.LoginAPI;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MineTest extends AppTestBase {
    /**
     * Set only by mineTab; hostSettingSwitchesBaseUrlAndLogsOut logs in on its own and never uses
     * it.
     */
    private MainActivity main;

    @Before
    public void grantPermissions() {
        // Camera plus storage permissions, granted before each test because the avatar step goes
        // through the image picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** From the app's start: logs in and opens the Mine tab, once it has loaded the profile. */
    private View mineTab() {
        main = loginWithPassword("13800000001", "zhou123");
        main.findViewById(R.id.ll_tab_mine).performClick();
        waitFor(() -> true);
        View mine = null;
        // Scans all fragments and keeps the view of the last MineFragment found; mine stays null
        // if there is none.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MineFragment) mine = fragment.getView();
        }
        // Copied into a final local so that the lambda below can capture it.
        View tab = mine;
        // Waits for a text that only the loaded profile puts on the tab, so the tab is complete
        // before the test uses it.
        waitFor(() -> texts(tab).contains("星河课后服务中心"));
        return tab;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Clicks every id-less TextView in the dialog whose text equals the word, so if more than one
     * matches, each of them is clicked.
     */
    private static void choose(Dialog dialog, String word) {
        for (View item : findAll(dialog.getWindow().getDecorView(), View.NO_ID)) {
            if (item instanceof TextView && word.contentEquals(((TextView) item).getText())) item.performClick();
        }
    }

    @Test
    public void profileAndClearingTheImageCache() {
        View mine = mineTab();
        assertTrue(texts(mine).contains("周明"));
        View clean = mine.findViewById(R.id.clean);
        // Before cleaning, the size is shown in MB; afterwards it reads exactly 0MB.
        assertTrue(((TextView) clean.findViewById(R.id.desc)).getText().toString().endsWith("MB"));
        clean.performClick();
        waitFor(() -> "缓存清理完成".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0MB", ((TextView) clean.findViewById(R.id.desc)).getText().toString());
    }

    /** On a phone's screen, with real touches: the 头像 row and the Mine rows stay in reach once an avatar shows. */
    @Test
    @Config(qualifiers = "w360dp-h780dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void editGenderAndAvatar() throws Exception {
        // Runs on a 360dp by 780dp xxhdpi screen, set by the qualifiers above.
        View mine = mineTab();
        clickGated(mine.findViewById(R.id.edit));
        PersonalDataActivity data = next(main, PersonalDataActivity.class);
        data.findViewById(R.id.gender_layout).performClick();
        choose(ShadowDialog.getLatestDialog(), "女");
        // The chosen gender is stored on backend account 2001, which is the logged-in user.
        waitFor(() -> "女".equals(backend.account("2001").gender));

        View avatarRow = data.findViewById(R.id.tx_layout).findViewById(R.id.image);
        // touch sends real touch events to the avatar image, so the row is reached through
        // hit-testing, not performClick.
        touch(avatarRow);
        // The picker options in text_select have no ids, so the gallery option is found by its
        // label.
        for (View item : findAll(data.findViewById(R.id.text_select), View.NO_ID)) {
            if (item instanceof TextView && "从相册中选择".contentEquals(((TextView) item).getText())) item.performClick();
        }
        // Drains started intents the same way as in FeedbackTest and keeps the gallery request.
        ShadowActivity.IntentForResult[] gallery = new ShadowActivity.IntentForResult[1];
        waitFor(() -> {
            for (ShadowActivity.IntentForResult s; (s = shadowOf(data).getNextStartedActivityForResult()) != null; ) {
                if (s.requestCode == PictureConfig.CHOOSE_REQUEST) gallery[0] = s;
            }
            return gallery[0] != null;
        });
        File avatar = File.createTempFile("avatar", ".png");
        // An 8 by 8 solid red PNG, so both the uploaded bytes and the displayed centre pixel can
        // be checked.
        Bitmap red = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (OutputStream out = new FileOutputStream(avatar)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LocalMedia picked = new LocalMedia();
        picked.setPath(avatar.getPath());
        picked.setCutPath(avatar.getPath());
        picked.setMimeType("image/png");
        // The result is posted to the very intent the screen started, as a RESULT_OK pick of the
        // one image.
        shadowOf(data).receiveResult(gallery[0].intent, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(picked))));
        waitFor(() -> backend.account("2001").icon != null);
        // The bytes the backend stored under the new icon match the file byte for byte.
        assertArrayEquals(Files.readAllBytes(avatar.toPath()), backend.file(backend.account("2001").icon));
        // The profile reloads itself after the change and keeps the new avatar, which both screens show.
        waitFor(() -> backend.account("2001").icon.equals(LoginAPI.get().getUserInfo().icon));
        assertEquals("女", LoginAPI.get().getUserInfo().gender);
        // Both PersonalDataActivity and the Mine tab must end up showing red at the centre.
        waitFor(() -> showsRed((ImageView) data.findViewById(R.id.image)) && showsRed(mine.findViewById(R.id.icon)));

        touch(avatarRow);
        // A second touch on the avatar row brings the picker panel back, showing that the row
        // still responds once an avatar is displayed.
        assertEquals(View.VISIBLE, data.findViewById(R.id.text_select).getVisibility());
        // waitOutClickGate runs before the plain touch on the Mine row that follows.
        waitOutClickGate();
        touch(mine.findViewById(R.id.modifypassword));
        next(main, ModifyPasswordActivity.class);
    }

    private static boolean showsRed(ImageView image) {
        // Anything other than a BitmapDrawable, such as a placeholder drawable or none at all,
        // counts as not red.
        if (!(image.getDrawable() instanceof BitmapDrawable)) return false;
        Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // Samples the centre pixel, for example (4, 4) in an 8 by 8 bitmap; a solid red image
        // stays red there at any scale.
        return shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2) == Color.RED;
    }

    @Test
    public void changePasswordRefusesWrongOldOneAndMismatch() {
        View mine = mineTab();
        clickGated(mine.findViewById(R.id.modifypassword));
        ModifyPasswordActivity screen = next(main, ModifyPasswordActivity.class);
        // The new password abc12 has 5 characters, so the length check fires first, ahead of the
        // match check and the old-password check.
        type(screen.findViewById(R.id.input_origin), "wrong1");
        type(screen.findViewById(R.id.input_num), "abc12");
        type(screen.findViewById(R.id.input_comfirm_num), "abc12");
        clickGated(screen.findViewById(R.id.comfirm));
        assertEquals("密码长度不能少于6位，请重新输入", ShadowToast.getTextOfLatestToast());
        type(screen.findViewById(R.id.input_num), "newpass1");
        type(screen.findViewById(R.id.input_comfirm_num), "newpass2");
        clickGated(screen.findViewById(R.id.comfirm));
        assertEquals("两次密码不一致，请重新输入", ShadowToast.getTextOfLatestToast());
        type(screen.findViewById(R.id.input_comfirm_num), "newpass1");
        clickGated(screen.findViewById(R.id.comfirm));
        // The wrong old password is reported only after a round trip to the backend, hence the
        // wait.
        waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(screen.findViewById(R.id.input_origin), "zhou123");
        clickGated(screen.findViewById(R.id.comfirm));
        waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // The backend keeps the new password for the account's phone number.
        assertEquals("newpass1", backend.password("13800000001"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void changePhoneAndRequestCancellation() {
        View mine = mineTab();
        clickGated(mine.findViewById(R.id.accountmanage));
        AccountManageActivity account = next(main, AccountManageActivity.class);
        clickGated(account.findViewById(R.id.change_phonenum));
        ChangePhoneActivity change = next(account, ChangePhoneActivity.class);
        clickGated(change.findViewById(R.id.send_code));
        // send_code has the backend issue a code for the current number; the test then types that
        // code.
        waitFor(() -> backend.issuedCode("13800000001") != null);
        type(change.findViewById(R.id.input_code), backend.issuedCode("13800000001"));
        type(change.findViewById(R.id.input_new_phone), "13800000009");
        clickGated(change.findViewById(R.id.comfirm));
        waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // The new number is stored both on the backend account and in the local user info.
        assertEquals("13800000009", backend.account("2001").mobile);
        assertEquals("13800000009", LoginAPI.get().getUserInfo().mobile);
        assertTrue(change.isFinishing());
        Instrumentation system = InstrumentationRegistry.getInstrumentation();
        // Walks the account screen through restart, start and resume, as when it returns to the
        // front, which is when it shows the changed number.
        system.callActivityOnRestart(account);
        system.callActivityOnStart(account);
        system.callActivityOnResume(account);
        TextView number = account.findViewById(R.id.change_phonenum).findViewById(R.id.select_value);
        // The number is shown masked: the first three and last four digits stay, with four stars
        // in between.
        assertEquals("138****0009", number.getText().toString());

        clickGated(account.findViewById(R.id.cancellation_layout));
        CancellationAccountActivity cancel = next(account, CancellationAccountActivity.class);
        waitFor(() -> text(cancel, R.id.cancelaccount_desc).startsWith("注销账号须知"));
        // The agreement is ticked before the cancellation button is clicked.
        cancel.findViewById(R.id.tv_link_layout).performClick();
        clickGated(cancel.findViewById(R.id.cancellation_btn));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof CommConfirmDialog);
        confirm.findViewById(R.id.nickname_confirm).performClick();
        // The submitted toast appears as soon as the dialog is confirmed, with no waiting.
        assertEquals("注销申请已提交", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutPoliciesAndItsHiddenEntryRefusesAWrongKey() {
        View mine = mineTab();
        clickGated(mine.findViewById(R.id.about));
        AboutCyActivity about = next(main, AboutCyActivity.class);
        assertEquals("3.3.2.5", text(about, R.id.ver));
        about.findViewById(R.id.user_policy).performClick();
        assertEquals("file:///android_asset/htmls/user/user_proc.html",
                next(about, PolicyH5Activity.class).getIntent().getStringExtra("url"));

        // Eight taps on the icon open CommInputDialog, which asks for a key.
        for (int i = 0; i < 8; i++) about.findViewById(R.id.icon).performClick();
        Dialog key = ShadowDialog.getLatestDialog();
        assertTrue(key instanceof CommInputDialog);
        ((EditText) key.findViewById(R.id.input_value)).setText("not-the-key");
        key.findViewById(R.id.add_btn).performClick();
        assertEquals("密钥不正确，请找管理员确认即可！！！", ShadowToast.getTextOfLatestToast());
    }

    /** The host screen, opened behind its key: it shows the user and the last crash, and switching writes baseUrl and logs out. */
    @Test
    public void hostSettingSwitchesBaseUrlAndLogsOut() throws Exception {
        loginWithPassword("13800000001", "zhou123");
        // A crash log written into CrashHandler's log directory, so the host screen has a crash
        // text to show.
        File log = new File(CrashHandler.getInstance().getLogPath(), "err_3.3.2.5_20261201_101010.txt");
        log.getParentFile().mkdirs();
        Files.write(log.toPath(), "java.lang.IllegalStateException: boom".getBytes(StandardCharsets.UTF_8));
        ConfigureHostOtherActivity host = Robolectric.buildActivity(ConfigureHostOtherActivity.class).setup().get();
        assertTrue(text(host, R.id.user_informatiao).contains("周明"));
        assertTrue(text(host, R.id.catche_informatiao).contains("boom"));

        // Confirming before any environment is chosen only shows a toast.
        host.findViewById(R.id.set_envi_check_btn).performClick();
        assertEquals("请选择环境配置!!!", ShadowToast.getTextOfLatestToast());
        host.findViewById(R.id.envi_qa_test).performClick();
        host.findViewById(R.id.envi_net_https).performClick();
        host.findViewById(R.id.set_envi_check_btn).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof ChangeNetAndServiceDialog);
        // Confirming writes baseUrl, logs out and starts StartActivity, all before this call
        // returns.
        confirm.findViewById(R.id.nickname_confirm).performClick();
        // The restart that follows (a delayed System.exit) is left unrun.
        assertEquals("https://hub.test.app.example/", PreferencesUtils.get().getString("baseUrl"));
        assertTrue(!LoginAPI.get().isLogin());
        assertEquals(StartActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        // The log is removed so that it cannot show up in later tests.
        log.delete();
    }

    @Test
    public void logoutReturnsToTheSplashAndLogin() {
        View mine = mineTab();
        clickGated(mine.findViewById(R.id.exit));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof CommConfirmDialog);
        confirm.findViewById(R.id.nickname_confirm).performClick();
        // Confirming logout finishes main; the splash it starts then routes to login.
        waitFor(() -> main.isFinishing());
        assertTrue(!LoginAPI.get().isLogin());
        StartActivity start = next(main, StartActivity.class);
        waitFor(() -> shadowOf(start).peekNextStartedActivity() != null);
        next(start, com.pellarix.teacher.register.LoginActivity.class);

        // A separate MainActivity finishes when the plain "logout" string is posted on the default
        // EventBus.
        MainActivity other = Robolectric.buildActivity(MainActivity.class).setup().get();
        EventBus.getDefault().post("logout");
        assertTrue(other.isFinishing());
    }

    @Test
    public void clockInStatisticsPicksAMonthRange() {
        View mine = mineTab();
        clickGated(mine.findViewById(R.id.clockin));
        PuchStatisticsListActivity stats = next(main, PuchStatisticsListActivity.class);
        // The list shows the school's rows on load, before any range is picked.
        assertTrue(texts(stats.findViewById(R.id.recyclerView)).contains("护航路小学"));
        stats.findViewById(R.id.time_slider).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertNotNull(picker);
        choose(picker, "确定");
        // The range reads as four digits, a dot and two digits, then a dash and the same again,
        // for the start and end months.
        assertTrue(text(stats, R.id.time_slider).matches("\\d{4}\\.\\d{2}-\\d{4}\\.\\d{2}"));
    }
}
