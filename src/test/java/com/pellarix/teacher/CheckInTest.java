/*
 * Tests the teacher check-in screen reached from today's course. It feeds a location fix to the
 * screen's listener, answers the camera request with a small temporary JPEG through the picture
 * library's result intent, and waits for the success toast. It then moves the stored check-in time
 * to the afternoon on the backend and reopens the screen to check the time, address and afternoon
 * section shown, and that the backend holds the uploaded bytes. The second test delivers a photo
 * path that does not exist and checks that the failure toast appears and no photo is stored.
 */
package com.pellarix.teacher;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.pellarix.teacher.course.DelayServiceCourseDetailsActivity;
import com.pellarix.teacher.homepages.MainActivity;
import com.pellarix.teacher.puch.TodayPuchActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CheckInTest extends AppTestBase {
    private static final String ADDRESS = "浙江省杭州市滨江路18号";

    @Before
    public void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.INTERNET, Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.CHANGE_WIFI_STATE);
    }

    private static TodayPuchActivity openCheckIn(DelayServiceCourseDetailsActivity detail) {
        detail.findViewById(R.id.course_lsdk).performClick();
        return next(detail, TodayPuchActivity.class);
    }

    /** Taps the morning check-in and delivers the photo as the camera would. */
    private static void takePhoto(TodayPuchActivity screen, String path) {
        screen.findViewById(R.id.am_lesson_puch).performClick();
        // The permission check runs in an AsyncTask before the camera opens.
        ShadowActivity.IntentForResult[] camera = new ShadowActivity.IntentForResult[1];
        waitFor(() -> {
            // Drains every intent started for a result and keeps the one with the picture
            // library's request code, so other started activities do not confuse the wait.
            for (ShadowActivity.IntentForResult s; (s = shadowOf(screen).getNextStartedActivityForResult()) != null; ) {
                if (s.requestCode == PictureConfig.CHOOSE_REQUEST) camera[0] = s;
            }
            return camera[0] != null;
        });
        // The same path serves as both the original and the compressed copy. The list is returned
        // as the picture library's result to the camera request.
        LocalMedia photo = new LocalMedia();
        photo.setPath(path);
        photo.setCompressPath(path);
        photo.setMimeType("image/jpeg");
        shadowOf(screen).receiveResult(camera[0].intent, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(photo))));
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void checkInWithPhotoAndLocation() throws Exception {
        MainActivity main = loginWithPassword("13800000001", "zhou123");
        TodayPuchActivity screen = openCheckIn(openTodaysCourse(main));
        AMapLocation fix = new AMapLocation("gps");
        fix.setErrorCode(0);
        fix.setProvince("浙江省");
        fix.setCity("杭州市");
        fix.setAddress(ADDRESS);
        // The fix goes straight to the screen's listener, and error code 0 marks it as successful.
        screen.mLocationListener.onLocationChanged(fix);

        File photo = File.createTempFile("checkin", ".jpg");
        // Six bytes starting with the JPEG start-of-image marker. They are later compared byte for
        // byte with what the backend stored.
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, 4});
        takePhoto(screen, photo.getPath());
        waitFor(() -> "打卡成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(text(screen, R.id.am_puch_time).startsWith("打卡时间："));

        // A record made after noon reopens on the 24-hour clock, as it showed when made.
        backend.setCheckInTime("3001", LocalDate.now().atTime(13, 11, 4).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
        TodayPuchActivity again = openCheckIn(openTodaysCourse(main));
        waitFor(() -> again.findViewById(R.id.am_puch_time).getVisibility() == View.VISIBLE);
        assertEquals("打卡时间：13:11:04", text(again, R.id.am_puch_time));
        assertEquals(ADDRESS, text(again, R.id.am_address));
        assertEquals(View.VISIBLE, again.findViewById(R.id.pm_layout).getVisibility());
        // The photo reference kept with the record must resolve to a stored file whose bytes match
        // the temporary file exactly.
        byte[] stored = backend.file(backend.checkInPhoto("3001"));
        assertNotNull(stored);
        assertArrayEquals(Files.readAllBytes(photo.toPath()), stored);
    }

    @Test
    public void failedUploadRecordsNothing() {
        TodayPuchActivity screen = openCheckIn(openTodaysCourse());
        // The path points to no file, so the upload cannot read the photo.
        takePhoto(screen, new File("missing-photo.jpg").getAbsolutePath());
        waitFor(() -> true);
        // An extra second of looper time lets delayed work run before the toast is first checked.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        waitFor(() -> true);
        assertFalse("打卡成功".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> "打卡失败".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure, record 3001 has no photo.
        assertEquals(null, backend.checkInPhoto("3001"));
    }
}
