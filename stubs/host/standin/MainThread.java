// Host-side helper for the toy's stand-ins: waits on Robolectric's main thread while letting it run.
package standin;

import java.util.ConcurrentModificationException;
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
    while (!holds(condition)) {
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

  /**
   * A condition may walk a list that another thread is still adding to (a TestObserver's values);
   * a walk that trips over an addition counts as not yet, and the next pass reads it again.
   */
  private static boolean holds(BooleanSupplier condition) {
    try {
      return condition.getAsBoolean();
    } catch (ConcurrentModificationException e) {
      return false;
    }
  }
}
