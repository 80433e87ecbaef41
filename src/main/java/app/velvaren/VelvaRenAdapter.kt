/*
 * Displays a list of vibe items in a RecyclerView and reports user actions through hot subjects
 * that callers subscribe to. Each row is bound by a view holder that fires play clicks itself. It
 * hands download, favorite and shake handling to one shared item binder, reading the adapter's
 * current fill level at bind time. The whole list is replaced at once, so every row is rebound on
 * each update.
 */
package app.velvaren

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.BaseItemViewHolder
import ids.ViewIds
import app.vibe.VibeItemBinder
import app.vibes.FavoriteOperation
import app.vibes.VibeLevel
import com.bradevik.android.vibes.pages.store.VibeViewItem
import com.bradevik.bradevik.R
import io.reactivex.subjects.PublishSubject

class VelvaRenAdapter(
    private val shakeAnimation: () -> Unit = {}
) :
    RecyclerView.Adapter<BaseItemViewHolder<in VibeViewItem>>() {

    private var vibes: List<VibeViewItem> = emptyList()
    private val itemBinder = VibeItemBinder()
    val downloadClicks: PublishSubject<VibeViewItem> = PublishSubject.create()
    val playClicks: PublishSubject<VibeViewItem> = PublishSubject.create()
    val favoriteOperations = PublishSubject.create<FavoriteOperation>()
    // This is read only while a row binds, so a change shows on rows bound afterwards, not on ones
    // already on screen.
    var fillLevel: VibeLevel = VibeLevel.Partial


    override fun getItemCount(): Int {
        return vibes.size
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseItemViewHolder<VibeViewItem> {
        val view: View = LayoutInflater.from(parent.context).inflate(
            R.layout.vibe_store_item,
            parent,
            false
        )
        return VibeViewHolder(
            view,
            this@VelvaRenAdapter
        )
    }

    override fun onBindViewHolder(holder: BaseItemViewHolder<in VibeViewItem>, position: Int) {
        val vibe = vibes[position]
        holder.bind(vibe)
    }

    // Stores the list reference and signals that every row may have changed, so all visible rows
    // are rebound.
    fun setVibes(value: List<VibeViewItem>) {
        vibes = value

        notifyDataSetChanged()
    }

    class VibeViewHolder(view: View, private val adapter: VelvaRenAdapter) :
        BaseItemViewHolder<VibeViewItem>(view) {

        override fun bind(item: VibeViewItem) {
            itemView.findViewById<TextView>(ViewIds.vibeName).text = item.name
            // Both the preview icon and its wider click target push this item to playClicks.
            itemView.findViewById<ImageView>(ViewIds.vibePreviewControl).setOnClickListener {
                adapter.playClicks.onNext(item)
            }
            itemView.findViewById<LinearLayout>(ViewIds.previewClickTarget).setOnClickListener {
                adapter.playClicks.onNext(item)
            }

            adapter.itemBinder.bindView(
                item = item,
                rootView = itemView,
                adapter.fillLevel,
                adapter.downloadClicks,
                adapter.favoriteOperations,
                adapter.shakeAnimation
            )

            // Playing and Failed rows get the pink play icon and background, while Available,
            // Stopped and Idle get the blue ones. Both branches set both views, because a recycled
            // holder otherwise keeps whatever the previous item left.
            if (item.status == VibeStatus.Playing || item.status == VibeStatus.Failed) {
                itemView.findViewById<ImageView>(ViewIds.vibePreviewControl).setImageResource(R.drawable.store_preview_play_pink)
                itemView.findViewById<LinearLayout>(ViewIds.previewBackground).setBackgroundResource(R.drawable.selector_pink_rectangle)
            } else {
                itemView.findViewById<ImageView>(ViewIds.vibePreviewControl).setImageResource(R.drawable.store_preview_play)
                itemView.findViewById<LinearLayout>(ViewIds.previewBackground).setBackgroundResource(R.drawable.selector_blue_rectangle)
            }
        }
    }
}
