package app.ui.util

import androidx.appcompat.app.c_2
import androidx.fragment.app.Fragment

fun c_2.findFragmentById(id: Int) = C0().c(id)

inline fun c_2.replaceFragment(id: Int, fragment: Fragment) {
    C0().a().k(id, fragment).f()
}
