/*
 * Callback that gets one DockPoint result each time onResult is called.
 */
package app.pipeline

import app.graphics.DockPoint

interface ResultCallback {
    fun onResult(value : DockPoint)
}
