/*
 * Polls a condition, idling Robolectric's main looper and sleeping 20 ms between checks, for about
 * 15 seconds at most.
 */
package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

/** Runs the main looper until a condition holds (work from background threads arrives there). */
public final class Idle {

    private Idle() {
    }

    /**
     * Gives false on timeout instead of failing; an exception from the condition becomes an
     * AssertionError.
     */
    public static boolean until(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (!condition.call()) {
                shadowOf(Looper.getMainLooper()).idle();
                if (System.currentTimeMillis() > end) {
                    return false;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // A last idle runs what was posted by the time the condition held, before the caller goes
        // on.
        shadowOf(Looper.getMainLooper()).idle();
        return true;
    }
}
