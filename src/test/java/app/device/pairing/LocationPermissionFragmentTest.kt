/*
 * Adds LocationPermissionFragment for a Crescendo to a Robolectric activity, taps its allow
 * button, and answers each permission prompt as it appears, recording the answers.
 * ShadowLocationServices is installed as a shadow for the location check that comes between the
 * two prompts.
 */
package app.device.pairing

import android.Manifest
import android.app.Application
import android.content.pm.PackageManager
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.bradevik.mvrxble.models.MvDevice
import ids.ViewIds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.MainThread
import standin.Phone
import standin.ShadowLocationServices

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [ShadowLocationServices::class])
class LocationPermissionFragmentTest {

    @Test
    fun allowingAsksForScanAndConnectThenCheckedLocationThenFineLocation() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // commitNow attaches the fragment's view at once, so the button lookup below finds it.
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, LocationPermissionFragment.newInstance(MvDevice.CRESCENDO))
            .commitNow()
        fun granted(permission: String) = activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED

        activity.findViewById<View>(ViewIds.allowLocationButton).performClick()
        val answers = mutableListOf<String>()
        // Each poll answers whatever prompt is showing, and the loop stops once fine location is
        // granted or after 5_000.
        MainThread.runUntil({
            Phone.answerPrompts(activity)?.let { answers.add(it) }
            granted(Manifest.permission.ACCESS_FINE_LOCATION)
        }, 5_000)

        // Scan and connect are requested together in one prompt, before fine location is requested
        // in a second.
        assertEquals(
            listOf(
                "granted ${Manifest.permission.BLUETOOTH_SCAN},${Manifest.permission.BLUETOOTH_CONNECT}",
                "granted ${Manifest.permission.ACCESS_FINE_LOCATION}"
            ),
            answers
        )
        assertTrue(granted(Manifest.permission.BLUETOOTH_CONNECT))
    }
}
