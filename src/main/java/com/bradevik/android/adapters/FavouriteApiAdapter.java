/*
 * Shows a list of SingleVibeModel items in a RecyclerView, one row from item_vibe_type per item.
 * Each row's text is the file name that FileNameHelper takes from the item's vibe URL. getItems
 * returns the same list the adapter renders, so callers can read the entry at a clicked position.
 */
package com.bradevik.android.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bradevik.android.R;
import com.bradevik.android.helpers.device.FileNameHelper;
import com.bradevik.android.models.SingleVibeModel;

import java.util.List;

public class FavouriteApiAdapter extends RecyclerView.Adapter<FavouriteApiAdapter.ViewHolder> {

    private List<SingleVibeModel> items;

    /**
     * Returns the live list, so changes made through it must be followed by a notify call on the
     * adapter.
     */
    public List<SingleVibeModel> getItems() {
        return items;
    }

    public FavouriteApiAdapter(List<SingleVibeModel> items) {
        this.items = items;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.vibe_item)
        TextView vibeItem;

        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    @Override
    public FavouriteApiAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vibe_type, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // When items is set, the row text comes from the entry at position, passed through getVibe
        // and then FileNameHelper.
        if(items != null) {
            holder.vibeItem.setText(FileNameHelper.getNameOfFileFromURL(items.get(position).getVibe()));
        }
    }

    @Override
    public int getItemCount() {
        // Must be non-null here, since size is called on the list directly.
        return items.size();
    }
}
