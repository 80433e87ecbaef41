/*
 * Shows a static promotional screen: onCreate inflates the layout, wires the dismiss and
 * discover-more buttons to the two handlers, then fills each text view from localize with a
 * message key. Dismiss finishes the activity with custom animations, while discover-more hands
 * productUrl to whatever app handles a VIEW intent and leaves this screen open underneath.
 */
package com.bradevik.android.marketing

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.state.CommonDismiss
import app.state.CrescendoDescriptionPartOne
import app.state.CrescendoDescriptionPartTwo
import app.state.CrescendoDiscoverMore
import app.state.CrescendoYourBody
import app.state.DoneState
import app.ui.util.localize
import com.bradevik.bradevik.R
import ids.ViewIds

class DiscoverCrescendoActivity : AppCompatActivity() {

    /**
     * The query string carries utm campaign parameters that identify this app and this screen.
     */
    private val productUrl = "https://www.vendor.example/crescendo/?utm_source=VendorApp&utm_medium=app&utm_campaign=Discover+More&utm_content=Crescendo"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_discover_crescendo)

        findViewById<TextView>(ViewIds.dismissButton).setOnClickListener(::onCloseClicked)
        findViewById<TextView>(ViewIds.discoverMoreButton).setOnClickListener(::onLinkClicked)

        findViewById<TextView>(ViewIds.dismissButton).text = localize(CommonDismiss)
        findViewById<TextView>(ViewIds.discoverMoreButton).text = localize(CrescendoDiscoverMore)
        findViewById<TextView>(ViewIds.descriptionPartTwoText).text = localize(CrescendoDescriptionPartTwo)
        findViewById<TextView>(ViewIds.descriptionPartOneText).text = localize(CrescendoDescriptionPartOne)
        findViewById<TextView>(ViewIds.yourBodyText).text = localize(CrescendoYourBody)
        // The title view is filled from the DoneState key, not a Crescendo-specific one.
        findViewById<TextView>(ViewIds.titleText).text = localize(DoneState)
    }

    private fun onCloseClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        finish()
        // This must follow finish(), so the pair of animations replaces the default one for this
        // closing transition.
        overridePendingTransition(R.anim.activity_in_animation, R.anim.activity_out_animation)
    }

    private fun onLinkClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(productUrl)))
    }

}
