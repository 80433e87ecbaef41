/*
 * Collects what Bluetooth scanning needs before pairing. On Android 12 (S) and later, the allow
 * button first requests BLUETOOTH_SCAN and BLUETOOTH_CONNECT, and goes on only if both are
 * granted. On older versions it goes straight to the location settings check. A passing check
 * leads to the fine location request, and a resolvable failure opens the system resolution dialog
 * through the activity. Permission subscriptions share one CompositeDisposable, which is cleared
 * with the view.
 */
package app.device.pairing

import android.Manifest
import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.fragment.app.Fragment
import app.state.CommonCancel
import app.state.LocateCrescendo
import ids.ViewIds
import app.ui.util.localize
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.tasks.Task
import com.bradevik.mvrxble.models.MvDevice
import com.bradevik.bradevik.R
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.disposables.CompositeDisposable

class LocationPermissionFragment : Fragment() {

    companion object {
        fun newInstance(device: MvDevice): LocationPermissionFragment {
            val fragment = LocationPermissionFragment()
            val args = Bundle()
            args.putSerializable("device", device)
            fragment.arguments = args
            return fragment
        }
    }

    private val disposables = CompositeDisposable()

    /**
     * A single balanced-power request, used only to build the settings check in
     * checkLocationSettings.
     */
    private val locationRequest =
            LocationRequest().apply {
                interval = 1000
                fastestInterval = 1000
                numUpdates = 1
                priority = LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY
            }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View?
            = inflater.inflate(R.layout.fragment_location_permission, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<TextView>(ViewIds.allowLocationButton).apply {
            text = localize(this@LocationPermissionFragment.context, LocateCrescendo).toUpperCase()
            setOnClickListener { requestPermissionsForSdk() }
        }

        requireView().findViewById<TextView>(ViewIds.cancelButton).apply {
            text = localize(this@LocationPermissionFragment.context, CommonCancel)
            setOnClickListener { activity?.finish() }
        }
    }

    private fun requestPermissionsForSdk() {
        // Before S these two permissions do not exist, so those devices only go through the
        // location path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            requestBluetoothScanPermissions()
        } else {
            checkLocationSettings()
        }
    }

    @RequiresApi(Build.VERSION_CODES.S)
    private fun requestBluetoothScanPermissions() {
        // RxPermissions emits true only when every listed permission is granted. The filter drops
        // false, so any denial stops the flow before the settings check.
        val subscription = RxPermissions(this)
                .request(
                        Manifest.permission.BLUETOOTH_SCAN,
                        Manifest.permission.BLUETOOTH_CONNECT
                )
                .filter { it }
                .subscribe {
                    checkLocationSettings()
                }

        disposables.add(subscription)

    }

    /**
     * Yields null without doing anything when the fragment has no activity, because both the
     * settings client and the resolution dialog need one.
     */
    @SuppressLint("CheckResult")
    private fun checkLocationSettings(): Task<LocationSettingsResponse>? =
            when(val activity = activity) {
                null -> null
                else -> {
                    LocationSettingsRequest.Builder()
                            .addLocationRequest(locationRequest)
                            .let { builder ->
                                LocationServices.getSettingsClient(activity)
                                        .checkLocationSettings(builder.build())
                                        .addOnSuccessListener {
                                            // Fine location is asked for only after the device
                                            // settings already satisfy locationRequest.
                                            requestFineLocationPermission()
                                        }
                                        .addOnFailureListener { exception ->
                                            if (exception is ResolvableApiException) {
                                                // Because the activity is passed, the resolution
                                                // result is delivered to the activity's
                                                // onActivityResult, not to this fragment.
                                                exception.startResolutionForResult(
                                                        activity,
                                                        20
                                                )
                                            }

                                        }
                            }
                }
            }

    @SuppressLint("CheckResult")
    private fun requestFineLocationPermission() {
        val subscription = RxPermissions(this)
                .request(Manifest.permission.ACCESS_FINE_LOCATION)
                .filter { it }
                .subscribe()

        disposables.add(subscription)
    }

    /**
     * Cleared before super so pending permission callbacks cannot run against a destroyed view.
     * clear, unlike dispose, lets the container accept new subscriptions if the view is recreated.
     */
    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val device = arguments?.getSerializable("device") as MvDevice
    }
}
