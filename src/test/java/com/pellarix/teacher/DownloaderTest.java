/*
 * Checks the download client against a local HTTP server that serves 100,000 seeded random bytes
 * with an APK content type. The client is given a URL, a name and a target folder inside a JUnit
 * temporary folder. Callbacks run on other threads, so they record into synchronized lists, and a
 * latch released on success or failure lets the test wait for them. The test then checks the
 * callback order, the file contents, and that progress was reported more than once and ended
 * complete.
 */
package com.pellarix.teacher;

import com.jalmelio.downloader.Callback;
import com.jalmelio.downloader.FileEntity;
import com.jalmelio.downloader.MXDownloadClient;
import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** MXDownloadClient downloads a URL to targetFolder/name.extension and reports through Callback. */
@RunWith(RobolectricTestRunner.class)
public class DownloaderTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void downloadsFileAndReportsProgress() throws Exception {
        byte[] body = new byte[100_000];
        // Seed 1 makes the body identical on every run.
        new Random(1).nextBytes(body);
        // Port 0 lets the system pick a free port, which is read back when the URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app.apk", exchange -> {
            exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
            // The declared length gives the client a known total to report progress against.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            FileEntity entity = new FileEntity();
            entity.url = "http://127.0.0.1:" + server.getAddress().getPort() + "/app.apk";
            entity.name = "app_1.0";
            entity.targetFolder = new File(folder.getRoot(), "qinjin").getPath();

            List<String> calls = Collections.synchronizedList(new ArrayList<>());
            List<long[]> progress = Collections.synchronizedList(new ArrayList<>());
            // Either onSuccess or onFail counts it down, so a failure ends the wait early and then
            // fails on the call list.
            CountDownLatch done = new CountDownLatch(1);
            MXDownloadClient.getInstance().download(entity, new Callback.Stub() {
                @Override public void onPending() { calls.add("pending"); }
                @Override public void onStart() { calls.add("start"); }
                @Override public void onData(FileEntity data) { calls.add("data:" + data.extension); }
                @Override public void onProgress(long downloaded, long total) { progress.add(new long[]{downloaded, total}); }
                @Override public void onPause() { calls.add("pause"); }
                @Override public void onStop() { calls.add("stop"); }
                @Override public void onSuccess() { calls.add("success"); done.countDown(); }
                @Override public void onFail(String detailMessage) { calls.add("fail:" + detailMessage); done.countDown(); }
            });
            // A twenty-second bound, so a stalled download fails the test instead of hanging it.
            assertTrue("download timed out", done.await(20, TimeUnit.SECONDS));

            // The extension comes from the response's Content-Type.
            assertEquals(Arrays.asList("pending", "start", "data:apk", "success"), calls);
            // The file name is the entity name plus the derived extension, placed under
            // targetFolder, which the test itself never creates.
            assertArrayEquals(body, Files.readAllBytes(new File(entity.targetFolder, "app_1.0.apk").toPath()));
            // In the last report, both the downloaded count and the total must equal the body
            // length.
            long[] last = progress.get(progress.size() - 1);
            assertEquals(body.length, last[0]);
            assertEquals(body.length, last[1]);
            assertTrue(progress.size() > 1);
        } finally {
            // Stopped with no delay, even when an assertion fails.
            server.stop(0);
        }
    }
}
