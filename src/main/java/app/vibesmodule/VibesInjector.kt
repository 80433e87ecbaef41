/*
 * Declares one method that injects dependencies into a given VibesFragment.
 */
package app.vibesmodule

import app.vibes.VibesFragment

interface VibesInjector {
    fun inject(fragment: VibesFragment)
}
