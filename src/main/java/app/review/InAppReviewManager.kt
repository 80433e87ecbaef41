package app.review

import a2.a_2
import a2.b_2
import android.app.Activity
import app.usage.AppOpenRecorder
import n1.g_2

class InAppReviewManager(
    private val activity: Activity,
    private val resetRatingFlagsUseCase: AppOpenRecorder
) : ReviewLauncher {
    /**
     * Null when Play services are unavailable, in which case requestReview does nothing.
     */
    private val reviewManager: b_2? =
        createReviewManager(activity)

    override fun requestReview() {
        val request = reviewManager?.a()
        request?.b(this::onRequestReviewComplete)
    }

    private fun onRequestReviewComplete(requestTask: g_2<*>) {
        if (requestTask.n()) {
            // The result is read only after success, so the cast never sees a failed task's
            // missing result.
            val reviewInfo = requestTask.j() as a_2
            launchReviewFlow(reviewInfo)
        } else {
            // On failure the flow stops here and recordLaunch is never called, so the usual rating
            // procedure stays pending.
            jc.a_2.d(
                requestTask.i(),
                "In-app review error when requesting Review Info"
            )
        }
    }

    private fun launchReviewFlow(reviewInfo: a_2) {
        val launchTask = reviewManager?.b(activity, reviewInfo)
        launchTask?.b(this::onReviewFlowComplete)
    }

    private fun onReviewFlowComplete(launchReviewFlowTask: g_2<*>) {
        // regardless of whether we were able to show the rating dialog or a known issue happened, we
        // consider that we visited the rating flow and continuing the usual rating dialog procedure
        // should not happen.
        resetRatingFlagsUseCase.recordLaunch()

        jc.a_2.e("InAppReview").a("Rating shown")
    }
}
