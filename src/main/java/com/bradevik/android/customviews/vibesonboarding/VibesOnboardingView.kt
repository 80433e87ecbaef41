/*
 * Inflates the vibes onboarding layout into this constraint layout and, during construction, sets
 * its text view to the localized StoreManageVibes message; after that it keeps no state and
 * changes nothing.
 */
package com.bradevik.android.customviews.vibesonboarding

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bradevik.bradevik.R
import app.state.StoreManageVibes
import ids.ViewIds
import app.ui.util.localize

class VibesOnboardingView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.view_vibes_onboarding, this)
        findViewById<TextView>(ViewIds.vibesOnboardingText).text = localize(context, StoreManageVibes)
    }
}
