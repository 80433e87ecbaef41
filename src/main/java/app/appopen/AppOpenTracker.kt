package app.appopen

/**
 * Starts the in-app review flow. MainActivity calls it once the review is due;
 * app.review.InAppReviewManager implements it.
 */
interface AppOpenTracker {
    fun requestReview()
}
