package com.elnolix.app.zhangyun;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import backend.Backend;

import java.time.Duration;
import java.util.Arrays;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Starts the backend stand-in for each test and waits for the app's background requests. */
public abstract class AppTestCase {
    protected Backend backend;
    private Set<Thread> threadsBefore;

    @Before
    public void startBackend() throws Exception {
        // Snapshot of existing threads, so waitForCallbacksToEnd looks only at threads started
        // during this test.
        threadsBefore = Thread.getAllStackTraces().keySet();
        backend = Backend.start();
        // Set before any activity starts, so requests go to this backend.
        System.setProperty("zhangyun.server", backend.url());
    }

    @After
    public void stopBackend() {
        //zhangyun.server stays on the stopped stand-in, so a request still running cannot reach the code's fixed address
        backend.stop();
    }

    /** Runs the main looper, letting delayed posts of up to a second through, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        // Gives up after 30 s of wall time.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Each round advances the looper clock by 100 ms. The real sleep lets request threads
            // progress and post back.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A final idle runs whatever was posted while the last check passed.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until no thread started in this test is held in a message loop by the app's code (a request's callback that never ends). */
    protected void waitForCallbacksToEnd() {
        // A thread counts as held when its stack is inside a Looper loop method and also contains
        // app code.
        waitFor(() -> Thread.getAllStackTraces().entrySet().stream().noneMatch(e -> !threadsBefore.contains(e.getKey())
                && Arrays.stream(e.getValue()).anyMatch(f -> f.getClassName().equals("android.os.Looper") && f.getMethodName().contains("loop"))
                && Arrays.stream(e.getValue()).anyMatch(f -> f.getClassName().startsWith("com.elnolix.app.zhangyun"))));
    }

    /** Waits for the activity to start another one and returns that intent. */
    protected static Intent waitForStart(Activity activity) {
        // The one-element array lets the lambda hand out the intent it found.
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each start is seen once.
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Waits for a toast with the given text. */
    protected static void waitForToast(String text) {
        waitFor(() -> ShadowToast.showedToast(text));
    }

    /** Starts the activity the intent names, as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T launch(Intent intent) throws ClassNotFoundException {
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The text of the TextView with the given id under the view ("" while there is none). */
    protected static String text(View root, int id) {
        TextView view = root.findViewById(id);
        return view == null ? "" : view.getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Scrolls the list until its last row is on screen. */
    protected static void scrollToTheEnd(AbsListView list) {
        waitFor(() -> {
            // Moves 400 px per check; each waitFor round also runs the looper so new rows get laid
            // out.
            list.scrollListBy(400);
            return list.getLastVisiblePosition() == list.getCount() - 1;
        });
    }

    /** A finger put down on the view at fromY, moved to toY in four steps and lifted. */
    protected static void drag(View view, float fromY, float toY) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 4; i++) {
            // Evenly spaced steps: from 300 to 50 gives 237.5, 175, 112.5 and 50.
            float y = fromY + (toY - fromY) * i / 4;
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20 * i, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    protected static android.content.SharedPreferences userinfo() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("userinfo", 0);
    }
}
