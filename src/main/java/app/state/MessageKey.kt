/*
 * Turns each message variant into a string resource name and, for variants that carry data, into a
 * list of placeholder replacements. Singleton objects stand for fixed texts, while data classes
 * carry a count, a firmware version or a device that chooses the key or fills a placeholder.
 * resourceKey and formatArgs read only the receiver (plus the context, for device names), keep no
 * shared state and can be called in any order. Several variants resolve to the same string key and
 * differ only in what formatArgs returns for them.
 */
package app.state

import android.content.Context
import app.ui.util.getDeviceDisplayName
import com.bradevik.mvrxble.models.MvDevice

/**
 * Identifies a user-facing message. resourceKey names the string to look up and formatArgs
 * supplies values for its placeholders. The subclasses are declared below and in separate files of this
 * package.
 */
sealed class MessageKey {
    /**
     * The when is the expression body over a sealed class, so it must be exhaustive: a new
     * subclass without a branch here fails to compile. Objects are matched by equality and data
     * classes by is-checks, so one data class branch covers every field value.
     */
    fun resourceKey() = when (this) {
        ViewTapToConnect -> "MainNavigationViewTapToConnectTitle"

        VibeLabelTab -> "MainNavigationVibeLabelTitle"

        RunningState -> "MainNavigationStoreLabelTitle"
        VibesEditIntensityTitle -> "VibesEditIntensityTitle"
        CommonSave -> "CommonSave"
        CommonDelete -> "CommonDelete"
        CommonCancel -> "CommonCancel"
        CommonBack -> "CommonBack"
        CommonOk -> "CommonOk"
        CommonDone -> "CommonDone"
        CommonYes -> "CommonYes"
        CommonNo -> "CommonNo"
        CommonEdit -> "CommonEdit"
        BluetoothOff -> "BluetoothOff"
        LocateCrescendo -> "Locate Crescendo"
        is BluetoothTurnOn -> when (device) {
            MvDevice.REMOTE -> "BluetoothTurnOnRemote"
            else -> "BluetoothTurnOnToy"
        }
        is EnableAdvertisingMessage -> when (device) {
            MvDevice.REMOTE -> "BluetoothPressRemote"
            else -> "BluetoothPressToy"
        }
        BluetoothToyFound -> "BluetoothToyFound"
        BluetoothConnected -> "BluetoothConnected"
        ReadyState -> "FirmwareUpdateTransferringTitle"
        StartingState -> "FirmwareUpdateInstallingTitle"
        is Progress -> "%d%"
        BluetoothUpdatingToy -> "BluetoothUpdatingToy"
        SyncSubtitleLabel -> "SyncingGenericTitle"
        SyncingLabel -> "MainNavigationStoreLabelTitle"
        SyncCompleteLabel -> "SyncingEnablingSubTitle"
        is StepProgressLabel -> "SyncingTransferingVibeSubTitle"
        ConnectButtonLabel -> "ConnectionSwitchDeviceButtonTitle"
        // The comma branch maps both objects to one key, so they show the same text.
        StoreVelvaRenTitle, CancelledState -> "StoreVelvaRenTitle"
        StoreCrescendoIsFull -> "StoreCrescendoIsFullMainSubtitle"
        is AddMoreVibes -> when (amount == 1) {
            true -> "StoreRemainingVibesMainSubtitleSingular"
            false -> "StoreRemainingVibesMainSubtitlePlural"
        }
        MVVibeManagementStoreItem -> "MVVibeManagementStoreItemTitle"
        MVVibeManagementCreateItem -> "MVVibeManagementCreateItemTitle"
        MVVibeManagementLibraryItem -> "MVVibeManagementLibraryItemTitle"
        StoreVibeFree -> "StoreVibeFreePrice"
        StoreDownloading -> "StoreDownloadingSubTitle"
        StoreDownloaded -> "StoreDownloadedSubTitle"
        StoreAddingToCrescendo -> "StoreAddingToCrescendoMainSubtitle"
        StoreOnCrescendo -> "StoreOnCrescendoSubTitle"
        RecordingSavePopup -> "RecordingSavePopupTitle"
        RecordingSavePopupAddTags -> "RecordingSavePopupAddTagsTitle"
        RecordingAlertConfirmationTitle -> "RecordingAlertConfirmationTitle"
        RecordingAlertConfirmationDescription -> "RecordingAlertConfirmationDescription"
        RecordingSavePopupAlertNameExist -> "RecordingSavePopupAlertNameExistTitle"
        RecordingSavePopupAlertNameExistDescription -> "RecordingSavePopupAlertNameExistDescription"
        // Shares its string key with the BluetoothUpdatingToy branch above, so both show the same
        // text.
        UpdateInfoGate -> "BluetoothUpdatingToy"
        UpdateInfoDescription -> "UpdateInfoDescritption"
        RestoreFactoryConfirmationTitle -> "SettingsRestoreFactorySettingsConfirmationTitle"
        RestoreFactoryDescription -> "SettingsRestoreFacotrySettingsConfirmationDescription"
        ConnectionTimeoutTitle -> "ConnectionTimeoutDialogTitle"
        ConnectionTimeoutSubtitle -> "ConnectionTimeoutDialogSubtitle"
        ConnectionTimeoutSettings -> "ConnectionTimeoutDialogSettings"
        CarouselDeleteTitle -> "CarouselPreviewDeleteConfirmationTitle"
        CarouselDeleteDescription -> "CarouselPreviewDeleteConfirmationDescription"
        Settings -> "SettingsTitle"
        // Resolves to the same key as CrescendoDiscoverMore further down.
        CrescendoDetailsDiscoverMoreGate -> "CrescendoDetailsDiscoverMoreTitle"
        FailedState -> "SettingsPrivacyPolicyTitle"
        TermsOfUse -> "SettingsTermsOfUseTitle"
        RestoreFactorySettings -> "SettingsRestoreFactorySettingsTitle"
        PausedState -> "SettingsLanguageSettingsTitle"
        SettingsChangeDeviceGate -> "SettingsChangeDeviceSettingsTitle"

        CreateVibeStartRecording -> "CreateVibeStartRecordingTitle"
        YourCrescendo -> "SettingsYourCrescendoTitle"
        FirmwareUpdateDisconnected -> "SettingsFirmwareUpdateDisconnected"
        // FirmwareUpToDateCheck and ConnectedFirmware resolve to one key, and formatArgs makes the
        // difference. The check variant replaces " (%@)", leading space included, with nothing.
        // ConnectedFirmware(2.0f) fills only %@ with "2.0" and keeps the surrounding characters.
        FirmwareUpToDateCheck -> "SettingsFirmwareUpToDate"
        is ConnectedFirmware -> "SettingsFirmwareUpToDate"
        is FirmwareAvailable -> "SettingsFirmwareUpdateNeeded"
        LanguageSettings -> "SettingsLanguageSettingsTitle"
        LanguageChange -> "LanguageChangeSubtitle"
        VibesAccessGate -> "SettingsChangeDeviceSettingsTitle"
        DeviceChange -> "DeviceChangeTitle"
        VibesAccessStore -> "VibesAccessStoreTitle"
        OnboardingStepZero -> "OnboardingStepZero"
        StoreManageVibes -> "StoreManageVibesTitle"
        OnboardingStepOne -> "OnboardingStepOne"
        OnboardingStepTwo -> "OnboardingStepTwo"
        OnboardingStepThree -> "OnboardingStepThree"

        DoneState -> "CrescendoDetailsByBradeVikTitle"
        CrescendoYourBody -> "CrescendoDetailsYourBodyTitle"
        CrescendoDescriptionPartOne -> "CrescendoDetailsDescriptionPartOne"
        CrescendoDescriptionPartTwo -> "CrescendoDetailsDescriptionPartTwo"
        CrescendoDiscoverMore -> "CrescendoDetailsDiscoverMoreTitle"
        CommonDismiss -> "CommonDismiss"

        AppIntroScreen -> "AppIntroScreenTitle"
        CommonNext -> "CommonNext"

        InitialDeviceChoose -> "InitialDeviceChooseTitle"
        StoppingState -> "MVVibeManagementTagsTitle"
        IdleState -> "MVVibeManagementClearTagsTitle"

        VibesEditVibes -> "VibesEditVibesTitle"
        VibesEditVibesDescription -> "VibesEditVibesDescription"

        IntroTitle -> "IntroTitle"
        IntroConnect -> "IntroConnect"
        IntroExplore -> "IntroExplore"
        IntroAward -> "IntroAward"
        SettingsBackgroundTimeout -> "SettingsBackgroundTimeoutTitle"
        SettingsStealthMode-> "SettingsStealthModeTitle"

    }

    /**
     * Returns null, not an empty list, when the message has no placeholders. Values arrive as
     * finished strings. Context is read only to get a device display name. StepProgressLabel uses
     * the key %d twice, so list order alone separates current (first) from total. Firmware
     * versions get one decimal in the default locale, e.g. 1.37f becomes "1.4". For both device
     * messages, (X) and (Z) are always replaced with an empty value.
     */
    fun formatArgs(context: Context): List<Placeholder>? {
        // Unlike resourceKey, this when has an else branch, so a new subclass compiles without an
        // entry here and gets null until one is added.
        return when (this) {
            is StepProgressLabel -> listOf(Placeholder("%d", "$current"), Placeholder("%d", "$total"))
            is Progress -> listOf(Placeholder("%d", "$progress"))
            is AddMoreVibes -> listOf(Placeholder("%d", "$amount"))
            is StoreCrescendoIsFull -> listOf(Placeholder("%d", "12"))
            is FirmwareUpToDateCheck -> listOf(Placeholder(" (%@)", ""))
            is ConnectedFirmware -> listOf(Placeholder("%@", "%.1f".format(firmware)))
            is FirmwareAvailable -> listOf(Placeholder("%@", "%.1f".format(firmware)))
            is BluetoothTurnOn -> listOf(Placeholder("(Y)", context.getDeviceDisplayName(device)), Placeholder("(X)", ""), Placeholder("(Z)", ""))
            is EnableAdvertisingMessage -> listOf(Placeholder("(Y)", context.getDeviceDisplayName(device)), Placeholder("(X)", ""), Placeholder("(Z)", ""))
            else -> null
        }
    }

    /**
     * A placeholder in a message string and the value that replaces it.
     *
     * @param key Key in original string, example %d
     * @param value Value to replace key, example "11"
     * */
    class Placeholder(val key: String, val value: String)
}

/**
 * These objects carry no data, so formatArgs returns null for each of them and resourceKey gives
 * each a fixed string.
 */
object CommonDelete : MessageKey()
object CommonCancel : MessageKey()
object CommonBack : MessageKey()
object BluetoothOff : MessageKey()
object LocateCrescendo : MessageKey()

/**
 * As a data class, two instances with the same device are equal; the device drives both the key
 * choice and the (Y) value.
 */
data class BluetoothTurnOn(val device: MvDevice) : MessageKey()
object BluetoothUpdatingToy : MessageKey()
object SyncSubtitleLabel : MessageKey()
object SyncingLabel : MessageKey()
object SyncCompleteLabel : MessageKey()

/**
 * Both counts fill %d placeholders, and formatArgs supplies current before total.
 */
data class StepProgressLabel(val current: Int, val total: Int) : MessageKey()
object ConnectButtonLabel : MessageKey()
object StoreVelvaRenTitle : MessageKey()
object RecordingAlertConfirmationDescription : MessageKey()
object RestoreFactoryDescription : MessageKey()
object ConnectionTimeoutTitle : MessageKey()
object ConnectionTimeoutSubtitle : MessageKey()
object ConnectionTimeoutSettings : MessageKey()
object CarouselDeleteTitle : MessageKey()
object CarouselDeleteDescription : MessageKey()
object Settings : MessageKey()
object TermsOfUse : MessageKey()
object RestoreFactorySettings : MessageKey()
object SettingsChangeDeviceGate : MessageKey()
object CreateVibeStartRecording : MessageKey()
object YourCrescendo : MessageKey()
object VibesAccessGate : MessageKey()
object DeviceChange : MessageKey()
object VibesAccessStore : MessageKey()
object OnboardingStepZero : MessageKey()
object StoreManageVibes : MessageKey()
object OnboardingStepOne : MessageKey()
object OnboardingStepTwo : MessageKey()
object OnboardingStepThree : MessageKey()
object CrescendoYourBody : MessageKey()
object CrescendoDescriptionPartOne : MessageKey()
object CrescendoDescriptionPartTwo : MessageKey()
object CrescendoDiscoverMore : MessageKey()
object AppIntroScreen : MessageKey()
object InitialDeviceChoose : MessageKey()
object VibesEditVibes : MessageKey()
object VibesEditVibesDescription : MessageKey()
object SettingsStealthMode : MessageKey()
