package common

import com.bradevik.android.R

/**
 * The attribute sets the app's custom views read, by the name of the view.
 */
object StyleableIds {
    val createPreviewView = R.styleable.CreatePreviewView
    val pulseView = R.styleable.PulseView
}
