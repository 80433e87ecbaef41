package ids

import com.bradevik.android.R

/**
 * The view ids the app's screens look up, by the name of the view in its layout.
 */
object ViewIds {
    val arrangeRecycler = R.id.arrangeRecycler
    val description = R.id.description
    val doneButton = R.id.doneButton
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
    val previewView = R.id.previewView
    val title = R.id.title
    val vibeName = R.id.vibeName
    val vibesOnboardingText = R.id.vibesOnboardingText
}
