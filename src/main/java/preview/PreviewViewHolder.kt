/*
 * Holds one preview item and looks up its preview view and name text by id, so every inflated
 * layout must contain both ids.
 */
package preview

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bradevik.android.customviews.preview.PreviewView
import ids.ViewIds

class PreviewViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val preview: PreviewView = itemView.findViewById(ViewIds.previewView)
    val title: TextView = itemView.findViewById(ViewIds.vibeName)
    val root: View = itemView

}
