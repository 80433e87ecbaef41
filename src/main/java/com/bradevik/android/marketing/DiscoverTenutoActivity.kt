/*
 * Shows the same promotional screen as the other Discover activities, but it reuses the Crescendo
 * message keys and rewrites their text through localizeTitle before display. onCreate inflates the
 * layout and binds dismiss and discover-more. It then sets every label through that rewrite,
 * including the dismiss button and the title. Dismiss finishes with custom animations, and
 * discover-more opens productUrl in another app.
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
import app.state.MessageKey
import app.ui.util.localize
import com.bradevik.bradevik.R
import ids.ViewIds

class DiscoverTenutoActivity : AppCompatActivity() {

    private val productUrl = "https://www.vendor.example/tenuto/?utm_source=VendorApp&utm_medium=app&utm_campaign=Discover+More&utm_content=Tenuto"

    /**
     * Localizes the key, then replaces each match of the first literal with the second. Because
     * ignoreCase is true, a lowercase or all-caps match is replaced too, always by the second
     * literal exactly as written.
     */
    private fun MessageKey.localizeTitle() =
        localize(this).replace("Crescendo", "Tenuto", true)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_discover_tenuto)

        findViewById<TextView>(ViewIds.dismissButton).setOnClickListener(::onCloseClicked)
        findViewById<TextView>(ViewIds.discoverMoreButton).setOnClickListener(::onLinkClicked)

        // Labels that contain no match pass through unchanged.
        findViewById<TextView>(ViewIds.dismissButton).text = CommonDismiss.localizeTitle()
        findViewById<TextView>(ViewIds.discoverMoreButton).text = CrescendoDiscoverMore.localizeTitle()
        findViewById<TextView>(ViewIds.descriptionPartTwoText).text = CrescendoDescriptionPartTwo.localizeTitle()
        findViewById<TextView>(ViewIds.descriptionPartOneText).text = CrescendoDescriptionPartOne.localizeTitle()
        findViewById<TextView>(ViewIds.yourBodyText).text = CrescendoYourBody.localizeTitle()
        findViewById<TextView>(ViewIds.titleText).text = DoneState.localizeTitle()
    }

    private fun onCloseClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        finish()
        overridePendingTransition(R.anim.activity_in_animation, R.anim.activity_out_animation)
    }

    private fun onLinkClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(productUrl)))
    }

}
