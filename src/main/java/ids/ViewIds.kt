package ids

import com.bradevik.android.R

/**
 * The view ids the app's screens look up, by the name of the view in its layout.
 */
object ViewIds {
    val downwardCirclesView = R.id.downwardCirclesView
    val onboardingTextView = R.id.onboardingTextView
    val vibesOnboardingText = R.id.vibesOnboardingText
}
