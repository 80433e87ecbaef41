package ids

import com.bradevik.android.R

/**
 * The view ids the app's screens look up, by the name of the view in its layout.
 */
object ViewIds {
    val arrangeRecycler = R.id.arrangeRecycler
    val description = R.id.description
    val doneButton = R.id.doneButton
    val downwardCirclesView = R.id.downwardCirclesView
    val onboardingTextView = R.id.onboardingTextView
    val previewView = R.id.previewView
    val title = R.id.title
    val vibeName = R.id.vibeName
    val vibesOnboardingText = R.id.vibesOnboardingText
}
