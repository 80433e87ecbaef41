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
    val arrangeRecycler = R.id.arrangeRecycler
    val description = R.id.description
    val doneButton = R.id.doneButton
    val onboardingTextView = R.id.onboardingTextView
    val previewBackground = R.id.previewBackground
    val previewClickTarget = R.id.previewClickTarget
    val previewView = R.id.previewView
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
    val advertiseButtonImage = R.id.advertiseButtonImage
    val allowLocationButton = R.id.allowLocationButton
    val bigCircle = R.id.bigCircle
    val biggerCircle = R.id.biggerCircle
    val bluetoothIcon = R.id.bluetoothIcon
    val cancelText = R.id.cancelText
    val circle1 = R.id.circle1
    val circle2 = R.id.circle2
    val circle3 = R.id.circle3
    val circle4 = R.id.circle4
    val circle5 = R.id.circle5
    val circle6 = R.id.circle6
    val circlesView = R.id.circlesView
    val descriptionText = R.id.descriptionText
    val deviceStatusText = R.id.deviceStatusText
    val dialogSubtitle = R.id.dialogSubtitle
    val enableBluetoothButton = R.id.enableBluetoothButton
    val firmwareProgressBar = R.id.firmwareProgressBar
    val firmwareProgressText = R.id.firmwareProgressText
    val firmwareStatusText = R.id.firmwareStatusText
    val instructionText = R.id.instructionText
    val iv_crescendo_logo = R.id.iv_crescendo_logo
    val iv_legato_logo = R.id.iv_legato_logo
    val iv_molto_logo = R.id.iv_molto_logo
    val iv_poco_logo = R.id.iv_poco_logo
    val iv_remote_logo = R.id.iv_remote_logo
    val iv_tenuto_logo = R.id.iv_tenuto_logo
    val iv_tenuto_mini_logo = R.id.iv_tenuto_mini_logo
    val pairImage = R.id.pairImage
    val pb_progress = R.id.pb_progress
    val placeholderImage = R.id.placeholderImage
    val pulseImage = R.id.pulseImage
    val settingsButton = R.id.settingsButton
    val swapButton = R.id.swapButton
    val vibesOnboardingText = R.id.vibesOnboardingText
    val yourBodyText = R.id.yourBodyText
}
