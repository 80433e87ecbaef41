/*
 * Shows an intro screen of three tappable rows: the connect row closes the screen, while the
 * explore and award rows each open a web address in an outside app via a VIEW intent. Back presses
 * are swallowed, so the connect row is the only exit wired here. onCreate sets the click listeners
 * first and then fills the title and row labels from localize.
 */
package com.bradevik.android.marketing

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.state.IntroAward
import app.state.IntroConnect
import app.state.IntroExplore
import app.state.IntroTitle
import app.ui.util.localize
import com.bradevik.bradevik.R
import ids.ViewIds

class DiscoverDevicesActivity : AppCompatActivity() {

    private val blogUrl = "https://vendor.example/blogs/learn/7-ways-increase-chance-orgasm"
    private val siteUrl = "http://club.vendor.example"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_discover_devices)

        // Tapping the connect row finishes this screen rather than opening anything.
        findViewById<LinearLayout>(ViewIds.connectLayout).setOnClickListener(::onCloseClicked)
        findViewById<LinearLayout>(ViewIds.exploreLayout).setOnClickListener(::onBlogClicked)
        findViewById<LinearLayout>(ViewIds.awardLayout).setOnClickListener(::onSiteClicked)

        findViewById<TextView>(ViewIds.titleText).text = localize(IntroTitle)
        findViewById<TextView>(ViewIds.connectText).text = localize(IntroConnect)
        findViewById<TextView>(ViewIds.exploreText).text = localize(IntroExplore)
        findViewById<TextView>(ViewIds.awardText).text = localize(IntroAward)
    }

    /**
     * The body does not call super, so the default back handling, which would finish the activity,
     * never runs.
     */
    override fun onBackPressed() {
        // prevent closing this activity this way
    }

    private fun onCloseClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        finish()
        overridePendingTransition(R.anim.activity_in_animation, R.anim.activity_out_animation)
    }

    private fun onBlogClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(blogUrl)))
    }

    private fun onSiteClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(siteUrl)))
    }

}
