/*
 * Draws a VibeViewItem's status onto a store row and turns taps on its action button into events.
 * bindView sets the label and its colour, then shows either a spinner or an action icon, then
 * wires the click handler for that status. Download taps push the item to the download subject.
 * Add and remove taps push a FavoriteOperation to the favourite subject, or run the caller's
 * shakeAnimation when the fill level captured at bind time forbids the change. Nothing here
 * watches the item or the level, so the row must be bound again after either one changes.
 */
package app.vibe

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.ContentLoadingProgressBar
import com.bradevik.android.vibes.pages.store.VibeViewItem
import com.bradevik.bradevik.R
import io.reactivex.subjects.PublishSubject
import app.vibes.FavoriteOperation
import app.vibes.VibeLevel
import androidx.core.content.ContextCompat
import app.state.StoreAddingToCrescendo
import app.state.StoreDownloaded
import app.state.StoreDownloading
import app.state.StoreOnCrescendo
import app.state.StoreVibeFree
import app.ui.util.localize
import app.velvaren.VibeStatus
import ids.ViewIds

/**
 * Holds no state, so one instance can bind any number of rows.
 */
class VibeItemBinder {

    fun bindView(item: VibeViewItem, rootView: View, fillLevel: VibeLevel, downloadActionSubject: PublishSubject<VibeViewItem>, favouriteActionSubject: PublishSubject<FavoriteOperation>, shakeAnimation: () -> Unit = {}) {
        // The when has no else branch, so it names every VibeStatus value, and adding a new value
        // breaks compilation here.
        rootView.findViewById<TextView>(ViewIds.statusText).text = when (item.status) {
            VibeStatus.Idle -> localize(rootView.context, StoreVibeFree)
            VibeStatus.Failed -> localize(rootView.context, StoreDownloading)
            VibeStatus.Available -> localize(rootView.context, StoreDownloaded)
            VibeStatus.Playing -> localize(rootView.context, StoreAddingToCrescendo)
            VibeStatus.Stopped -> localize(rootView.context, StoreOnCrescendo)
        }

        // Playing and Stopped rows get pink text, while Idle, Failed and Available rows get blue
        // text.
        if (item.status == VibeStatus.Playing || item.status == VibeStatus.Stopped) {
            rootView.findViewById<TextView>(ViewIds.statusText).setTextColor(ContextCompat.getColor(rootView.context,
                    R.color.vibe_store_pink_text))
        } else {
            rootView.findViewById<TextView>(ViewIds.statusText).setTextColor(ContextCompat.getColor(rootView.context,
                    R.color.vibe_store_blue_text))
        }

        // Failed and Playing rows show only the spinner and get no background or click handler, so
        // a tap does nothing. INVISIBLE keeps the icon's space in the layout.
        if (item.status === VibeStatus.Failed || item.status === VibeStatus.Playing) {
            rootView.findViewById<ContentLoadingProgressBar>(ViewIds.progressBar).visibility = View.VISIBLE
            rootView.findViewById<ImageView>(ViewIds.statusIcon).visibility = View.INVISIBLE
            rootView.findViewById<FrameLayout>(ViewIds.actionButton).background = null
            // Clearing the listener stops a handler set by an earlier bind of this same view from
            // firing.
            rootView.findViewById<FrameLayout>(ViewIds.actionButton).setOnClickListener(null)
        } else {
            rootView.findViewById<ContentLoadingProgressBar>(ViewIds.progressBar).visibility = View.INVISIBLE
            rootView.findViewById<ImageView>(ViewIds.statusIcon).visibility = View.VISIBLE
            // This default background is set again on every bind, and the Stopped branch below
            // replaces it with the purple one.
            rootView.findViewById<FrameLayout>(ViewIds.actionButton).setBackgroundResource(R.drawable.selector_empty_circle)
        }

        if (item.status == VibeStatus.Idle) {
            rootView.findViewById<ImageView>(ViewIds.statusIcon).setImageResource(R.drawable.download_arrow)
            // Only this branch sets isEnabled; the other statuses leave it as it was.
            rootView.findViewById<FrameLayout>(ViewIds.actionButton).isEnabled = true
            rootView.findViewById<FrameLayout>(ViewIds.actionButton).setOnClickListener { v -> onDownloadClicked(downloadActionSubject, item, v) }
        } else if (item.status == VibeStatus.Available) {
            // Evaluated at bind time. A later change to the fill level takes effect only after
            // the item is bound again.
            val canAdd = fillLevel != VibeLevel.Full;
            rootView.findViewById<ImageView>(ViewIds.statusIcon).setImageResource(R.drawable.store_add_icon)
            // Example: with fillLevel Full, canAdd is false, so a tap only runs shakeAnimation and
            // emits nothing.
            rootView.findViewById<FrameLayout>(ViewIds.actionButton).setOnClickListener { v -> onAddFavourite(canAdd, favouriteActionSubject, item, shakeAnimation, v) }
        } else if (item.status == VibeStatus.Stopped) {
            // Removing is blocked only at VibeLevel.Empty, which mirrors the Full check for
            // adding.
            val canRemove = fillLevel != VibeLevel.Empty
            rootView.findViewById<ImageView>(ViewIds.statusIcon).setImageResource(R.drawable.store_added_icon)
            rootView.findViewById<FrameLayout>(ViewIds.actionButton).setOnClickListener { v -> onRemoveFavourite(canRemove, favouriteActionSubject, item, shakeAnimation, v) }
            rootView.findViewById<FrameLayout>(ViewIds.actionButton).setBackgroundResource(R.drawable.selector_empty_circle_purple)
        }
    }

    companion object {
        /**
         * PublishSubject delivers the item only to observers that are subscribed at the moment of
         * the tap.
         */
        private fun onDownloadClicked(downloadActionSubject: PublishSubject<VibeViewItem>, item: VibeViewItem, v: View) {
            downloadActionSubject.onNext(item)
        }

        /**
         * Emits an add request, with true as its flag, when adding is allowed; otherwise only the
         * shake runs.
         */
        private fun onAddFavourite(
                canAdd: Boolean,
                favouriteActionSubject: PublishSubject<FavoriteOperation>,
                item: VibeViewItem,
                shakeAnimation: () -> Unit,
                v: View
        ) {
            if (canAdd) {
                favouriteActionSubject.onNext(FavoriteOperation(item, true))
            } else {
                shakeAnimation.invoke()
            }
        }

        /**
         * Works the same way as onAddFavourite, except that the FavoriteOperation carries false.
         */
        private fun onRemoveFavourite(canRemove: Boolean,
                                      favouriteActionSubject: PublishSubject<FavoriteOperation>,
                                      item: VibeViewItem,
                                      shakeAnimation: () -> Unit,
                                      v: View
        ) {
            if (canRemove) {
                favouriteActionSubject.onNext(FavoriteOperation(item, false))
            } else {
                shakeAnimation.invoke()
            }
        }
    }
}
