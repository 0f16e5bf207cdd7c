/*
 * Tests DataManager.loadData against two local HTTP endpoints. Their base URLs go into the system
 * properties api.base.url.1 and api.base.url.2, and each answers from a file that the tests
 * rewrite or delete between loads. The expected order of listener calls is: the saved version and
 * url first, then endpoint 1's values or a failure, and after a failure, endpoint 2's values or a
 * second failure. Saved values carry over between loads, even though each load builds a new
 * DataManager on the same application context.
 */
package org.apache.cordova;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import apibc.ApibcServer;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataManagerTest {
    @ClassRule
    public static final TemporaryFolder folder = new TemporaryFolder();
    private static Path answer1;
    private static Path answer2;

    private final Context context = RuntimeEnvironment.getApplication();
    private final BlockingQueue<String> calls = new LinkedBlockingQueue<>();

    @BeforeClass
    public static void startEndpoints() throws Exception {
        // No file exists yet, so both endpoints answer 404 until a test writes its file.
        answer1 = folder.getRoot().toPath().resolve("1.json");
        answer2 = folder.getRoot().toPath().resolve("2.json");
        System.setProperty("api.base.url.1", new ApibcServer(answer1).url());
        System.setProperty("api.base.url.2", new ApibcServer(answer2).url());
    }

    // Loads, then returns the listener's first n calls, which may come from the worker thread.
    private String load(int n) throws InterruptedException {
        new DataManager(context).loadData(new DataManager.DataLoadListener() {
            @Override
            public void onDataLoaded(String version, String url) {
                calls.add(version + " " + url);
            }

            @Override
            public void onApiFailure() {
                calls.add("failure");
            }
        });
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < n; i++) {
            // A call that does not come within 20 seconds appends "null", so the assertion fails
            // rather than hanging.
            result.append(calls.poll(20, TimeUnit.SECONDS)).append("; ");
        }
        return result.toString();
    }

    @Test
    public void loadReportsSavedValuesThenEndpoint1s() throws Exception {
        Files.writeString(answer1, "{\"url\":\"u1\",\"version\":\"1\"}");
        Files.writeString(answer2, "{\"url\":\"u2\",\"version\":\"2\"}");
        // With nothing saved yet, the first call gives "null null"; the second load starts from
        // what the first saved.
        assertEquals("null null; 1 u1; ", load(2));
        assertEquals("1 u1; 1 u1; ", load(2));
    }

    @Test
    public void failedEndpointsAreReported() throws Exception {
        Files.writeString(answer2, "{\"url\":\"u2\",\"version\":\"2\"}");
        // Endpoint 1 answers without "url", then 404.
        Files.writeString(answer1, "{\"version\":\"1\"}");
        // An answer without url counts as a failure, so endpoint 2 is tried and its values are
        // reported and saved.
        assertEquals("null null; failure; 2 u2; ", load(3));
        Files.delete(answer1);
        assertEquals("2 u2; failure; 2 u2; ", load(3));

        // Both fail: the saved values stay.
        Files.delete(answer2);
        // Both endpoints failing reports two failures, and the next load still reads "2 u2".
        assertEquals("2 u2; failure; failure; ", load(3));
        assertEquals("2 u2; failure; failure; ", load(3));
    }
}
