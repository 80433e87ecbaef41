/*
 * Shows CommandModel items in a RecyclerView, one item_vibe row each, with the item's data passed
 * through DataFormatHelper.hexToASCII as the row text. Taps on the title and on the up and down
 * icons go to the shared VibeItemClickCallback with the row's current position and the
 * adapter-wide favourite flag. addItem and removeItem change the backing list and send the
 * matching insert or remove notice, so rows update without a full reload.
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
import com.bradevik.android.ble.models.characteristic.CommandModel;
import com.bradevik.android.callbacks.VibeItemClickCallback;
import com.bradevik.android.helpers.DataFormatHelper;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class VibesListAdapter extends RecyclerView.Adapter<VibesListAdapter.ViewHolder> {
    private ArrayList<CommandModel> items;
    private VibeItemClickCallback vibeItemClickCallback;
    /**
     * Set once in the constructor. When it is false, every bound row hides its up and down icons,
     * so only the title click can be reached.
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
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        if (items != null) {
            // Each listener reports the holder's current adapter position together with this
            // adapter's favourite flag.
            holder.downVibe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position captured at bind time can be stale after insertions or
                    // removals, so the live adapter position is read when the click happens.
                    // NO_POSITION, for a row being removed or not yet laid out, drops the click.
                    int pos = holder.getAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION) vibeItemClickCallback.onDownVibeClick(pos, isFavourite);
                }
            });
            holder.upVibe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION) vibeItemClickCallback.onUpVibeClick(pos, isFavourite);

                }
            });
            holder.title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION) vibeItemClickCallback.onContentVibeClick(pos, isFavourite);
                }
            });
            if (!isFavourite) {
                holder.downVibe.setVisibility(View.GONE);
                holder.upVibe.setVisibility(View.GONE);
            }
            // A one-character string holding U+0000, used to strip NUL characters from the shown
            // text.
            String char1 = new String(new byte[]{(byte) 0}, StandardCharsets.UTF_8);
            // Removes U+FFFD replacement characters and NULs from the converted text. For example,
            // "AB" followed by two NULs is shown as "AB".
            String data = DataFormatHelper.hexToASCII(items.get(position).getData()).replace("\uFFFD", "").replace(char1, "");
            holder.title.setText(data);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public VibesListAdapter(ArrayList<CommandModel> items,
                            VibeItemClickCallback vibeItemClickCallback,
                            boolean isFavourite) {
        this.items = items;
        this.vibeItemClickCallback = vibeItemClickCallback;
        this.isFavourite = isFavourite;
    }

    /**
     * Appends the item, then reports the new last index. A list of 3 grows to 4, and position 3 is
     * announced as inserted.
     */
    public void addItem(CommandModel command) {
        items.add(command);
        notifyItemInserted(items.size() - 1);
    }

    /**
     * The list shrinks before the notice, so RecyclerView sees a count one lower with the row gone
     * at that position.
     */
    public void removeItem(int position) {
        items.remove(position);
        notifyItemRemoved(position);
    }
}
