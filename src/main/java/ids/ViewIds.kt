package ids

import com.bradevik.android.R

/**
 * The view ids the app's screens look up, by the name of the view in its layout.
 */
object ViewIds {
    val actionButton = R.id.actionButton
    val buttonZone = R.id.buttonZone
    val cancelButton = R.id.cancelButton
    val cancelText = R.id.cancelText
    val clearTextView = R.id.clearTextView
    val deletePartText = R.id.deletePartText
    val dialogDescription = R.id.dialogDescription
    val dialogTitle = R.id.dialogTitle
    val downwardCirclesView = R.id.downwardCirclesView
    val firstTag = R.id.firstTag
    val intensityIndicator = R.id.intensityIndicator
    val loadingProgressBar = R.id.loadingProgressBar
    val motorView1 = R.id.motorView1
    val motorView2 = R.id.motorView2
    val motorView3 = R.id.motorView3
    val motorView4 = R.id.motorView4
    val motorView5 = R.id.motorView5
    val motorView6 = R.id.motorView6
    val noButton = R.id.noButton
    val onboardingImage = R.id.onboardingImage
    val onboardingTextView = R.id.onboardingTextView
    val onboardingView = R.id.onboardingView
    val patternIcon = R.id.patternIcon
    val playPauseButton = R.id.playPauseButton
    val previewBackground = R.id.previewBackground
    val previewClickTarget = R.id.previewClickTarget
    val previewCrescendo = R.id.previewCrescendo
    val previewLegato = R.id.previewLegato
    val previewMolto = R.id.previewMolto
    val previewOnboardingViewCrescendo = R.id.previewOnboardingViewCrescendo
    val previewOnboardingViewLegato = R.id.previewOnboardingViewLegato
    val previewOnboardingViewMolto = R.id.previewOnboardingViewMolto
    val previewOnboardingViewPoco = R.id.previewOnboardingViewPoco
    val previewOnboardingViewTenuto = R.id.previewOnboardingViewTenuto
    val previewOnboardingViewTenuto2 = R.id.previewOnboardingViewTenuto2
    val previewOnboardingViewTenutoMini = R.id.previewOnboardingViewTenutoMini
    val previewPoco = R.id.previewPoco
    val previewTenuto = R.id.previewTenuto
    val previewTenuto2 = R.id.previewTenuto2
    val previewTenutoMini = R.id.previewTenutoMini
    val progressBar = R.id.progressBar
    val pulsingMotor = R.id.pulsingMotor
    val recordButton = R.id.recordButton
    val saveButton = R.id.saveButton
    val saveVibeButton = R.id.saveVibeButton
    val secondTag = R.id.secondTag
    val statusIcon = R.id.statusIcon
    val statusText = R.id.statusText
    val tagsContainer = R.id.tagsContainer
    val tagsRecyclerView = R.id.tagsRecyclerView
    val tagsTitle = R.id.tagsTitle
    val timelineView = R.id.timelineView
    val titleTextView = R.id.titleTextView
    val vibeName = R.id.vibeName
    val vibeNameText = R.id.vibeNameText
    val vibePreviewControl = R.id.vibePreviewControl
    val vibeShape = R.id.vibeShape
    val vibesOnboardingText = R.id.vibesOnboardingText
    val yesButton = R.id.yesButton
}
