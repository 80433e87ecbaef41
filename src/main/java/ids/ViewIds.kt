package ids

import com.bradevik.android.R

/**
 * The view ids the app's screens look up, by the name of the view in its layout.
 */
object ViewIds {
    val actionButton = R.id.actionButton
    val arrangeRecycler = R.id.arrangeRecycler
    val clearTextView = R.id.clearTextView
    val description = R.id.description
    val doneButton = R.id.doneButton
    val downwardCirclesView = R.id.downwardCirclesView
    val firstTag = R.id.firstTag
    val onboardingTextView = R.id.onboardingTextView
    val previewBackground = R.id.previewBackground
    val previewClickTarget = R.id.previewClickTarget
    val previewView = R.id.previewView
    val progressBar = R.id.progressBar
    val secondTag = R.id.secondTag
    val statusIcon = R.id.statusIcon
    val statusText = R.id.statusText
    val tagsRecyclerView = R.id.tagsRecyclerView
    val title = R.id.title
    val titleTextView = R.id.titleTextView
    val vibeName = R.id.vibeName
    val vibePreviewControl = R.id.vibePreviewControl
    val vibesOnboardingText = R.id.vibesOnboardingText
}
