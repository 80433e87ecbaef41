package app.ui.util

import g7.b_2
import g7.c_2

/**
 * Allows writing "x in b", which delegates to a.
 */
operator fun b_2.contains(subscribe: c_2): Boolean = a(subscribe)
