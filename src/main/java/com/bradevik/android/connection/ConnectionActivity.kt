/*
 * Drives the device connection flow on screen. The presenter pushes ConnectionViewState into
 * render, which swaps fragments in fragmentContainer or shows dialogs according to the current
 * ConnectionStep. User events go back to the presenter through four PublishSubjects exposed as
 * view streams: connected shown, start, firmware dialog result and cancel. deviceType comes from
 * the "device" intent extra in onCreate and is passed to every fragment, so render depends on
 * onCreate having run. Every finish emits a cancel unless a sync step has reported completion.
 */
package com.bradevik.android.connection

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.ui.base.BaseMvpActivity
import com.bradevik.mvrxble.models.MvDevice
import com.bradevik.bradevik.R
import ids.ViewIds
import app.device.ConnectionPresenterBase
import app.device.ConnectionStep
import app.device.ConnectionView
import app.device.ConnectionViewState
import app.connectionmodule.ConnectionModule
import app.dialog.showUnboundDeviceDialog
import com.bradevik.android.App
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.util.Locale
import javax.inject.Inject
import logging.DebugLog
import app.device.pairing.BluetoothPermissionFragment
import app.device.pairing.DeviceConnectedFragment
import app.device.pairing.FirmwareFragment
import app.device.pairing.LocationPermissionFragment
import app.device.pairing.ScanningFragment
import app.device.pairing.SyncFragment
import app.state.CommonCancel
import app.state.CommonOk
import app.state.UpdateInfoDescription
import app.state.UpdateInfoGate
import app.usage.ReviewPromptScheduler
import app.ui.util.findFragmentById
import app.ui.util.localize
import app.ui.util.replaceFragment

class ConnectionActivity : BaseMvpActivity<ConnectionView, ConnectionPresenterBase>(),
    ConnectionView {

    @Inject
    lateinit var presenter: ConnectionPresenterBase

    @Inject
    lateinit var setConnectionCountUseCase: ReviewPromptScheduler
    /**
     * Read from the "device" extra in onCreate; the cast throws if the extra is missing or of
     * another type.
     */
    private lateinit var deviceType: MvDevice
    /**
     * Set only when a SyncStep reports finished; finish checks it to decide whether to emit a
     * cancel.
     */
    private var uploadFinished: Boolean = false
    /**
     * Highest firmware progress fraction seen so far, so the progress bar never moves backward.
     */
    private var firmwareProgress = 0f

    /**
     * PublishSubjects replay nothing, so events emitted before the presenter subscribes are lost.
     */
    private val connectedShownSubject = PublishSubject.create<Boolean>()
    private val visibilitySubject = PublishSubject.create<Boolean>()
    private val dialogResultSubject = PublishSubject.create<Boolean>()
    private val cancelSubject = PublishSubject.create<Boolean>()

    /**
     * Starts true and is set false in onStop but never back to true. The first onStart therefore
     * emits true, and every later restart emits false.
     */
    private var visible=true

    /**
     * Hands back the injected presenter instead of constructing a new one.
     */
    override fun createPresenter(): ConnectionPresenterBase {
        return presenter
    }

    /**
     * This emits true each time continueAfterConnected is called.
     */
    override fun connectedShown(): PublishSubject<Boolean> {
        return connectedShownSubject;
    }

    /**
     * Emits the visible flag on each onStart.
     */
    override fun starts(): Observable<Boolean> {
        return visibilitySubject
    }

    override fun firmwareDialogResults(): Observable<Boolean> {
        return dialogResultSubject
    }

    /**
     * Emits true from finish whenever uploadFinished is still false.
     */
    override fun cancels(): Observable<Boolean> {
        return cancelSubject
    }
    /**
     * View delegate
     */
    override fun render(connectionViewState: ConnectionViewState) {
        // IdleStep is matched by equality and the other steps by type. ErrorStep is only logged,
        // and a step matching no branch leaves the screen unchanged.
        val step = connectionViewState.currentStep

        if (step == ConnectionStep.IdleStep) {
            replaceFragment(
                this, R.id.fragmentContainer,
                BluetoothPermissionFragment.newInstance()
            )
        } else if (step is ConnectionStep.LocationStep) {

            replaceFragment(
                this, R.id.fragmentContainer,
                LocationPermissionFragment.newInstance(deviceType)
            )

        } else if (step is ConnectionStep.ScanningStep) {

            replaceFragment(
                this, R.id.fragmentContainer,
                ScanningFragment.FACTORY.newInstance(deviceType)
            )

        } else if (step is ConnectionStep.ReadyStep) {

            replaceFragment(
                this, R.id.fragmentContainer,
                DeviceConnectedFragment.newInstance(deviceType)
            )

        } else if (step is ConnectionStep.DisconnectedStep) {
            // A disconnect returns to the scanning fragment, the same screen as ScanningStep.
            replaceFragment(
                this, R.id.fragmentContainer,
                ScanningFragment.FACTORY.newInstance(deviceType)
            )
        } else if (step is ConnectionStep.SyncStep) {
            // For REMOTE devices every sync step is treated as finished, so the first one marks
            // the upload done and closes the activity.
            val newStep =
                if (deviceType === MvDevice.REMOTE) step.copy(isSyncingFinished = true) else step
            showUploadProgress(newStep)
        } else if (step is ConnectionStep.FirmwareFoundStep) {
            showFirmwareUploadConfirmation(step)
        } else if (step is ConnectionStep.FirmwareUpdateProgressStep) {
            showFirmwareProgress(step)
        }  else if (step is ConnectionStep.CompletedStep) {
            showPairingScreen()
        } else if (step is ConnectionStep.ErrorStep) {
            val errorMsg = step.errorMsg
            DebugLog.e("Error happened during connection at $errorMsg")
        }
    }

    /**
     * Each FirmwareFoundStep builds and shows a new dialog.
     */
    private fun showFirmwareUploadConfirmation(step: ConnectionStep.FirmwareFoundStep) {

        val builder = AlertDialog.Builder(this)

        val view =
            LayoutInflater.from(this)
                .inflate(R.layout.dialog_firmware_upload_confirmation, null);
        view.findViewById<Button>(ViewIds.okButton).text = localize(CommonOk)
        view.findViewById<Button>(ViewIds.cancelButton).text = localize(CommonCancel)
        view.findViewById<TextView>(ViewIds.titleText).text = localize(UpdateInfoGate).uppercase(Locale.getDefault())
        view.findViewById<TextView>(ViewIds.descriptionText).text = localize(UpdateInfoDescription)

        // Not cancelable: back presses and outside touches cannot dismiss it, so only the two
        // buttons close it.
        val dialog = builder
            .setCancelable(false).setView(view).create()

        view.findViewById<Button>(ViewIds.okButton).setOnClickListener {
            onFirmwareDialogConfirm(dialog)
        }

        view.findViewById<Button>(ViewIds.cancelButton).setOnClickListener {
            onFirmwareDialogContinue(dialog, step)
        }

        dialog.show()
    }

    private fun onFirmwareDialogConfirm(dialog: AlertDialog) {
        dialog.dismiss()
        emitDialogResult(true)
    }

    /**
     * Declining a required update finishes the activity, which also emits a cancel. Declining an
     * optional one emits false so the presenter can continue.
     */
    private fun onFirmwareDialogContinue(dialog: AlertDialog, step: ConnectionStep.FirmwareFoundStep) {
        dialog.dismiss()
        if (step.required) {
            finish()
        } else {
           emitDialogResult(false)
        }
    }

    /**
     * If the container does not yet hold a FirmwareFragment, this step only swaps one in and its
     * progress is not shown. Once the upload is finished, the install label appears and the
     * activity closes after a delay.
     */
    private fun showFirmwareProgress(step: ConnectionStep.FirmwareUpdateProgressStep) {
        val fragment = findFragmentById(this, R.id.fragmentContainer)
        val firmwareFragment = fragment as? FirmwareFragment

        if (firmwareFragment == null) {
            replaceFragment(
                this, R.id.fragmentContainer,
                FirmwareFragment.newInstance(deviceType)
            )
        } else if (step.uploadFinished) {
            firmwareFragment.showInstallLabel()
            // Posts to the current thread's looper and finishes 2000 ms later. This path never
            // sets uploadFinished, so that finish also emits a cancel.
            Handler().postDelayed({finishAfterDelay()}, 2000)
        } else {
            // Example: progress 0.4 followed by 0.35 keeps 0.4, so the bar shows 40.
            firmwareProgress = maxOf(firmwareProgress, step.progress)
            firmwareFragment.updateProgress((firmwareProgress * 100).toInt())
        }
    }

    private fun finishAfterDelay() = finish()

    /**
     * The finished check comes first, so a finished step closes the activity even with no
     * SyncFragment shown; the safe calls cover that case. A missing fragment is swapped in, and
     * that step's progress is dropped.
     */
    private fun showUploadProgress(step: ConnectionStep.SyncStep) {
        val fragment = findFragmentById(this, R.id.fragmentContainer)
        val syncFragment = fragment as? SyncFragment

        if (step.isSyncingFinished) {
            uploadFinished = true
            syncFragment?.setProgress(100)
            syncFragment?.showSyncingLabels()
            // uploadFinished is set before this call, so finish emits no cancel.
            finish()
        } else if (syncFragment == null) {
            replaceFragment(
                this, R.id.fragmentContainer,
                SyncFragment.newInstance(deviceType)
            )
        } else if (step.vibesToUpload == 0) {
            syncFragment.setProgress(100)
            syncFragment.showSyncingLabels()
        } else {
            // Example: currentVibeIndex 3 of vibesToUpload 12 gives 0.25, so the bar is set to 25.
            val currentProgress = step.currentVibeIndex.toFloat() / step.vibesToUpload.toFloat()
            syncFragment.setProgress((currentProgress * 100).toInt())
            syncFragment.showVibeProgress(
                step.currentVibeName,
                step.currentVibeIndex,
                step.vibesToUpload
            )
        }
    }

    private fun showPairingScreen() {
        showUnboundDeviceDialog(this)
    }

    /**
     * The layout is set before any fragment is placed, and deviceType is read last; a render
     * before this point would hit the uninitialized deviceType.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_connection)
        injectDependencies()
        deviceType = intent.getSerializableExtra("device") as MvDevice
    }

    override fun onStart() {
        super.onStart()
        visibilitySubject.onNext(visible)
    }

    /**
     * The flag is cleared before super.onStop, so the next onStart reports false.
     */
    override fun onStop() {
        visible = false
        super.onStop()
    }

    /**
     * super.finish runs first, then a cancel is emitted on every call made while uploadFinished is
     * false, repeated calls included.
     */
    override fun finish() {
        super.finish()
        if (!uploadFinished) {
            emitCancel()
        }
    }

    private fun emitCancel() {
        cancelSubject.onNext(true)
    }

    private fun emitDialogResult(result: Boolean) {
        dialogResultSubject.onNext(result)
    }


    /**
     * Builds a fresh ConnectionModule on each call and injects presenter and
     * setConnectionCountUseCase.
     */
    private fun injectDependencies() {
        (applicationContext as App).appComponent.createConnectionInjector(ConnectionModule()).inject(this)
    }

    /**
     * Every call records a connection and emits one more connectedShown signal; nothing prevents
     * repeats.
     */
    fun continueAfterConnected() {
        // setConnectionCountUseCase.recordConnection runs before every connectedShown signal.
        setConnectionCountUseCase.recordConnection()
        connectedShownSubject.onNext(true)
    }

}
