/*
 * Shows vibes as scaled-down preview items whose layout depends on the device type, and reports
 * drag moves. The layout is chosen once, at construction. setVibes replaces the whole list and
 * redraws every item. Each move sends the current list and both positions on swapEvents, then
 * animates the move.
 */
package preview

import android.view.LayoutInflater
import android.view.ViewGroup
import com.bradevik.android.interfaces.ItemTouchInterface
import app.vibes.swap.SwappedVibesInfo
import androidx.recyclerview.widget.RecyclerView
import com.bradevik.android.data.vibes.VibeModel
import com.bradevik.mvrxble.models.MvDevice
import com.bradevik.mvrxble.models.MvDevice.*
import com.bradevik.bradevik.R
import io.reactivex.subjects.PublishSubject

class PreviewAdapter(deviceType: MvDevice) : RecyclerView.Adapter<PreviewViewHolder>(), ItemTouchInterface {

    private var vibes: List<VibeModel> = emptyList()

    val swapEvents: PublishSubject<SwappedVibesInfo> = PublishSubject.create()
    /**
     * Because this when is used as an expression, it must cover every MvDevice value, so a new
     * device type without a branch will not compile.
     */
    private val layoutId: Int = when (deviceType) {
        TENUTO -> R.layout.item_preview_tenuto
        CRESCENDO, CRESCENDO_2, REMOTE -> R.layout.item_preview_crescendo
        POCO -> R.layout.item_preview_poco
        TENUTO_2 -> R.layout.item_preview_tenuto_2
        TENUTO_MINI -> R.layout.item_preview_tenuto_mini
        LEGATO -> R.layout.item_preview_legato
        MOLTO -> R.layout.item_preview_molto
    }

    override fun onBindViewHolder(holder: PreviewViewHolder, position: Int) {
        val model = vibes[position]
        holder.title.text = model.name
        holder.title.textSize = 16f
        holder.root.scaleY = 0.8f
        holder.root.scaleX = 0.8f
        holder.preview.scaleX = 0.8f
        holder.preview.scaleY = 0.8f

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            PreviewViewHolder(LayoutInflater.from(parent.context).inflate(layoutId, parent, false))

    override fun getItemCount() = vibes.size

    fun setVibes(value: List<VibeModel>) {
        vibes = value
        notifyDataSetChanged()
    }

    /**
     * Swipe dismissal does nothing, so items are never removed here.
     */
    override fun onItemDismiss(position: Int) {}

    override fun onItemMove(fromPosition: Int, toPosition: Int): Boolean {
        // The list itself is not reordered here. Subscribers get the unchanged list and both
        // positions, so counting and binding keep the old order until setVibes is called again.
        swapEvents.onNext(SwappedVibesInfo(vibes, fromPosition, toPosition))
        notifyItemMoved(fromPosition, toPosition)
        return true
    }
}
