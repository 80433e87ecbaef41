/*
 * Shows a device-choice screen whose taps become streams of MvDevice values for an injected
 * presenter. Each observe method maps taps on one layout container to a fixed device, and render
 * receives the resulting IxdaViaViewState. render saves the display name of the state's current
 * device and closes the screen once deviceSaved is set. onCreate must inflate the layout and
 * inject the presenter before views or the presenter are read. An optional dismiss button leads to
 * DiscoverDevicesActivity.
 */
package com.bradevik.android.ixdavia

import android.content.Intent
import android.os.Bundle
import android.view.View
import app.ui.base.BaseMvpActivity
import app.ixdavia.IxdaViaModule
import com.jakewharton.rxbinding2.view.RxView.clicks
import com.bradevik.android.marketing.DiscoverDevicesActivity
import com.bradevik.mvrxble.models.MvDevice
import com.bradevik.bradevik.R
import ixdavia.IxdaViaView
import ixdavia.IxdaViaViewModelBase
import ixdavia.IxdaViaViewState
import com.bradevik.android.App
import io.reactivex.Observable
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_device_choice.*
import app.state.CommonDismiss
import app.state.IntroTitle
import app.ui.util.getDeviceDisplayName
import app.ui.util.localize
import app.ui.util.saveDeviceName

class IxdaViaActivity : BaseMvpActivity<IxdaViaView, IxdaViaViewModelBase>(), IxdaViaView {

    override fun onBackPressed() {
        // back navigation is disabled on this screen
    }

    /**
     * Callers put this key in the launching Intent, and it is read once in onCreate.
     */
    companion object {
        /**
         * Boolean extra telling whether the dismiss button is shown
         */
        val allowDismissButtonKey = "allowDismissButtonKey"
    }

    /**
     * Only setupInjection sets this field, and createPresenter reads it, so reading it before
     * injection throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var presenter: IxdaViaViewModelBase

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is inflated first because bindLabels and configureDismissButton reach views
        // through this layout's synthetic properties.
        setContentView(R.layout.activity_device_choice)
        setupInjection()
        bindLabels()
        // A missing extra defaults to true, so the dismiss button shows unless a caller passes
        // false, as MainActivity.launchIxdaVia does.
        val allowDismiss = intent.getBooleanExtra(allowDismissButtonKey, true)
        configureDismissButton(allowDismiss)
    }

    private fun setupInjection() {
        (applicationContext as App).appComponent.createIxdaViaInjector(IxdaViaModule()).inject(this)
    }

    private fun bindLabels() {
        dismissButton.text = localize(this, CommonDismiss)
        titleText.text = localize(this, IntroTitle)
    }

    override fun createPresenter(): IxdaViaViewModelBase {
        return presenter
    }

    /**
     * When the button is allowed, a tap opens DiscoverDevicesActivity on top without finishing
     * this screen; otherwise GONE removes the button from layout entirely.
     */
    private fun configureDismissButton(allowDismiss: Boolean) {
        if (allowDismiss) {
            dismissButton.setOnClickListener {
                openDiscoverDevices(this, it)
            }
        } else {
            dismissButton.visibility = View.GONE
        }
    }

    private fun openDiscoverDevices(activity: IxdaViaActivity, view: View?) {
        val intent = Intent(activity, DiscoverDevicesActivity::class.java)
        activity.startActivity(intent)
    }

    override fun render(ixdaViaViewState: IxdaViaViewState) {
        // finish only schedules closing and does not return, so saveDeviceName below still runs on
        // the render that ends the screen.
        if (ixdaViaViewState.deviceSaved) {
            finish()
        }
        // Runs on every render, saving the display name derived from currentMvDevice even when it
        // has not changed.
        saveDeviceName(getDeviceDisplayName(ixdaViaViewState.currentMvDevice))
    }

    /**
     * Each observe stream emits one fixed MvDevice per tap on its container.
     */
    override fun observeTenutoClicks(): Observable<MvDevice> {
        return clicks(tenutoContainer).map {
            MvDevice.TENUTO
        }
    }

    override fun observeTenuto2Clicks(): Observable<MvDevice> {
        return clicks(tenuto2Container).map {
            MvDevice.TENUTO_2
        }
    }

    override fun observeTenutoMiniClicks(): Observable<MvDevice> {
        return clicks(tenutoMiniContainer).map {
            MvDevice.TENUTO_MINI
        }
    }

    override fun observePocoClicks(): Observable<MvDevice> {
        return clicks(pocoContainer).map {
            MvDevice.POCO
        }
    }

    override fun observeRemoteClicks(): Observable<MvDevice> {
        return clicks(remoteContainer).map {
            MvDevice.REMOTE
        }

    }

    override fun observeCrescendoClicks(): Observable<MvDevice> {
        return clicks(crescendoContainer).map {
            MvDevice.CRESCENDO
        }
    }

    override fun observeLegatoClicks(): Observable<MvDevice> {
        return clicks(legatoContainer).map {
            MvDevice.LEGATO
        }
    }

    override fun observeCrescendo2Clicks(): Observable<MvDevice> {
        return clicks(crescendo2Container).map {
            MvDevice.CRESCENDO_2
        }
    }

    override fun observeMoltoClicks(): Observable<MvDevice> {
        return clicks(moltoContainer).map {
            MvDevice.MOLTO
        }
    }

}
