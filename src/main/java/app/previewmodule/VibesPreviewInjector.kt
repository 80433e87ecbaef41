/*
 * Declares one method that injects dependencies into a given VibesPreviewFragment.
 */
package app.previewmodule

import app.vibes.preview.VibesPreviewFragment

interface VibesPreviewInjector {
    fun inject(fragment: VibesPreviewFragment)
}
