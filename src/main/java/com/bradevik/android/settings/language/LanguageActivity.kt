/*
 * Settings screen where the user picks a language from the keys of LANGUAGE_CODES. It is opened by
 * start, which passes the current choice as the "language" extra, and createAdapter turns that
 * value into the preselected row.
 */
package com.bradevik.android.settings.language

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import ui.settings.CheckableItemsAdapter
import ui.settings.ItemViewHolder
import ui.settings.SavableSettingsActivity
import com.bradevik.bradevik.R
import ids.ViewIds
import app.ui.settings.LanguageViewHolder
import app.localization.LANGUAGE_CODES
import app.state.LanguageChange
import app.state.LanguageSettings
import app.ui.util.localize

class LanguageActivity : SavableSettingsActivity() {

    /**
     * Each call returns a new factory that inflates item_language against the parent without
     * attaching it and wraps the view in a LanguageViewHolder.
     */
    private fun itemFactory(): (ViewGroup) -> ItemViewHolder<String> =
            {
                val itemView = LayoutInflater
                        .from(it.context)
                        .inflate(R.layout.item_language, it, false)
                LanguageViewHolder(itemView)
            }

    override fun createAdapter(): CheckableItemsAdapter<String> =
            LANGUAGE_CODES.keys.toList().let {
                // The selected index is the extra's position among the keys, so a missing extra or
                // a value that is not a key gives -1.
                CheckableItemsAdapter(it, it.indexOf(intent.getStringExtra("language")), itemFactory())
            }

    override fun initData() {
        findViewById<TextView>(ViewIds.titleText).text = localize(this, LanguageSettings).toUpperCase()
        findViewById<TextView>(ViewIds.changeText).text = localize(this, LanguageChange).toUpperCase()
    }

    companion object {
        fun start(activity: Activity, languageName: String) {
            activity.startActivityForResult(Intent(activity, LanguageActivity::class.java).apply {
                // Request code 10 identifies this screen's result in the caller's
                // onActivityResult.
                putExtra("language", languageName)
            }, 10)
        }
    }
}
