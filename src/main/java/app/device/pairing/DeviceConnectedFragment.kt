/*
 * Plays the connection animation and then hands control back to the hosting ConnectionActivity.
 * onAttach reads the circle spacing, and onViewCreated collects six circle views and starts a
 * staggered animator set. When that set ends, a second set returns the circles to zero alpha and
 * zero offset. At the same time, the status text goes through animateAlpha toward 0, changes to
 * the connected label, and goes through animateAlpha toward 1. Only the end of that last text
 * animation calls continueAfterConnected.
 */
package app.device.pairing

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.state.BluetoothConnected
import app.state.BluetoothToyFound
import ids.ViewIds
import app.ui.util.animateAlpha
import app.ui.util.localize
import com.bradevik.android.connection.ConnectionActivity
import com.bradevik.mvrxble.models.MvDevice
import com.bradevik.bradevik.R

class DeviceConnectedFragment : Fragment() {

    companion object {
        fun newInstance(device: MvDevice): DeviceConnectedFragment {
            val fragment = DeviceConnectedFragment()
            val args = Bundle()
            args.putSerializable("device", device)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Stays 0 until onAttach reads it from a dimension resource, which happens before
     * onViewCreated uses it.
     */
    private var circleOffset = 0f

    /**
     * Start stagger per circle: circle i waits i × 50 ms, so the sixth circle (i = 5) waits 250
     * ms.
     */
    private val delayMs = 50L
    /**
     * Used only for the status text animations; the circle animators have their own fixed 600 ms.
     */
    private val durationMs = 800L
    /**
     * Layout order matters, because a circle's index sets both its start delay and its vertical
     * shift.
     */
    private val circles = ArrayList<ImageView>()

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? =
            inflater.inflate(R.layout.fragment_device_connected, container, false)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        circleOffset =
                resources.getDimensionPixelSize(R.dimen.single_circle_animation_offset).toFloat()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(ViewIds.deviceStatusText).apply {
            text = localize(this@DeviceConnectedFragment.context, BluetoothToyFound).toUpperCase()
        }

        // Cleared first so that a recreated view does not add a second set of circles that still
        // point at the old views.
        circles.clear()
        circles.addAll(
                listOf(
                        requireView().findViewById(ViewIds.circle1),
                        requireView().findViewById(ViewIds.circle2),
                        requireView().findViewById(ViewIds.circle3),
                        requireView().findViewById(ViewIds.circle4),
                        requireView().findViewById(ViewIds.circle5),
                        requireView().findViewById(ViewIds.circle6)
                )
        )

        // First pass: circle i moves to -circleOffset × i at full alpha. For example, with a 10 px
        // offset, circle 3 ends at -30 px. The lambda runs once the whole set has ended.
        runAnimations(1f, -circleOffset) {
            runAnimations(0f, 0f)
            // The view is looked up again because this code runs later, and a destroyed view makes
            // the null-safe call skip the text update.
            this.view?.findViewById<TextView>(ViewIds.deviceStatusText)?.let {
                it.animateAlpha(0f, durationMs) {
                    it.text = localize(context, BluetoothConnected).toUpperCase()
                }
            }
            this.view?.findViewById<TextView>(ViewIds.deviceStatusText)?.let {
                // The activity is told to continue only from this end callback, after the text has
                // been given its connected label.
                it.animateAlpha(1f, durationMs, durationMs, onAnimationEnd = { notifyConnectionActivity() })
            }
        }
    }

    private fun notifyConnectionActivity() {
        (activity as? ConnectionActivity)?.continueAfterConnected()
    }

    private fun runAnimations(
            alpha: Float,
            offset: Float,
            callback: () -> Unit = { }
    ) {
        val set = AnimatorSet()
        set.playTogether(createAnimators(alpha, offset))
        set.addListener(object : AnimatorListenerAdapter() {
            // An AnimatorSet ends when its last child ends: the sixth circle at 250 ms delay plus
            // 600 ms, so 850 ms after start.
            override fun onAnimationEnd(animation: Animator) = callback()
        })
        set.start()

    }

    private fun createAnimators(
            alpha: Float,
            offset: Float
    ): List<ObjectAnimator> {
        val animators = mutableListOf<ObjectAnimator>()
        for (i in circles.indices) {
            val circle = circles[i]
            // Each circle's shift scales with its index, so circle 0 never moves vertically.
            val offsetTranslation = offset * i
            val delayActual = i * delayMs
            animators.add(createCircleAnimator(circle, offsetTranslation, delayActual, alpha))
        }
        return animators
    }

    private fun createCircleAnimator(
            pulseCircle: View,
            offsetTranslation: Float,
            delayActual: Long,
            alpha: Float
    ): ObjectAnimator {
        // With a single value, ofFloat animates from the property's current value, which lets the
        // second pass start from where the first pass left each circle.
        val translationYHolder = PropertyValuesHolder.ofFloat(
                "translationY",
                offsetTranslation
        )
        val alphaHolder = PropertyValuesHolder.ofFloat(
                "alpha",
                alpha
        )
        val animator = ObjectAnimator.ofPropertyValuesHolder(pulseCircle, translationYHolder, alphaHolder)
        animator.duration = 600
        animator.startDelay = delayActual
        return animator
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val device = arguments?.getSerializable("device") as MvDevice
    }
}
