/*
 * Exercises SelectUniversityActivity under Robolectric in three cases. With the university service
 * running as a separate JVM on port 8086, choosing a province and then a university stores that
 * university's settings and opens MainActivity. With a URL already stored, creation goes straight
 * to MainActivity. With nothing listening, a service error toast appears. Replies arrive off the
 * main thread, so waitFor alternates real sleeps with idling the main looper.
 */
package com.pelletra.cullinan;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.Socket;
import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SelectUniversityActivityTest {

    /** Lets the service's replies reach the main thread until done holds, for 15 s at most. */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        // Up to 300 rounds of 50 ms, 15 s in all; the real sleep lets the network threads
        // progress, and idleFor runs whatever they posted to the main looper.
        for (int i = 0; i < 300 && !done.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // Checks once more so a timeout fails the test instead of passing silently.
        assertTrue(done.call());
    }

    /** Starts stubs/UniversityService as the README does and waits for its port. */
    private static Process startService() throws Exception {
        // Runs the source file directly in the same JVM installation as the tests, so the working
        // directory must be the project folder for the relative path to resolve.
        Process service = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
                "stubs/UniversityService.java").inheritIO().start();
        // Polls for up to 300 × 100 ms, 30 s; a connection that opens means the server is
        // listening, and try-with-resources closes the probe at once.
        for (int i = 0; i < 300; i++) {
            try (Socket socket = new Socket("127.0.0.1", 8086)) {
                return service;
            } catch (java.io.IOException e) {
                Thread.sleep(100);
            }
        }
        // Kills the process before failing so no server is left running.
        service.destroy();
        throw new AssertionError("university service did not start");
    }

    @Test
    public void chosenUniversityIsStoredAndOpensMain() throws Exception {
        Process service = startService();
        try {
            SelectUniversityActivity activity = Robolectric.buildActivity(SelectUniversityActivity.class).setup().get();
            final Spinner provinces = activity.findViewById(R.id.province_spinner);
            final ListView universities = activity.findViewById(R.id.university_list);
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    // The spinner fills only once the provinces reply has been handled on the main
                    // looper.
                    return provinces.getCount() == 3;
                }
            });
            // Choosing position 1 starts the universities request for that province.
            provinces.setSelection(1);
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    // Checking the label at position 1, not just the count, confirms the list now
                    // holds the chosen province's universities.
                    return universities.getCount() == 2 && universities.getItemAtPosition(1).toString().equals("دانشگاه صنعتی اصفهان");
                }
            });
            // With no view and with position and id 1, this fires the list's click listener as if
            // the second row were tapped.
            universities.performItemClick(null, 1, 1);

            // A fresh PrefManager over the same context reads back what the click stored.
            PrefManager prefManager = new PrefManager(activity);
            assertEquals("https://food.iut.example", prefManager.getPreUrl());
            assertEquals("https://food.iut.example/help.pdf", prefManager.getHelp());
            assertEquals("03133910000", prefManager.getCall());
            assertEquals("1.0", prefManager.getAppVersion());
            // getNextStartedActivity returns the intent the activity tried to start, which
            // Robolectric records instead of launching.
            assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            assertTrue(activity.isFinishing());
        } finally {
            // Destroying in finally frees port 8086 even when an assertion fails, and the
            // unreachable-service test depends on nothing listening there.
            service.destroy();
        }
    }

    @Test
    public void storedUniversityGoesStraightToMain() {
        // The URL is stored before the activity exists, so onCreate already finds it.
        new PrefManager(RuntimeEnvironment.getApplication()).setPreUrl("https://food.ut.example");
        // create() alone suffices, since the redirect and finish happen during onCreate.
        SelectUniversityActivity activity = Robolectric.buildActivity(SelectUniversityActivity.class).create().get();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unreachableServiceGivesToast() throws Exception {
        // No service is started here, so the request fails, and the toast appears only after that
        // failure reaches the main looper.
        final SelectUniversityActivity activity = Robolectric.buildActivity(SelectUniversityActivity.class).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.getString(R.string.service_error).equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }
}
