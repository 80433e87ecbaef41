package app.ui.util

import androidx.fragment.app.Fragment

fun Fragment.requireFragmentManager() =
    if (a0() != null) {
        H0()!!
    } else {
        error("This fragment is not attached")
    }
