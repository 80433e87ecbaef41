package ids

import com.bradevik.android.R

/**
 * The view ids the app's screens look up, by the name of the view in its layout.
 */
object ViewIds {
    val actionButton = R.id.actionButton
    val awardLayout = R.id.awardLayout
    val awardText = R.id.awardText
    val back = R.id.back
    val backButton = R.id.backButton
    val cancelButton = R.id.cancelButton
    val changeText = R.id.changeText
    val checkMark = R.id.checkMark
    val clearTextView = R.id.clearTextView
    val connectLayout = R.id.connectLayout
    val connectText = R.id.connectText
    val descriptionPartOneText = R.id.descriptionPartOneText
    val descriptionPartTwoText = R.id.descriptionPartTwoText
    val deviceIcon = R.id.deviceIcon
    val deviceName = R.id.deviceName
    val dialogDescription = R.id.dialogDescription
    val dialogTitle = R.id.dialogTitle
    val discoverMoreButton = R.id.discoverMoreButton
    val dismissButton = R.id.dismissButton
    val downwardCirclesView = R.id.downwardCirclesView
    val exploreLayout = R.id.exploreLayout
    val exploreText = R.id.exploreText
    val firstTag = R.id.firstTag
    val languageName = R.id.languageName
    val okButton = R.id.okButton
    val onboardingTextView = R.id.onboardingTextView
    val previewBackground = R.id.previewBackground
    val previewClickTarget = R.id.previewClickTarget
    val progressBar = R.id.progressBar
    val recyclerView = R.id.recyclerView
    val secondTag = R.id.secondTag
    val statusIcon = R.id.statusIcon
    val statusText = R.id.statusText
    val subtitleText = R.id.subtitleText
    val tagsRecyclerView = R.id.tagsRecyclerView
    val title = R.id.title
    val titleText = R.id.titleText
    val titleTextView = R.id.titleTextView
    val vibeName = R.id.vibeName
    val vibePreviewControl = R.id.vibePreviewControl
    val vibesOnboardingText = R.id.vibesOnboardingText
    val yourBodyText = R.id.yourBodyText
}
