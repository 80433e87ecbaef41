/*
 * Declares the entry point that injects MainActivity's fields for the main screen.
 */
package app.mainmodule

import com.bradevik.android.main.MainActivity

interface MainInjector {
    fun inject(activity: MainActivity)
}
