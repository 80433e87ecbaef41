/*
 * Builds a Play review manager only when Google Play services report as available and otherwise
 * returns null, which is why InAppReviewManager makes every call on it with safe calls.
 */
package app.review

import android.annotation.SuppressLint
import android.content.Context
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory

@SuppressLint("MissingPermission")
fun createReviewManager(context: Context): ReviewManager? {
    val googleApi = GoogleApiAvailability.getInstance()
    // 0 means Google Play services are available
    return if (googleApi.isGooglePlayServicesAvailable(context) == 0) {
        ReviewManagerFactory.create(context)
    } else null
}
