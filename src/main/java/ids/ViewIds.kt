package ids

import com.bradevik.android.R

/**
 * The view ids the app's screens look up, by the name of the view in its layout.
 */
object ViewIds {
    val actionButton = R.id.actionButton
    val clearTextView = R.id.clearTextView
    val firstTag = R.id.firstTag
    val previewBackground = R.id.previewBackground
    val previewClickTarget = R.id.previewClickTarget
    val progressBar = R.id.progressBar
    val secondTag = R.id.secondTag
    val statusIcon = R.id.statusIcon
    val statusText = R.id.statusText
    val tagsRecyclerView = R.id.tagsRecyclerView
    val titleTextView = R.id.titleTextView
    val vibeName = R.id.vibeName
    val vibePreviewControl = R.id.vibePreviewControl
    val downwardCirclesView = R.id.downwardCirclesView
    val onboardingTextView = R.id.onboardingTextView
    val vibesOnboardingText = R.id.vibesOnboardingText
}
