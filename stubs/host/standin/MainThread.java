// Host-side helper for the toy's stand-ins: waits on Robolectric's main thread while letting it run.
package standin;

import java.util.function.BooleanSupplier;
import org.robolectric.shadows.ShadowLooper;

/**
 * Waits on Robolectric's main thread while idling its looper: the toy's bond broadcasts and
 * whatever the app observes on the main thread arrive through it, so blocking it would stall them.
 */
public final class MainThread {
  private MainThread() {
  }

  /** Idles the main looper until the condition holds; false if it did not within the time. */
  public static boolean runUntil(BooleanSupplier condition, long timeoutMs) {
    long deadline = System.nanoTime() + timeoutMs * 1_000_000L;
    while (!condition.getAsBoolean()) {
      if (System.nanoTime() > deadline) return false;
      ShadowLooper.idleMainLooper();
      try {
        Thread.sleep(2);
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
        return false;
      }
    }
    return true;
  }
}
