/*
 * Shared base for the screen tests. It starts the FmsStandIn HTTP server before the first test
 * class runs. Its helpers open screens, follow the intents they start, read list rows and text,
 * type searches, tap rows, and take the server down for a block of steps. Volley answers and
 * filter results reach the UI through the main looper, so every check on fetched data goes through
 * waitFor.
 */
package com.meldevia.android.supermanagement_fms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.FmsStandIn;

/** The app's screens against the FMS stand-in (stubs/), started once on port 80. */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTest {
    static final String UNIT = "Berhampore PS";
    /**
     * Set after the first start, so later test classes do not try to bind port 80 again.
     */
    private static boolean started;

    @BeforeClass
    public static void startStandIn() throws Exception {
        if (!started) {
            FmsStandIn.main(new String[0]);
            started = true;
        }
    }

    /** Runs the main looper, its clock moving, until the stand-in's answers make the condition hold. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Runs up to 500 rounds of 20 ms, about ten seconds. The real sleep lets the server and
        // network threads answer, and idling runs the callbacks they queued on the main thread.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(condition.getAsBoolean());
    }

    static <T extends Activity> T open(Class<T> type, String key, String value) {
        // setup takes the activity through create, start and resume, so the requests made in
        // onCreate are already queued on return.
        return Robolectric.buildActivity(type, new Intent().putExtra(key, value)).setup().get();
    }

    /** Runs the steps with the stand-in stopped, as on a device that is offline, then starts it again. */
    static void offline(ThrowingRunnable steps) throws Throwable {
        // stop(0) closes the server at once. main then builds a new server that rereads the seed
        // file, and the finally block does this even if the steps fail.
        FmsStandIn.server.stop(0);
        try {
            steps.run();
        } finally {
            FmsStandIn.main(new String[0]);
        }
    }

    /** The intent with which the given screen started one of the given type. */
    static Intent started(Activity from, Class<? extends Activity> type) {
        // getNextStartedActivity removes the intent it returns, so each started intent can be read
        // only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The screen that the given one started, opened as the app opens it. */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        return Robolectric.buildActivity(type, started(from, type)).setup().get();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static List<String> rows(Activity activity) {
        ListView list = activity.findViewById(R.id.listview1);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Reads the adapter rather than the views, so rows off screen count too and the
            // current filter is reflected.
            rows.add((String) list.getAdapter().getItem(i));
        }
        return rows;
    }

    /** Types into the search box, then waits for the list to show the expected rows. */
    static void search(Activity activity, String typed, String... expected) throws InterruptedException {
        ((EditText) activity.findViewById(R.id.ed1)).setText(typed);
        waitFor(() -> rows(activity).equals(List.of(expected)));
    }

    static void tapRow(Activity activity, int position) {
        ListView list = activity.findViewById(R.id.listview1);
        shadowOf(list).performItemClick(position);
    }
}
