/*
 * Lists tag pairs with DiffUtil-driven updates and merges every holder's tag taps into one stream.
 * Each holder is subscribed only once, on its first bind. Because RecyclerView reuses holders, the
 * tracked list grows only with the number of holders created.
 */
package app.ui.tags

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import app.velvaren.TagSelection
import io.reactivex.Observable
import com.bradevik.bradevik.R
import io.reactivex.subjects.PublishSubject

class TagPairAdapter : ListAdapter<TagSelection, TagPairViewHolder>(TagDiffCallback()){

    /**
     * A PublishSubject gives subscribers only the taps that happen after they subscribe.
     */
    private val tagClickSubject = PublishSubject.create<TagClickData>()
    private val holders = ArrayList<TagPairViewHolder>()

    fun getTagClicks(): Observable<TagClickData> {
        return tagClickSubject
    }

    private fun trackHolder(holder: TagPairViewHolder) {
        // This contains check keeps a recycled holder from being subscribed again, which would
        // emit each of its taps twice.
        if (!holders.contains(holder)) {
            holders.add(holder)
            holder.getTagClicks().subscribe(tagClickSubject)
        }
    }

    override fun onBindViewHolder(holder: TagPairViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
        trackHolder(holder)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagPairViewHolder {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_tag_pair, parent, false)
        return TagPairViewHolder(view)
    }

}
