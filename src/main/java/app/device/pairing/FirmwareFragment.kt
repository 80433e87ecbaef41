/*
 * Shows firmware progress for a device. onCreate reads the device from the arguments, and
 * onViewCreated hands it to the progress bar through setType, so the two must run in that order.
 * Callers then drive the screen with updateProgress and showInstallLabel. Both of these use
 * requireView, so they may be called only while the fragment's view exists.
 */
package app.device.pairing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.state.Progress
import app.state.ReadyState
import app.state.StartingState
import ids.ViewIds
import app.ui.util.localize
import com.bradevik.android.customviews.MVProgressBar
import com.bradevik.mvrxble.models.MvDevice
import com.bradevik.bradevik.R

class FirmwareFragment : Fragment() {

    companion object {
        fun newInstance(device: MvDevice): FirmwareFragment {
            val fragment = FirmwareFragment()
            val args = Bundle()
            args.putSerializable("device", device)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Holds the whole MvDevice passed to newInstance; it is lateinit and is set in onCreate before
     * onViewCreated reads it.
     */
    private lateinit var deviceType: MvDevice

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? =
            inflater.inflate(R.layout.fragment_firmware, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val progressBar = requireView().findViewById<MVProgressBar>(ViewIds.firmwareProgressBar)
        progressBar.setType(deviceType)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        deviceType = arguments?.getSerializable("device") as MvDevice
    }

    fun updateProgress(newProgress: Int) {
        // Each update makes the bar and its text visible before filling them in, whatever
        // visibility the layout gave them.
        requireView().findViewById<MVProgressBar>(ViewIds.firmwareProgressBar).visibility = View.VISIBLE
        requireView().findViewById<TextView>(ViewIds.firmwareProgressText).visibility = View.VISIBLE

        requireView().findViewById<MVProgressBar>(ViewIds.firmwareProgressBar).setProgress(newProgress)
        // The status line is reset to the ReadyState label on every update, not only the first.
        requireView().findViewById<TextView>(ViewIds.firmwareStatusText).apply {
            text = localize(this@FirmwareFragment.context, ReadyState).toUpperCase()
        }
        requireView().findViewById<TextView>(ViewIds.firmwareProgressText).apply {
            // The number goes through the localized Progress text rather than being shown raw.
            text = localize(this@FirmwareFragment.context, Progress(newProgress)).toUpperCase()
        }
    }

    /**
     * Changes only the progress text; the bar's value, its visibility and the status line stay as
     * the last update left them.
     */
    fun showInstallLabel() {
        requireView().findViewById<TextView>(ViewIds.firmwareProgressText).apply {
            text = localize(this@FirmwareFragment.context, StartingState).toUpperCase()
        }
    }

}
