/*
 * Shows the sync stage of device pairing: localized title and subtitle text, a pulsing image while
 * waiting, then a progress bar once progress arrives. onCreate reads the MvDevice from the
 * arguments, and onViewCreated uses it to set the progress bar type and starts the pulse. Callers
 * then drive the screen through setProgress, showVibeProgress and showSyncingLabels. These public
 * methods call requireView, so they work only between onViewCreated and onDestroyView.
 * onDestroyView cancels the pulse animator.
 */
package app.device.pairing

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.state.BluetoothUpdatingToy
import app.state.StepProgressLabel
import app.state.SyncCompleteLabel
import app.state.SyncSubtitleLabel
import app.state.SyncingLabel
import app.ui.util.localize
import com.bradevik.android.customviews.MVProgressBar
import com.bradevik.mvrxble.models.MvDevice
import com.bradevik.bradevik.R
import ids.ViewIds
import java.util.Locale

class SyncFragment : Fragment() {
    private lateinit var deviceType: MvDevice
    /**
     * Kept so that onDestroyView can stop the endlessly repeating animation.
     */
    private var pulseAnimator: ObjectAnimator? = null

    private fun startPulseAnimation() {
        // With one target value, the animator runs alpha from its current value down to 0. Each
        // pass takes 300 ms, and REVERSE with INFINITE brings it back up, making a 600 ms fade
        // cycle that never ends.
        pulseAnimator = ObjectAnimator.ofFloat(
            requireView().findViewById<ImageView>(ViewIds.pulseImage),
            "alpha",
            0.0f
        ).apply {
            duration = 300
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
            start()
        }
    }

    /**
     * The first progress update switches from the waiting pulse to the progress bar and subtitle.
     * Later calls repeat the visibility changes without effect and only move the bar.
     */
    fun setProgress(progress: Int) {
        requireView().findViewById<MVProgressBar>(ViewIds.progressBar).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(ViewIds.pulseImage).visibility = View.GONE
        requireView().findViewById<TextView>(ViewIds.subtitleText).visibility = View.VISIBLE
        requireView().findViewById<MVProgressBar>(ViewIds.progressBar)
            .setProgress(progress)
    }

    fun showVibeProgress(currentVibeName: String, currentVibeIdx: Int, numVibes: Int) {
        requireView().findViewById<TextView>(ViewIds.titleText).text = currentVibeName
        // Callers pass a zero-based index, which the label turns into a one-based count; for
        // example, index 0 of 5 vibes becomes step 1 of 5.
        requireView().findViewById<TextView>(ViewIds.subtitleText).text =
            localize(
                context,
                StepProgressLabel(
                    currentVibeIdx + 1,
                    numVibes
                )
            ).uppercase(Locale.getDefault())
    }

    /**
     * Replaces both the title and the per-vibe subtitle with the final syncing and complete
     * labels.
     */
    fun showSyncingLabels() {
        requireView().findViewById<TextView>(ViewIds.titleText).text =
            localize(
                context,
                SyncingLabel
            ).uppercase(Locale.getDefault())
        requireView().findViewById<TextView>(ViewIds.subtitleText).text =
            localize(
                context,
                SyncCompleteLabel
            ).uppercase(Locale.getDefault())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(ViewIds.titleText).text =
            localize(context, BluetoothUpdatingToy)
                .uppercase(Locale.getDefault())
        requireView().findViewById<TextView>(ViewIds.subtitleText).text =
            localize(context, SyncSubtitleLabel)
                .uppercase(Locale.getDefault())
        // Needs deviceType, which onCreate sets before the view is created.
        requireView().findViewById<MVProgressBar>(ViewIds.progressBar).setType(deviceType)
        startPulseAnimation()
    }

    override fun onDestroyView() {
        // Cancelled before super so the infinite animator stops while its target view still
        // exists, and cleared so that no animator is held once the view is destroyed.
        pulseAnimator?.cancel()
        pulseAnimator = null
        super.onDestroyView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reads the "device" argument written by newInstance; a null result makes the cast throw.
        deviceType = arguments?.getSerializable("device") as MvDevice
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.fragment_sync, container, false)

    companion object {
        fun newInstance(deviceType: MvDevice): SyncFragment {
            val args = Bundle()
            args.putSerializable("device", deviceType)
            val fragment = SyncFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
