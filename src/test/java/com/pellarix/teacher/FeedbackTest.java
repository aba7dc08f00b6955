/*
 * End-to-end tests, run against the test backend at backend.baseUrl(), of posting a class feedback
 * with photos and of the feedback screen's comments and likes. postFeedback drives the form
 * through its two validation toasts, returns two generated photos through pickPhotos and expects
 * both the form and the course-details screen to finish. viewCommentDeleteAndLike posts as the
 * teacher, comments on and likes the entry as a parent over raw HTTP through asParent and call,
 * and then checks on the teacher's side how comments react to hold, tap and long click and how the
 * teacher's own like toggles, confirmed both by backendLikes and by a reopened screen. A separate
 * test checks that UploadFileRequestBody can be written more than once.
 */
package com.pellarix.teacher;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.pellarix.teacher.course.DelayServiceCourseDetailsActivity;
import com.pellarix.teacher.dialogs.CommTextListItemDialog;
import com.pellarix.teacher.homepages.MainActivity;
import com.pellarix.teacher.util.UploadFileRequestBody;
import com.pellarix.teacher.yelp.SeeTimetableFeedbackActivity;
import com.pellarix.teacher.yelp.TimetableFeedbackActivity;

import okio.Buffer;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FeedbackTest extends AppTestBase {

    @Before
    public void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Picks photos in the gallery as PictureSelector would deliver them. */
    private static void pickPhotos(Activity screen, int count) throws Exception {
        // A one-element array lets the waitFor lambda store the result, since a captured local
        // must be effectively final.
        ShadowActivity.IntentForResult[] gallery = new ShadowActivity.IntentForResult[1];
        waitFor(() -> {
            // Every started-for-result intent is taken off the queue and only the one with
            // CHOOSE_REQUEST is kept, so another started activity cannot be mistaken for the
            // gallery.
            for (ShadowActivity.IntentForResult s; (s = shadowOf(screen).getNextStartedActivityForResult()) != null; ) {
                if (s.requestCode == PictureConfig.CHOOSE_REQUEST) gallery[0] = s;
            }
            return gallery[0] != null;
        });
        ArrayList<LocalMedia> photos = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            File file = File.createTempFile("class", ".jpg");
            // Each file holds three bytes, the JPEG start marker followed by the loop index, so
            // the photos differ from one another.
            Files.write(file.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) i});
            LocalMedia photo = new LocalMedia();
            photo.setPath(file.getPath());
            photo.setCompressPath(file.getPath());
            photo.setMimeType("image/jpeg");
            photos.add(photo);
        }
        // The photos come back as RESULT_OK on the gallery request's own intent, packed the way
        // PictureSelector packs its result.
        shadowOf(screen).receiveResult(gallery[0].intent, Activity.RESULT_OK, PictureSelector.putIntentResult(photos));
    }

    private static void postFeedback(DelayServiceCourseDetailsActivity detail, String text) throws Exception {
        detail.findViewById(R.id.course_ktfk).performClick();
        TimetableFeedbackActivity screen = next(detail, TimetableFeedbackActivity.class);
        // The two early commits check the order of validation: the lesson text is asked for first,
        // and photos are asked for only once text is present.
        screen.findViewById(R.id.commit_btn).performClick();
        assertEquals("请输入上课情况", ShadowToast.getTextOfLatestToast());
        type(screen.findViewById(R.id.lessonSituation), text);
        screen.findViewById(R.id.commit_btn).performClick();
        assertEquals("请上传上课图片", ShadowToast.getTextOfLatestToast());

        RecyclerView grid = screen.findViewById(R.id.imageRecyclerView);
        grid.getChildAt(0).performClick();
        pickPhotos(screen, 2);
        // The two picked photos plus the add cell clicked above give 3 grid items.
        assertEquals(3, grid.getAdapter().getItemCount());
        screen.findViewById(R.id.commit_btn).performClick();
        waitFor(() -> "上传反馈成功".equals(ShadowToast.getTextOfLatestToast()));
        // After the success toast the form and the course-details screen that opened it must both
        // be finishing.
        assertTrue(screen.isFinishing());
        assertTrue(detail.isFinishing());
    }

    @Test
    public void postFeedbackWithPhotos() throws Exception {
        postFeedback(openTodaysCourse(), "今天画了水彩");
    }

    /** The parents' app: logs in and calls the backend as the parent. */
    private static JsonObject asParent(String method, String path, String body) throws Exception {
        // Each call logs the parent in again and reads the token from the login response's
        // Authorization header, then sends it back in the same header.
        String token = call("POST", "edu/login/in", "{\"mobile\":\"13900000001\",\"password\":\"parent1\"}", null)
                .getHeaderField("Authorization");
        HttpURLConnection connection = call(method, path, body, token);
        // getInputStream throws IOException when the status is 400 or higher, so a failed request
        // ends the test instead of yielding a JSON object.
        try (InputStream in = connection.getInputStream()) {
            return JsonParser.parseString(new String(readAll(in), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    private static HttpURLConnection call(String method, String path, String body, String token) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(backend.baseUrl() + path).openConnection();
        connection.setRequestMethod(method);
        if (token != null) connection.setRequestProperty("Authorization", token);
        if (body != null) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        // getResponseCode sends the request and reads the status and headers; its value is unused,
        // but afterwards the caller can read header fields and the body.
        connection.getResponseCode();
        return connection;
    }

    private static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    /**
     * Returns the parent of the first comment_user_content text that contains the given text,
     * which is that comment's row, or null when none matches, so it serves both to find a row and
     * to check that one is gone.
     */
    private static View withText(View root, String text) {
        for (View view : findAll(root, R.id.comment_user_content)) {
            if (((TextView) view).getText().toString().contains(text)) return (View) view.getParent();
        }
        return null;
    }

    /** Holds a finger on the view past the long-press timeout, then lifts it. */
    private static void holdAndLift(View view) {
        long down = SystemClock.uptimeMillis();
        // Down and up share the same downTime and sit at (1, 1) inside the view, one second of
        // looper time apart, so the long press goes through the view's own touch handling rather
        // than performLongClick.
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen opened again (its list is loaded when it opens). */
    private static View reopen(SeeTimetableFeedbackActivity screen) {
        return Robolectric.buildActivity(SeeTimetableFeedbackActivity.class, screen.getIntent()).setup().get()
                .findViewById(R.id.recyclerView);
    }

    @Test
    public void uploadBodyWritesTheWholeFileOnEachTry() throws Exception {
        File photo = File.createTempFile("class", ".jpg");
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1});
        UploadFileRequestBody body = new UploadFileRequestBody("image/jpeg", photo, progress -> { });
        body.writeTo(new Buffer());
        // The first write fills a throwaway buffer; the second must still carry all 3 bytes of the
        // file, so writing does not use up the body.
        Buffer retry = new Buffer();
        body.writeTo(retry);
        assertEquals(3, retry.size());
    }

    @Test
    public void viewCommentDeleteAndLike() throws Exception {
        MainActivity main = loginWithPassword("13800000001", "zhou123");
        postFeedback(openTodaysCourse(main), "今天画了水彩");
        // BASIC_ISO_DATE gives today as eight digits, year, month and day with no separators,
        // which forms the date segment of the list path.
        String day = LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE);
        // The first entry of today's list is taken to be the feedback just posted; its id is the
        // target of the parent's comment and like and of backendLikes.
        String id = asParent("GET", "edu/dyn/list/" + day + "/d1/v1", null)
                .getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsString();
        asParent("POST", "edu/comment/add/v1", "{\"target\":\"" + id + "\",\"content\":\"孩子很喜欢\"}");
        asParent("POST", "edu/eul/act/v1", "{\"target\":\"" + id + "\"}");

        // On a fresh course-details screen the same feedback button now leads to the viewing
        // screen.
        DelayServiceCourseDetailsActivity detail = openTodaysCourse(main);
        detail.findViewById(R.id.course_ktfk).performClick();
        SeeTimetableFeedbackActivity screen = next(detail, SeeTimetableFeedbackActivity.class);
        View list = screen.findViewById(R.id.recyclerView);
        // Both the feedback text and the parent's comment row must have loaded before the gestures
        // start.
        waitFor(() -> texts(list).contains("今天画了水彩") && withText(list, "孩子很喜欢") != null);
        assertTrue(texts(list).contains("陈晨妈妈"));

        // Holding a parent's comment offers nothing (only one's own can be deleted), nor replies.
        holdAndLift(withText(list, "孩子很喜欢"));
        assertEquals(View.GONE, screen.findViewById(R.id.ll_comment).getVisibility());
        // A plain tap on that comment opens the reply bar, and the reply sent from it must then
        // appear as a row of its own.
        withText(list, "孩子很喜欢").performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_comment).getVisibility());
        ((EditText) screen.findViewById(R.id.et_comment)).setText("谢谢家长");
        screen.findViewById(R.id.tv_send_comment).performClick();
        waitFor(() -> withText(list, "谢谢家长") != null);

        withText(list, "谢谢家长").performLongClick();
        // A long click on the teacher's own reply shows a CommTextListItemDialog; the views
        // without an id inside it are searched for the item labelled delete, which is clicked.
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu instanceof CommTextListItemDialog);
        for (View item : findAll(menu.getWindow().getDecorView(), View.NO_ID)) {
            if (item instanceof TextView && "删除".contentEquals(((TextView) item).getText())) item.performClick();
        }
        waitFor(() -> "删除评论成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, withText(list, "谢谢家长"));

        // The first edit view in the list toggles the teacher's like, so the backend then lists 2
        // likes, the parent's and the teacher's.
        list.findViewById(R.id.edit).performClick();
        waitFor(() -> backendLikes(id) == 2);
        View liked = reopen(screen);
        // In the reopened list the likers are joined with 、, the parent first and the teacher
        // second.
        waitFor(() -> texts(liked).contains("陈晨妈妈、周明"));
        // A second tap removes the teacher's like, leaving 1 on the backend and only the parent's
        // name in a newly reopened list.
        liked.findViewById(R.id.edit).performClick();
        waitFor(() -> backendLikes(id) == 1);
        View unliked = reopen(screen);
        waitFor(() -> texts(unliked).contains("陈晨妈妈"));
        assertFalse(texts(unliked).contains("陈晨妈妈、周明"));
    }

    private static int backendLikes(String id) throws Exception {
        String day = LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE);
        // Counts the eulogize array on the first entry of today's list, the same entry whose id
        // the test read.
        return asParent("GET", "edu/dyn/list/" + day + "/d1/v1", null).getAsJsonArray("data").get(0)
                .getAsJsonObject().getAsJsonArray("eulogize").size();
    }
}
