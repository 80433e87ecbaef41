/*
 * Lists FavouriteItem entries in a RecyclerView using the same item_vibe row, showing each entry's
 * file name as the text. Taps on the title and on the up and down icons reach the
 * VibeItemClickCallback with the row's live position and the adapter's favourite flag. addItem and
 * removeItem edit the backing list and send the matching RecyclerView notice.
 */
package com.bradevik.android.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bradevik.android.R;
import com.bradevik.android.callbacks.VibeItemClickCallback;
import com.bradevik.android.models.FavouriteItem;

import java.nio.charset.StandardCharsets;
import java.util.List;

public class VibesOfflineListAdapter extends RecyclerView.Adapter<VibesOfflineListAdapter.ViewHolder> {
    /**
     * Holds the caller's list by reference, so addItem and removeItem also change that list.
     */
    private List<FavouriteItem> items;
    private VibeItemClickCallback vibeItemClickCallback;
    /**
     * Fixed at construction. When it is false, each bound row hides its up and down icons.
     */
    private boolean isFavourite;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.data)
        TextView title;
        @BindView(R.id.down_vibe)
        ImageView downVibe;
        @BindView(R.id.up_vibe)
        ImageView upVibe;

        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vibe, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final VibesOfflineListAdapter.ViewHolder holder, final int position) {
        if (items != null) {
            // Each listener reports the holder's current adapter position together with this
            // adapter's favourite flag.
            holder.downVibe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read again at click time because rows shift after inserts or
                    // removals. NO_POSITION means the row is detached or being removed, so the tap
                    // is ignored.
                    int pos = holder.getAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION) {
                        vibeItemClickCallback.onDownVibeClick(pos, isFavourite);
                    }
                }
            });
            holder.upVibe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION) {
                        vibeItemClickCallback.onUpVibeClick(pos, isFavourite);
                    }

                }
            });
            holder.title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION) {
                        vibeItemClickCallback.onContentVibeClick(pos, isFavourite);
                    }
                }
            });
            if (!isFavourite) {
                holder.downVibe.setVisibility(View.GONE);
                holder.upVibe.setVisibility(View.GONE);
            }
            // A one-character string holding U+0000, used below to strip NULs from the name.
            String char1 = new String(new byte[]{(byte) 0}, StandardCharsets.UTF_8);
            // The file name is shown with U+FFFD replacement characters and NUL characters
            // removed. For example, "a.bin" followed by a NUL is shown as "a.bin".
            String data = items.get(position).getFileName().replace("\uFFFD", "").replace(char1, "");
            holder.title.setText(data);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public VibesOfflineListAdapter(List<FavouriteItem> items,
                                   VibeItemClickCallback vibeItemClickCallback,
                                   boolean isFavourite) {
        this.items = items;
        this.vibeItemClickCallback = vibeItemClickCallback;
        this.isFavourite = isFavourite;
    }

    /**
     * Appends the item and announces its index as size minus one. A list of 2 becomes 3, and index
     * 2 is inserted.
     */
    public void addItem(FavouriteItem command) {
        items.add(command);
        notifyItemInserted(items.size() - 1);
    }

    public void removeItem(int position) {
        // The item is removed before the notice, so the item count RecyclerView reads already
        // reflects the removal.
        items.remove(position);
        notifyItemRemoved(position);
    }
}
