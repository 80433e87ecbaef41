/*
 * Lets the user pick a background timeout from a fixed list, filling SavableSettingsActivity's
 * createAdapter and initData hooks. Callers start it with launch, which stores the current value
 * as an intent extra; createAdapter reads that extra back to mark the checked row.
 */
package com.bradevik.android.settings.backgroundtimeout

import android.app.Activity
import android.content.Intent
import android.view.ViewGroup
import android.widget.TextView
import app.state.SettingsBackgroundTimeout
import app.ui.util.localize
import ids.ViewIds
import ui.settings.CheckableItemsAdapter
import ui.settings.ItemViewHolder
import ui.settings.SavableSettingsActivity

class BackgroundTimeoutActivity : SavableSettingsActivity() {

    private val timeoutOptions = listOf(30L, 60L, 300L, 900L, 1800L)

    /**
     * indexOf gives the checked position: the default 300 is index 2, while a value not in the
     * list, such as 120, yields -1, which is passed on as is.
     */
    override fun createAdapter() =
        CheckableItemsAdapter(
            timeoutOptions, timeoutOptions.indexOf(intent.getLongExtra("BACKGROUND_TIMEOUT_KEY", 5L * 60L)), createItemFactory()
        )

    override fun initData() {
        findViewById<TextView>(ViewIds.titleText).text = localize(SettingsBackgroundTimeout)
        findViewById<TextView>(ViewIds.subtitleText).text = ""
    }

    companion object {
        fun launch(activity: Activity, timeout: Long) {
            val intent = Intent(activity, BackgroundTimeoutActivity::class.java)
            intent.putExtra("BACKGROUND_TIMEOUT_KEY", timeout)
            // The result comes back to the caller's onActivityResult under request code 40.
            activity.startActivityForResult(intent, 40)
        }

        /**
         * Splits the value into whole minutes and leftover seconds: 90 gives "1 min 30 sec", 120
         * gives "2 min" and 0 gives "0 sec".
         */
        fun formatDuration(seconds: Long): String {
            val minutes = seconds / 60L
            val restSeconds = seconds % 60L
            return when {
                minutes > 0L && restSeconds > 0L -> "$minutes min $restSeconds sec"
                minutes > 0L -> "$minutes min"
                else -> "$restSeconds sec"
            }
        }

        private fun createItemFactory(): (ViewGroup) -> ItemViewHolder<Long> =
            LanguageItemFactory
    }
}
