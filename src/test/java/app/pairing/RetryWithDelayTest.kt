/*
 * Checks how RetryWithDelay, used as the retryWhen handler, treats a source that fails on every
 * subscription. Counting subscriptions through defer shows how many attempts were made and which
 * error finally reached the subscriber.
 */
package app.pairing

import io.reactivex.Observable
import org.junit.Test
import java.io.IOException

class RetryWithDelayTest {

    @Test
    fun retriesUntilTheLastAttemptThenPassesTheErrorOn() {
        var subscriptions = 0
        // defer runs its block on each subscription, so subscriptions counts attempts and the
        // message names the attempt whose error got through.
        val failing = Observable.defer {
            subscriptions++
            Observable.error<Int>(IOException("attempt $subscriptions"))
        }

        // With 3 attempts the source is subscribed three times and the third error is passed on;
        // awaitDone bounds the wait for the retry delays to one second.
        failing.retryWhen(RetryWithDelay(3))
            .test()
            .awaitDone(1, java.util.concurrent.TimeUnit.SECONDS)
            .assertError { it is IOException && it.message == "attempt 3" }

        org.junit.Assert.assertEquals(3, subscriptions)
    }

    @Test
    fun aTimeoutIsPassedOnWithoutRetrying() {
        var subscriptions = 0
        val timingOut = Observable.defer {
            subscriptions++
            Observable.error<Int>(java.util.concurrent.TimeoutException())
        }

        // A TimeoutException ends the stream at once: one subscription and the same error passed
        // on.
        timingOut.retryWhen(RetryWithDelay(3))
            .test()
            .awaitDone(1, java.util.concurrent.TimeUnit.SECONDS)
            .assertError(java.util.concurrent.TimeoutException::class.java)

        org.junit.Assert.assertEquals(1, subscriptions)
    }
}
