package app.pairing

import io.reactivex.Observable

import io.reactivex.functions.Function

import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

/**
 * For retryWhen. With maxAttempts = 3, the first two errors each wait delayMillis and resubscribe;
 * the third is passed on. A TimeoutException is passed on at once.
 */
class RetryWithDelay(private val maxAttempts: Long, private val delayMillis: Long = 0) : Function<Observable<out Throwable>, Observable<*>> {

            /**
             * Lives on the instance, so a reused instance keeps counting across subscriptions.
             */
            private var retryCount = 0

            override fun apply(attempts: Observable<out Throwable>): Observable<*> {
                return attempts

                    .flatMap { throwable ->

                        // Timeouts are not retried, so an unanswered frame is not sent again
                        if (throwable is TimeoutException) {
                            return@flatMap Observable.error<Any>(throwable)
                        }
                        // Pre-increment; maxAttempts of 0 or 1 passes the first error straight
                        // through.
                        if (++retryCount < maxAttempts) {
                            Observable.timer(delayMillis, TimeUnit.MILLISECONDS)
                        } else Observable.error(throwable);
                    }
            }
}
