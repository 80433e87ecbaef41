/*
 * Runs the scanning stage of device pairing, with device-specific artwork and localized text
 * chosen from the MvDevice passed in through the fragment arguments. onCreate reads the device,
 * and onViewCreated fills the views through applyDeviceImages and starts the circles animation. It
 * also schedules a 4-second timer whose callback, revealViews, cross-fades the screen into a
 * second stage. That second stage shows the image stored in secondImageRes and the text stored in
 * deviceLabel, both prepared earlier by applyDeviceImages. The swap button leaves for
 * SettingsActivity with the device name, the cancel text finishes the host activity, and onDestroy
 * disposes the pending timer.
 */
package app.device.pairing

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.state.BluetoothTurnOn
import app.state.CommonCancel
import app.state.ConnectButtonLabel
import app.state.EnableAdvertisingMessage
import app.ui.util.animateAlpha
import app.ui.util.localize
import com.bradevik.android.customviews.UpwardWhiteCirclesView
import com.bradevik.android.settings.SettingsActivity
import com.bradevik.mvrxble.models.MvDevice
import com.bradevik.bradevik.R
import ids.ViewIds
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.Locale
import java.util.concurrent.TimeUnit

class ScanningFragment : Fragment() {
    /**
     * Length of each half of the cross-fade in milliseconds, so the full fade-out and fade-in
     * takes 2000 ms.
     */
    private val fadeDuration = 1000L
    /**
     * Set in onCreate from the "device" argument; reading it before then throws because it is
     * lateinit.
     */
    private lateinit var deviceType: MvDevice
    /**
     * Holds the reveal timer so that onDestroy can cancel it if it has not fired yet.
     */
    private val disposables = CompositeDisposable()
    /**
     * Drawable for the second pairing stage; applyDeviceImages sets it, and it stays null until
     * then, in which case the reveal leaves the pair image unchanged.
     */
    private var secondImageRes: Int? = null
    /**
     * Second-stage instruction text, filled by applyDeviceImages and shown only once the reveal's
     * fade-out finishes.
     */
    private var deviceLabel = ""

    // Fades the view out, swaps in the second-stage text/image, then fades it back in
    private fun fadeOutThenReveal(view: View) {
        // The swap runs in the fade-out completion callback, while the view is fully transparent,
        // so the user never sees the content change.
        view.animateAlpha(0f, fadeDuration) {
            // Only views that are TextViews get the new text; the image views and the circles view
            // just fade out and back in.
            if (view is TextView) view.text = deviceLabel
            // Every view passed here runs this block, so the pair image is set to the same
            // second-stage drawable once per faded view, which gives the same end result.
            secondImageRes?.let {
                // this.view is the fragment's root, not the faded view, so a missing root or
                // missing pair image skips the image swap without failing.
                if (this.view?.findViewById<ImageView>(ViewIds.pairImage) == null) return@let
                this.view?.findViewById<ImageView>(ViewIds.pairImage)?.setImageResource(it)
            }
            view.animateAlpha(1f, fadeDuration)
        }
    }

    /**
     * Display name sent to settings as the "swapDevice" extra. Several models share one string:
     * CRESCENDO_2 gives the crescendo name, and TENUTO_2 and TENUTO_MINI give the tenuto name. The
     * when has no else branch, so a new MvDevice value must be mapped here before this compiles.
     */
    private val deviceName
        get() = when (deviceType) {
            MvDevice.CRESCENDO -> getString(R.string.crescendo)
            MvDevice.CRESCENDO_2 -> getString(R.string.crescendo)
            MvDevice.TENUTO -> getString(R.string.tenuto)
            MvDevice.TENUTO_2 -> getString(R.string.tenuto)
            MvDevice.POCO -> getString(R.string.poco)
            MvDevice.LEGATO -> getString(R.string.legato)
            MvDevice.TENUTO_MINI -> getString(R.string.tenuto)
            MvDevice.MOLTO -> getString(R.string.molto)
            MvDevice.REMOTE -> getString(R.string.remote)
        }

    private fun onBackClicked(view: View) {
        activity?.finish()
    }

    /**
     * Starts four independent cross-fades at once, and a view missing from the layout is simply
     * skipped.
     */
    private fun revealViews() {
        view?.findViewById<ImageView>(ViewIds.pairImage)?.let(::fadeOutThenReveal)
        view?.findViewById<ImageView>(ViewIds.advertiseButtonImage)?.let(::fadeOutThenReveal)
        view?.findViewById<UpwardWhiteCirclesView>(ViewIds.circlesView)?.let(::fadeOutThenReveal)
        view?.findViewById<TextView>(ViewIds.instructionText)?.let(::fadeOutThenReveal)
    }

    private fun openSettings() {
        val intent = Intent(context, SettingsActivity::class.java)
        // Settings receives the shared display name, so for example TENUTO_MINI and TENUTO send
        // the same value.
        intent.putExtra("swapDevice", deviceName)
        context?.startActivity(intent)
        // Finishing the host activity after starting settings means back navigation from settings
        // does not return to this scan screen.
        activity?.finish()
    }

    /**
     * Uses requireView, so it must run only while the view exists; onViewCreated calls it first.
     */
    private fun applyDeviceImages() {
        // Reset first so that no drawable from an earlier call survives.
        secondImageRes = null
        // Every branch makes the same moves: hide the placeholder, show the pair image with the
        // first-stage drawable, remember the second-stage drawable and set one shared
        // advertise-button drawable. Only the two pair drawables differ per device.
        when (deviceType) {
            MvDevice.CRESCENDO -> {
                requireView().findViewById<ImageView>(ViewIds.placeholderImage).visibility = View.GONE
                requireView().findViewById<ImageView>(ViewIds.pairImage).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(ViewIds.pairImage)
                    .setImageResource(R.drawable.crescendo_1_pair)
                secondImageRes = R.drawable.crescendo_2_pair
                requireView().findViewById<ImageView>(ViewIds.advertiseButtonImage)
                    .setImageResource(R.drawable.crescendo_advertise_button)
            }
            MvDevice.CRESCENDO_2 -> {
                requireView().findViewById<ImageView>(ViewIds.placeholderImage).visibility = View.GONE
                requireView().findViewById<ImageView>(ViewIds.pairImage).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(ViewIds.pairImage)
                    .setImageResource(R.drawable.crescendo2_1_pair)
                secondImageRes = R.drawable.crescendo2_2_pair
                requireView().findViewById<ImageView>(ViewIds.advertiseButtonImage)
                    .setImageResource(R.drawable.crescendo_advertise_button)
            }
            MvDevice.TENUTO -> {
                requireView().findViewById<ImageView>(ViewIds.placeholderImage).visibility = View.GONE
                requireView().findViewById<ImageView>(ViewIds.pairImage).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(ViewIds.pairImage)
                    .setImageResource(R.drawable.tenuto_1_pair)
                secondImageRes = R.drawable.tenuto_2_pair
                requireView().findViewById<ImageView>(ViewIds.advertiseButtonImage)
                    .setImageResource(R.drawable.crescendo_advertise_button)
            }
            MvDevice.TENUTO_2 -> {
                requireView().findViewById<ImageView>(ViewIds.placeholderImage).visibility = View.GONE
                requireView().findViewById<ImageView>(ViewIds.pairImage).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(ViewIds.pairImage)
                    .setImageResource(R.drawable.tenuto2_1_pair)
                secondImageRes = R.drawable.tenuto2_2_pair
                requireView().findViewById<ImageView>(ViewIds.advertiseButtonImage)
                    .setImageResource(R.drawable.crescendo_advertise_button)
            }
            MvDevice.POCO -> {
                requireView().findViewById<ImageView>(ViewIds.placeholderImage).visibility = View.GONE
                requireView().findViewById<ImageView>(ViewIds.pairImage).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(ViewIds.pairImage)
                    .setImageResource(R.drawable.poco_1_pair)
                secondImageRes = R.drawable.poco_2_pair
                requireView().findViewById<ImageView>(ViewIds.advertiseButtonImage)
                    .setImageResource(R.drawable.crescendo_advertise_button)
            }
            MvDevice.LEGATO -> {
                requireView().findViewById<ImageView>(ViewIds.placeholderImage).visibility = View.GONE
                requireView().findViewById<ImageView>(ViewIds.pairImage).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(ViewIds.pairImage)
                    .setImageResource(R.drawable.legato_1_pair)
                secondImageRes = R.drawable.legato_2_pair
                requireView().findViewById<ImageView>(ViewIds.advertiseButtonImage)
                    .setImageResource(R.drawable.crescendo_advertise_button)
            }
            MvDevice.TENUTO_MINI -> {
                requireView().findViewById<ImageView>(ViewIds.placeholderImage).visibility = View.GONE
                requireView().findViewById<ImageView>(ViewIds.pairImage).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(ViewIds.pairImage)
                    .setImageResource(R.drawable.tenutomini_1_pair)
                secondImageRes = R.drawable.tenutomini_2_pair
                requireView().findViewById<ImageView>(ViewIds.advertiseButtonImage)
                    .setImageResource(R.drawable.crescendo_advertise_button)
            }
            MvDevice.MOLTO -> {
                requireView().findViewById<ImageView>(ViewIds.placeholderImage).visibility = View.GONE
                requireView().findViewById<ImageView>(ViewIds.pairImage).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(ViewIds.pairImage)
                    .setImageResource(R.drawable.molto_1_pair)
                secondImageRes = R.drawable.molto_2_pair
                requireView().findViewById<ImageView>(ViewIds.advertiseButtonImage)
                    .setImageResource(R.drawable.crescendo_advertise_button)
            }
            MvDevice.REMOTE -> {
                requireView().findViewById<ImageView>(ViewIds.placeholderImage).visibility = View.GONE
                requireView().findViewById<ImageView>(ViewIds.pairImage).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(ViewIds.pairImage)
                    .setImageResource(R.drawable.remote_1_pair)
                secondImageRes = R.drawable.remote_2_pair
                requireView().findViewById<ImageView>(ViewIds.advertiseButtonImage)
                    .setImageResource(R.drawable.crescendo_advertise_button)
            }
        }

        // The first-stage instruction text is shown right away, in upper case for the default
        // locale.
        requireView().findViewById<TextView>(ViewIds.instructionText).text =
            localize(
                context,
                BluetoothTurnOn(deviceType)
            ).uppercase(Locale.getDefault())
        // This text is stored without being shown or upper-cased; fadeOutThenReveal puts it into
        // the instruction text during the reveal.
        deviceLabel = localize(
            context,
            EnableAdvertisingMessage(deviceType)
        )
        // Runs last so that the button's label and its settings action are set up after the device
        // content.
        bindSwapButton()
    }

    private fun bindSwapButton() {
        val swapText = localize(context, ConnectButtonLabel)
        requireView().findViewById<Button>(ViewIds.swapButton).text = swapText
        requireView().findViewById<Button>(ViewIds.swapButton).setOnClickListener(::onSwapClicked)
    }

    private fun onSwapClicked(view: View) {
        openSettings()
    }

    @Suppress("MagicNumber")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Fills the device artwork and texts before the animations start, so that
        // fadeOutThenReveal later has secondImageRes and deviceLabel ready.
        applyDeviceImages()
        requireView().findViewById<TextView>(ViewIds.cancelText).text =
            localize(
                context,
                CommonCancel
            ).uppercase(Locale.getDefault())
        // Cancel is a text view, not a button, and tapping it finishes the whole host activity.
        requireView().findViewById<TextView>(ViewIds.cancelText)
            .setOnClickListener(::onBackClicked)
        // The circles start moving at once and keep going while the reveal cross-fade later fades
        // the view out and in.
        requireView().findViewById<UpwardWhiteCirclesView>(ViewIds.circlesView)
            .animateUp()
        // Switch to the second pairing stage after a fixed delay
        disposables.add(
            Completable
                .timer(4_000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Runs on the main thread because of observeOn. With the 4000 ms delay and the
                    // two 1000 ms fades, the second stage is fully visible about 6 seconds after
                    // the view is created.
                    revealViews()
                }
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Expects the "device" key that newInstance writes; missing arguments or a missing key
        // give null, and the cast then throws.
        deviceType = arguments?.getSerializable("device") as MvDevice
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.fragment_scanning, container, false)

    override fun onDestroy() {
        super.onDestroy()

        // Cancels a timer that has not fired yet. A disposed CompositeDisposable also disposes
        // anything added to it later.
        disposables.dispose()
    }

    companion object FACTORY {
        /**
         * The only path shown that writes the "device" argument that onCreate requires.
         */
        fun newInstance(deviceType: MvDevice): ScanningFragment {
            val args = Bundle()
            args.putSerializable("device", deviceType)
            val fragment = ScanningFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
