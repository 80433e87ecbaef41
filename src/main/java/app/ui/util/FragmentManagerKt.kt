/*
 * Returns the parent manager, throwing IllegalStateException when no activity is attached.
 */
package app.ui.util

import androidx.fragment.app.Fragment

fun Fragment.rootFragmentManager() =
    if (activity != null) {
        parentFragmentManager
    } else {
        error("This fragment is not attached")
    }
