/*
 * Callback contract for progress updates, completion, mode switches and animation reset.
 */
package com.bradevik.android.ui.progress;

public interface CustomProgressBarListener {

    void onProgressUpdate(float progress);

    void onProgressUpdateEnd(float progress);

    void onModeChanged(boolean prog);

    void onAnimationReset();
}
