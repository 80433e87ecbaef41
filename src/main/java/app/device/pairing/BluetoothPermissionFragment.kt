/*
 * Shows a screen that asks the user to turn Bluetooth on. The enable button launches the system
 * enable-Bluetooth request, and the cancel button closes the hosting activity. When that request
 * returns OK, the icon switches to its enabled image. The request code 1 links
 * requestBluetoothEnable to onActivityResult, so both must change together.
 */
package app.device.pairing

import android.app.Activity.RESULT_OK
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.state.BluetoothOff
import ids.ViewIds
import app.ui.util.localize
import com.bradevik.bradevik.R

class BluetoothPermissionFragment : Fragment() {

    companion object {
        fun newInstance() = BluetoothPermissionFragment()
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_bluetooth_permission, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<TextView>(ViewIds.enableBluetoothButton).apply {
            // The button label is the localized BluetoothOff text, upper-cased.
            text = localize(this@BluetoothPermissionFragment.context, BluetoothOff).toUpperCase()
            setOnClickListener {
                requestBluetoothEnable()
            }
        }

        requireView().findViewById<TextView>(ViewIds.cancelButton).setOnClickListener { activity?.finish() }

    }

    private fun requestBluetoothEnable() {
        startActivityForResult(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 1)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results with any other request code are ignored here.
        if (requestCode == 1) {
            showEnabledIcon(resultCode)
        }
    }

    private fun showEnabledIcon(resultCode: Int) {
        // A refused or cancelled request leaves the icon as the layout set it.
        if (resultCode == RESULT_OK) {
            requireView().findViewById<ImageView>(ViewIds.bluetoothIcon).setImageResource(R.drawable.bluetooth_enabled)
        }
    }

}
