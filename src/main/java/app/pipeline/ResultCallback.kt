package app.pipeline

import y3.DockPoint

interface ResultCallback {
    /**
     * Receives the DockPoint produced as the result.
     */
    fun onResult(value : DockPoint)
}
