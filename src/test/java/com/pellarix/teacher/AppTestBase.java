/*
 * Shared base for the app's Robolectric tests. Before each test it starts the stub backend if
 * needed, gives the backend a seed whose timetable is moved onto today and the next day, gives the
 * preferences singleton a fresh encrypted store that points at the backend, and re-initialises
 * LoginAPI. The helpers drive the real screens: splash, password login, main screen, a week cell,
 * then today's course, and each started screen is taken with next. Network answers arrive off the
 * main thread, so every wait goes through waitFor, which idles the main looper in small steps
 * until a condition holds. Gated clicks share one static timestamp, which keeps them a full gate
 * interval apart.
 */
package com.pellarix.teacher;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pddstudio.preferences.encrypted.EncryptedPreferences;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.pellarix.teacher.app.MineApplication;
import com.pellarix.teacher.course.DelayServiceCourseDetailsActivity;
import com.pellarix.teacher.homepages.MainActivity;
import com.pellarix.teacher.homepages.StartActivity;
import com.pellarix.teacher.register.LoginActivity;
import com.pellarix.teacher.util.ClickLimitUtils;
import com.pellarix.teacher.utils.PreferencesUtils;
import com.pellarix.teacher.wxapi.LoginAPI;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

import stub.backend.StubBackend;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app against one stub backend per test run. The app's singletons outlive a test in
 * Robolectric, so each test gives them fresh preferences and re-reads the (empty) session.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * One backend for every test in the JVM. It is started lazily and not stopped in this class,
     * and each test replaces its data through editSeed.
     */
    protected static StubBackend backend;

    @Before
    public void resetApp() {
        // Only the first test starts the backend, because the static field outlives each test. The
        // seed path can be overridden with the seed system property.
        if (backend == null) {
            backend = StubBackend.start(new File(System.getProperty("seed", "stubs/backend/seed.json")));
        }
        // This must run after the backend exists, because editSeed calls backend.reset. It hands
        // the backend a freshly edited seed for every test, so nothing depends on what a previous
        // test wrote.
        timetableAroundToday();
        MineApplication app = (MineApplication) RuntimeEnvironment.getApplication();
        // A new store on every test, set before putString, which writes into it. Values kept by an
        // earlier test, such as a login, are therefore not seen.
        PreferencesUtils.get().setEncryptedPreferences(new EncryptedPreferences.Builder(app)
                .withEncryptionPassword("ENCRYPTION_PASSWORD").build());
        // The app's own host setting, read once by ApiRequest when it first loads.
        PreferencesUtils.get().putString("baseUrl", backend.baseUrl());
        // This runs after the preferences swap so LoginAPI initialises from the new, empty store.
        LoginAPI.get().init();
    }

    /** Cells of a week page run Sunday first: cell 0 is Sunday (weekday 7), cell i is weekday i. */
    protected static final int today = LocalDate.now().getDayOfWeek().getValue() % 7;
    /**
     * Cells wrap around the week. If today is Saturday (cell 6), nextDay is 0 (Sunday) and
     * emptyDay is 1.
     */
    protected static final int nextDay = (today + 1) % 7;
    /**
     * This is two cells after today. The timetable rewrite puts no lesson on it, so tests can use
     * it as a day without lessons.
     */
    protected static final int emptyDay = (today + 2) % 7;

    /** The seed's timetable moved around today: lunch, midday tutoring and the art course today, the coding course the next day only. */
    private static void timetableAroundToday() {
        // Every lesson ends up with exactly one weekday, replacing whatever the seed listed. The
        // lesson whose courseShipId is cs2 goes to nextDay, and all others go to today.
        editSeed(seed -> {
            for (JsonElement lesson : seed.getAsJsonArray("timetable")) {
                JsonArray days = new JsonArray();
                days.add(weekday("cs2".equals(string(lesson, "courseShipId")) ? nextDay : today));
                lesson.getAsJsonObject().add("weekdays", days);
            }
        });
    }

    /**
     * Turns a cell back into a weekday number: cell 0 becomes 7 (Sunday) and cells 1 to 6 stay as
     * they are. So if today is Sunday, the timetable gets weekday 7.
     */
    private static int weekday(int cell) {
        return cell == 0 ? 7 : cell;
    }

    /**
     * Returns null when the key is absent, so a lesson without courseShipId does not match cs2 and
     * lands on today.
     */
    private static String string(JsonElement object, String key) {
        JsonElement value = ((JsonObject) object).get(key);
        return value == null ? null : value.getAsString();
    }

    /** The cells of the week page that holds today (its selected cell shows its solar mark). */
    private static ViewGroup currentWeek(View home) {
        // The seven mark ids are searched over the whole home tree, hidden views included. The
        // first visible mark decides which page is current, and its grandparent is taken as the
        // row of day cells.
        List<View> marks = AppTestBase.findAll(home, R.id.s1, R.id.s2, R.id.s3, R.id.s4, R.id.s5, R.id.s6, R.id.s7);
        for (View mark : marks) {
            if (mark.getVisibility() == View.VISIBLE) return (ViewGroup) mark.getParent().getParent();
        }
        // Fails when no mark is visible, for example before the week has been drawn.
        throw new AssertionError("no selected day");
    }

    /**
     * After clicking the cell, waitFor with an always-true condition still does its final idle, so
     * the click's posted work runs before home is returned.
     */
    protected static View pick(MainActivity main, int cell) {
        View home = main.findViewById(R.id.fl_contain);
        currentWeek(home).getChildAt(cell).performClick();
        waitFor(() -> true);
        return home;
    }

    /** From the app's start: logs in, picks today and opens today's art course. */
    protected static DelayServiceCourseDetailsActivity openTodaysCourse() {
        MainActivity main = loginWithPassword("13800000001", "zhou123");
        return openTodaysCourse(main);
    }

    protected static DelayServiceCourseDetailsActivity openTodaysCourse(MainActivity main) {
        View home = pick(main, today);
        // The course buttons only show after the timetable answer arrives from the backend.
        waitFor(() -> texts(home).contains("查看课堂"));
        // Only visible buttons are clicked, each through the click gate because their handler is
        // rate-limited.
        for (View button : findAll(home, R.id.table_btn)) {
            if (button.getVisibility() == View.VISIBLE) clickGated(button);
        }
        return next(main, DelayServiceCourseDetailsActivity.class);
    }

    /** Restarts the backend from the default seed as changed by edit (e.g. a timetable for today). */
    protected static void editSeed(Consumer<JsonObject> edit) {
        try {
            // The original seed file is read again on every call, so edits never accumulate; only
            // the latest edit applies.
            File file = new File(System.getProperty("seed", "stubs/backend/seed.json"));
            JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
            edit.accept(seed);
            // The edited seed goes to a temporary file that is deleted when the JVM exits. Any
            // IOException in reading or writing becomes an AssertionError that fails the test.
            File edited = File.createTempFile("seed", ".json");
            edited.deleteOnExit();
            Files.write(edited.toPath(), seed.toString().getBytes(StandardCharsets.UTF_8));
            backend.reset(edited);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** From the app's start: the splash, then the login screen. */
    protected static LoginActivity startToLogin() {
        // setup creates, starts and resumes the splash. Three seconds of looper time let its
        // delayed work run, after which it must have started LoginActivity.
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return next(start, LoginActivity.class);
    }

    /** From the app's start, logs in with phone and password and returns the main screen. */
    protected static MainActivity loginWithPassword(String phone, String password) {
        LoginActivity login = startToLogin();
        login.findViewById(R.id.tv_link_layout).performClick();
        login.findViewById(R.id.mima_login).performClick();
        ((EditText) login.findViewById(R.id.input_phone_num)).setText(phone);
        type(login.findViewById(R.id.password_input), password);
        login.findViewById(R.id.login_password).performClick();
        // Login is answered by the backend on another thread, so the test waits until some
        // activity has been started. peek leaves the intent queued for next.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return next(login, MainActivity.class);
    }

    /**
     * Wall-clock time of the last gated click. It is static, so it spans tests and classes, and it
     * starts at zero, so the first gated click does not wait.
     */
    private static long lastGatedClick;

    /**
     * Clicks a view whose handler is gated by ClickLimitUtils (one click a second, on the wall
     * clock), waiting out the second since the last such click.
     */
    protected static void clickGated(View view) {
        waitOutClickGate();
        view.performClick();
    }

    /** Waits out the second since the last gated click, then counts this one. */
    protected static void waitOutClickGate() {
        // The wait is the last click plus MIN_CLICK_DELAY_TIME plus a 50 ms margin, minus now. For
        // example, with a 1000 ms delay and a click 300 ms ago, it sleeps 750 ms; a zero or
        // negative value means no wait.
        long wait = lastGatedClick + ClickLimitUtils.MIN_CLICK_DELAY_TIME + 50 - System.currentTimeMillis();
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // The time is taken after any sleep, so the next gated click counts from this one.
        lastGatedClick = System.currentTimeMillis();
    }

    /** A finger's tap (down, then up) at x, y of the view, delivered through its window as a real touch. */
    protected static void touch(View view, float x, float y) {
        // MotionEvent coordinates are window-relative, so the view's offset in its window is added
        // to x and y before the root view dispatches them.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View window = view.getRootView();
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + x, at[1] + y, 0));
        // The up event is at the same point 50 ms after the down event, so the view receives a
        // short tap. The final waitFor then runs what the tap posted.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at[0] + x, at[1] + y, 0));
        waitFor(() -> true);
    }

    /** A tap at the centre of the view, which must show with a size inside its window. */
    protected static void touch(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View window = view.getRootView();
        // The view must be shown, have a size and lie wholly inside its window, so a tap at its
        // centre reaches it instead of landing elsewhere.
        assertTrue(view.isShown() && view.getWidth() > 0 && view.getHeight() > 0 && at[0] >= 0 && at[1] >= 0
                && at[0] + view.getWidth() <= window.getWidth() && at[1] + view.getHeight() <= window.getHeight());
        touch(view, view.getWidth() / 2f, view.getHeight() / 2f);
    }

    /** Types into the EditText (input_value) of one of the app's input rows. */
    protected static void type(View row, String text) {
        ((EditText) row.findViewById(R.id.input_value)).setText(text);
    }

    /** Idles the main looper until the condition holds (network answers arrive on other threads). */
    protected static void waitFor(Callable<Boolean> condition) {
        // The deadline is ten seconds of wall time. Each round gives the looper 50 ms of its own
        // time and sleeps 20 ms of real time so background threads can deliver.
        long end = System.currentTimeMillis() + 10000;
        try {
            // The condition is checked before any idling, so a condition that is already true goes
            // straight to the final idle.
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) fail("timed out waiting");
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // A last full idle runs anything the final answer posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The activity the given one started last, created and resumed. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        // The intent is removed from the shadow's record of started activities, so each started
        // screen is handed out only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started from " + from.getClass().getSimpleName(), intent);
        // Class names are compared because the intent only carries its component's name.
        if (!expected.getName().equals(intent.getComponent().getClassName())) {
            fail("started " + intent.getComponent().getClassName() + ", expected " + expected.getName());
        }
        // The screen is built from the very intent that started it, so its extras reach it, and it
        // is run to resumed.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Every view in the tree with one of the ids, in order. */
    public static List<View> findAll(View view, int... ids) {
        List<View> out = new ArrayList<>();
        for (int id : ids) {
            // A view is added once per matching entry, so an id listed twice adds the same view
            // twice. Parents come before their children, and hidden views are included, unlike in
            // texts.
            if (view.getId() == id) out.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) out.addAll(findAll(group.getChildAt(i), ids));
        }
        return out;
    }

    /** The visible texts of a view tree, in order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A view that is not VISIBLE is skipped together with its whole subtree, even if a child
        // is itself visible.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Null and empty texts are left out, so the list holds only non-empty strings.
            if (text != null && text.length() > 0) out.add(text.toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }
}
