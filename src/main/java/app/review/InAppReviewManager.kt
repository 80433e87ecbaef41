package app.review

import android.app.Activity
import app.appopen.AppOpenTracker
import app.usage.AppOpenRecorder
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import timber.log.Timber

class InAppReviewManager(
    private val activity: Activity,
    private val resetRatingFlagsUseCase: AppOpenRecorder
) : AppOpenTracker {
    /**
     * Null when Play services are unavailable, in which case requestReview does nothing.
     */
    private val reviewManager: ReviewManager? =
        createReviewManager(activity)

    override fun requestReview() {
        val request = reviewManager?.requestReviewFlow()
        request?.addOnCompleteListener(this::onRequestReviewComplete)
    }

    private fun onRequestReviewComplete(requestTask: Task<*>) {
        if (requestTask.isSuccessful) {
            // The result is read only after success, so the cast never sees a failed task's
            // missing result.
            val reviewInfo = requestTask.result as ReviewInfo
            launchReviewFlow(reviewInfo)
        } else {
            // On failure the flow stops here and resetRatingFlags is never called, so the usual
            // rating procedure stays pending.
            Timber.e(
                requestTask.exception,
                "In-app review error when requesting Review Info"
            )
        }
    }

    private fun launchReviewFlow(reviewInfo: ReviewInfo) {
        val launchTask = reviewManager?.launchReviewFlow(activity, reviewInfo)
        launchTask?.addOnCompleteListener(this::onReviewFlowComplete)
    }

    private fun onReviewFlowComplete(launchReviewFlowTask: Task<*>) {
        // regardless of whether we were able to show the rating dialog or a known issue happened, we
        // consider that we visited the rating flow and continuing the usual rating dialog procedure
        // should not happen.
        resetRatingFlagsUseCase.resetRatingFlags()

        Timber.tag("InAppReview").d("Rating shown")
    }
}
