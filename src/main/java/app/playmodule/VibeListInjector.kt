/*
 * Declares the entry point that injects PlayFragment's fields for the Play screen.
 */
package app.playmodule

import app.playview.PlayFragment

interface VibeListInjector {
    fun inject(fragment: PlayFragment)
}
