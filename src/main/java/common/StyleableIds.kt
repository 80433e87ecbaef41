package common

import com.bradevik.android.R

/**
 * The styleable attribute sets the app's custom views read, by the name of their declare-styleable.
 */
object StyleableIds {
    val createPreviewView = R.styleable.CreatePreviewView
    val pulseView = R.styleable.pulseView
}
