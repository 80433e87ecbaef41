/*
 * Lists vibe view models as rows, plus one footer row after them once the list is non-empty.
 * getItemViewType marks position size as the footer. onCreateViewHolder inflates the store item or
 * the footer layout by that type, and onBindViewHolder fills title, typeface and subtitle for
 * normal rows only. The add and refresh methods change or look up the shared velvaRenData list and
 * send the matching RecyclerView notifications. Changes made through getList need their own
 * notification.
 */
package com.bradevik.android.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bradevik.android.R;
import com.bradevik.android.callbacks.VelvaRenItemClickCallback;
import com.bradevik.android.helpers.resources.FontHelper;
import com.bradevik.android.models.SingleVibeModel;
import com.bradevik.android.ui.progress.CircleProgress;
import com.bradevik.android.viewmodels.VelvaRenViewModel;

import java.util.ArrayList;
import java.util.List;

public class VelvaRenAdapter extends RecyclerView.Adapter<VelvaRenAdapter.ViewHolder> {

    /**
     * View types; TYPE_FOOTER is used only for the row just past the last vibe.
     */
    public static final int TYPE_NORMAL = 2;
    public static final int TYPE_FOOTER = 3;

    private VelvaRenItemClickCallback clickItemCallback;
    private List<VelvaRenViewModel> velvaRenData = new ArrayList<>();
    /**
     * Passed to each model's getSubtitle. Changing it with setCrescendoConnected affects only rows
     * bound afterwards.
     */
    private boolean isCrescendoConnected = false;
    private Typeface font;
    private int maxFavourite;

    public VelvaRenAdapter(Context context, int maxFavourite, boolean isCrescendoConnected, VelvaRenItemClickCallback clickItemCallback) {
        font = FontHelper.getLightFont(context);
        this.clickItemCallback = clickItemCallback;
        this.isCrescendoConnected = isCrescendoConnected;
        this.maxFavourite = maxFavourite;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 vibes, positions 0 to 2 are normal and 3 is the footer. With none there are no
        // rows, so no position is ever a footer.
        return (velvaRenData.size() > 0 && position == velvaRenData.size()) ? TYPE_FOOTER : TYPE_NORMAL;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final int viewType = getItemViewType(position);
        if (viewType == TYPE_NORMAL) {
            // Only normal positions are below velvaRenData.size(), so the index is in range;
            // footer rows have nothing to bind.
            VelvaRenViewModel viewModel = velvaRenData.get(position);
            final ViewHolderContent contentHolder = (ViewHolderContent) holder;

            contentHolder.title.setText(viewModel.getTitle());
            contentHolder.title.setTypeface(font);
            contentHolder.subtitle.setText(viewModel.getSubtitle(isCrescendoConnected));
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder;
        View v;

        switch (viewType) {
            case TYPE_NORMAL:
                v = LayoutInflater
                        .from(parent.getContext())
                        .inflate(
                                R.layout.item_vibe_store,
                                parent,
                                false
                        );
                holder = new ViewHolderContent(v);
                break;
            // Any type other than TYPE_NORMAL gets the footer layout.
            default:
                v = LayoutInflater
                        .from(parent.getContext())
                        .inflate(
                                R.layout.item_vibe_footer,
                                parent,
                                false
                        );
                holder = new ViewHolderFooter(v);
                break;
        }

        return holder;
    }

    @Override
    public int getItemCount() {
        // One extra item for the footer when the list isn't empty
        return (velvaRenData.size() > 0) ? velvaRenData.size() + 1 : velvaRenData.size();
    }

    public List<VelvaRenViewModel> getList() {
        // Returns the live list; changes made through it send no notification.
        return velvaRenData;
    }

    public void add(List<VelvaRenViewModel> viewModelList) {
        // Appends all and redraws everything, which also adds the footer when the list was empty.
        velvaRenData.addAll(viewModelList);
        notifyDataSetChanged();
    }

    /**
     * Inserting at size minus 1 works with the footer: adding a fourth vibe to three inserts at 3
     * and pushes the footer from 3 to 4.
     */
    public void add(VelvaRenViewModel viewModel) {
        velvaRenData.add(viewModel);
        // The first vibe brings the footer with it.
        notifyItemRangeInserted(velvaRenData.size() - 1, velvaRenData.size() == 1 ? 2 : 1);
    }

    public ArrayList<SingleVibeModel> getAllElements() {
        // Unwraps each view model's data into a new list in row order.
        ArrayList<SingleVibeModel> vibesModel = new ArrayList<>();
        for (VelvaRenViewModel vm : velvaRenData) {
            vibesModel.add(vm.getData());
        }
        return vibesModel;
    }

    /**
     * Rebinds the first row whose file name matches case-insensitively, plus the row before it.
     * Nothing happens when no name matches.
     */
    public void refresh(String vibeName) {
        for (int i = 0; i < velvaRenData.size(); i++) {
            if (velvaRenData.get(i).getFileName().equalsIgnoreCase(vibeName)) {
                if (i > 0) {
                    notifyItemChanged(i - 1);
                }
                notifyItemChanged(i);
                break;
            }
        }
    }

    public void refresh(String vibeName, float progresPercent) {
        for (int i = 0; i < velvaRenData.size(); i++) {
            VelvaRenViewModel vibeVM = velvaRenData.get(i);
            if (vibeVM.getFileName().equalsIgnoreCase(vibeName)) {
                vibeVM.setProgress(progresPercent);
                // Stores the progress on the model; the row before is rebound only when the
                // progress is negative.
                if (i > 0 && progresPercent < 0) {
                    notifyItemChanged(i - 1);
                }
                notifyItemChanged(i);
                break;
            }
        }
    }

    public List<VelvaRenViewModel> getVelvaRenData() {
        return velvaRenData;
    }

    public void setCrescendoConnected(boolean crescendoConnected) {
        isCrescendoConnected = crescendoConnected;
    }

    /**
     * Common base so one adapter can hold both content and footer holders.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View v) {
            super(v);
        }

    }

    public static class ViewHolderContent extends ViewHolder {

        @BindView(R.id.store_item_bg)
        View itemBackground;
        @BindView(R.id.store_item_title)
        TextView title;
        @BindView(R.id.store_item_subtitle)
        TextView subtitle;
        @BindView(R.id.store_item_icon)
        ImageView icon;
        @BindView(R.id.store_status_item_icon)
        ImageView statusIcon;
        @BindView(R.id.store_item_progress)
        CircleProgress progress;

        public ViewHolderContent(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    /**
     * The footer row has no bound views.
     */
    public static class ViewHolderFooter extends ViewHolder {

        public ViewHolderFooter(View v) {
            super(v);
        }
    }

    /**
     * Positions are captured when the listeners are set, while the model is read from velvaRenData
     * at click time. A row click passes the file name, and a click on the progress view passes the
     * whole model.
     */
    private void setOnItemClick(final ViewHolderContent holder, final int position, final int status) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickItemCallback.onItemClick(position, status, velvaRenData.get(position).getFileName());
            }
        });

        holder.progress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickItemCallback.onStatusIconClick(position, status, velvaRenData.get(position));
            }
        });
    }
}
