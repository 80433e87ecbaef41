package app.review

import a2.b_2
import a2.c_2
import android.annotation.SuppressLint
import android.content.Context

@SuppressLint("MissingPermission")
fun createReviewManager(context: Context): b_2? {
    val googleApi = com.google.android.gms.common.d_2.l()
    // 0 means Google Play services are available
    return if (googleApi.f(context) == 0) {
        c_2.a(context)
    } else null
}
