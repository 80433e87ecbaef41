/*
 * Inflates one list row from the item layout into a TimeoutItemViewHolder, which
 * BackgroundTimeoutActivity uses as its row factory.
 */
package com.bradevik.android.settings.backgroundtimeout

import android.view.LayoutInflater
import android.view.ViewGroup
import com.bradevik.bradevik.R

internal object LanguageItemFactory : (ViewGroup) -> TimeoutItemViewHolder {
    override fun invoke(parent: ViewGroup) =
        TimeoutItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_language, parent, false))
}
