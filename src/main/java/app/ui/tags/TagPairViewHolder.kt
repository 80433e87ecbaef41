/*
 * Renders a pair of alternative tags as two text views and reports taps on either one. bind stores
 * the item, writes both names in the app language, styles the views from selectedTag and then
 * reattaches click listeners. Taps flow into two subjects that getTagClicks merges, and
 * TagPairAdapter subscribes to that merge once per holder. Because holders are recycled, every
 * bind must reset all view state it touches.
 */
package app.ui.tags

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.util.getAppLanguage
import app.velvaren.TagSelection
import io.reactivex.Observable
import com.bradevik.android.vibes.pages.store.SelectedTag
import com.bradevik.bradevik.R
import io.reactivex.subjects.PublishSubject
import app.localization.LANGUAGE_CODES
import ids.ViewIds

class TagPairViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {


    /**
     * Every private method reads this field, so each of them may run only after bind has assigned
     * it.
     */
    private lateinit var currentTagPairViewItem: TagSelection
    private val firstTagClickedSubject = PublishSubject.create<TagClickData>()
    private val secondTagClickedSubject = PublishSubject.create<TagClickData>()

    fun bind(tagPairViewItem: TagSelection) {
        // It is assigned first because the three steps that follow read it.
        currentTagPairViewItem = tagPairViewItem
        bindTagNames()
        updateSelectedTag()
        bindTagClickListeners()
    }


    fun getTagClicks(): Observable<TagClickData> {
        // Each call builds a new merged Observable over the same two subjects, so all subscribers
        // see the same taps in arrival order.
        return Observable.merge(firstTagClickedSubject, secondTagClickedSubject)
    }

    private fun updateSelectedTag() {

        // When one tag is chosen, the other is dimmed and disabled, so only the chosen tag can
        // still be tapped.
        when (currentTagPairViewItem.selectedTag) {
            SelectedTag.FIRST -> {
                // Highlights selected, dims the other
                highlightTagView(itemView.findViewById<TextView>(ViewIds.firstTag))
                dimTagView(itemView.findViewById<TextView>(ViewIds.secondTag))
            }
            SelectedTag.SECOND -> {
                highlightTagView(itemView.findViewById<TextView>(ViewIds.secondTag))
                dimTagView(itemView.findViewById<TextView>(ViewIds.firstTag))
            }
            SelectedTag.NONE -> {
                // No tag selected: both stay enabled
                enableTagViews(listOf(itemView.findViewById<TextView>(ViewIds.firstTag), itemView.findViewById<TextView>(ViewIds.secondTag)))
            }
        }
    }

    /**
     * Full opacity and the empty background undo any dimming left from the holder's previous item.
     */
    private fun enableTagViews(tags: List<TextView>) {
        tags.forEach {
            setTagViewState(it, isEnabled = true, alpha = 1.0f, backgroundResId = R.drawable.selector_blue_empty)
        }
    }

    private fun highlightTagView(tagView: TextView) {
        setTagViewState(tagView, isEnabled = true, alpha = 1.0f, backgroundResId = R.drawable.selector_blue_filled)
    }

    private fun dimTagView(tagView: TextView) {
        setTagViewState(tagView, isEnabled = false, alpha = 0.3f, backgroundResId = R.drawable.selector_blue_empty)
    }

    private fun setTagViewState(view: TextView, isEnabled: Boolean, alpha: Float, backgroundResId: Int) {
        // Disabled views do not fire click listeners. setOnClickListener, called later in bind,
        // sets clickable back to true, so isEnabled is what stops a dimmed tag from reporting
        // taps.
        view.isClickable = isEnabled
        view.isEnabled = isEnabled
        // All four properties are set on every call, so a recycled view keeps nothing from its
        // earlier item.
        view.alpha = alpha
        view.setBackgroundResource(backgroundResId)
    }


    private fun bindTagNames() {
        // The app language is converted through LANGUAGE_CODES to the code that getName expects.
        val currentLanguage = LANGUAGE_CODES[itemView.context.getAppLanguage()]
        val firstTagName = currentTagPairViewItem.tagPair.tagFirst.getName(currentLanguage)
        val secondTagName = currentTagPairViewItem.tagPair.tagSecond.getName(currentLanguage)

        itemView.findViewById<TextView>(ViewIds.firstTag).text = firstTagName
        itemView.findViewById<TextView>(ViewIds.secondTag).text = secondTagName
    }

    private fun bindTagClickListeners() {
        val firstTag = currentTagPairViewItem.tagPair.tagFirst
        // The tags are captured at bind time. Listeners are replaced on every bind, so they always
        // match the current item.
        val secondTag = currentTagPairViewItem.tagPair.tagSecond

        itemView.findViewById<TextView>(ViewIds.firstTag).setOnClickListener {
            // currentTagPairViewItem is read when the tap happens and is not captured, so a tap
            // reports the item from the latest bind.
            firstTagClickedSubject.onNext(TagClickData(currentTagPairViewItem, firstTag.id))
        }

        itemView.findViewById<TextView>(ViewIds.secondTag).setOnClickListener {
            secondTagClickedSubject.onNext(TagClickData(currentTagPairViewItem, secondTag.id))
        }
    }

}
