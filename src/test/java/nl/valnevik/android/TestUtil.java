/*
 * Polls for results produced off the main thread in Robolectric tests. Each round idles the main
 * looper, tests the condition, and sleeps 20 ms, and the test fails once a deadline passes.
 * waitForBanner applies the same loop to an ad row in a RecyclerView.
 */
package nl.valnevik.android;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;

import java.util.function.BooleanSupplier;

/** Waits for work on other threads (network, Rx io) while running the main looper. */
public final class TestUtil {
    private TestUtil() {
    }

    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Idling first runs the callbacks posted to the main thread, so their results are
            // visible before the condition is tested.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The deadline is 15 seconds after the call. fail throws, which ends the loop.
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and returns at once, even though the condition may
                // still be false.
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** Waits until the list's row at position shows its loaded ad banner, with a height. */
    public static void waitForBanner(RecyclerView list, int position) {
        list.scrollToPosition(position);
        waitUntil("the banner at " + position, () -> {
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
            ViewGroup holder = row == null ? null : row.itemView.findViewById(R.id.bannerHolder);
            // Each step turns an unbound row, a missing holder or an empty holder into false, so
            // the wait simply retries.
            View ad = holder == null ? null : holder.getChildAt(0);
            return ad instanceof AdView && ad.isShown() && ad.getHeight() > 0;
        });
    }
}
