/*
 * Shows a drag-reorderable list of titles and animates every row between two sizes. onItemMove
 * swaps titles in place and reports each swap to the drag callback. Each bound row's root view is
 * recorded by position in boundViews. resizeWithAnimation runs an animation whose steps store
 * progress in scale, scroll the layout manager around currentPosition and resize each recorded row
 * from ReorderListItemDimensions. Rows bound later read the same scale, so they match rows already
 * on screen. The nested ViewHolder scales its views up while dragged and back down when released,
 * then centers itself.
 */
package com.bradevik.android.adapters;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.bradevik.android.R;
import com.bradevik.android.helpers.animations.AnimationHelper;
import com.bradevik.android.interfaces.ItemTouchHelperViewHolder;
import com.bradevik.android.interfaces.ItemTouchInterface;
import com.bradevik.android.interfaces.OnStartDragListener;
import com.bradevik.android.ui.PulseCircleView;
import com.bradevik.android.ui.reorder.ReorderListItemDimensions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FavouriteReorderAdapter extends RecyclerView.Adapter<FavouriteReorderAdapter.ViewHolder>
        implements ItemTouchInterface {

    private static final int ANIMATION_TIME = 300;
    private static final int TYPE_NORMAL = 2;
    /**
     * Reorderable titles. setTitles keeps only non-null, non-empty entries, and onItemMove swaps
     * entries here in place.
     */
    private List<String> titles = new ArrayList<>();
    private OnStartDragListener dragCallback;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Current size mode. It picks the dimension set in ReorderListItemDimensions and the direction
     * of the scroll offset and fade during a resize.
     */
    private boolean scaleDown = false;
    /**
     * Last progress of the resize animation, from 0 to 1. bindView sizes newly bound rows with it,
     * and it stays at 1 after an animation ends.
     */
    private float scale = 1.f;
    private int currentPosition;
    private ReorderListItemDimensions itemDimensions;
    private RecyclerView recyclerView;
    /**
     * Root view last bound at each adapter position; only these views are resized while the
     * animation runs.
     */
    private View[] boundViews;


    public FavouriteReorderAdapter(Context context, List<String> titles,
                                   OnStartDragListener dragCallback, RecyclerView recyclerView, LinearLayoutManager layoutManager) {
        this.dragCallback = dragCallback;
        this.linearLayoutManager = layoutManager;
        setTitles(titles);
        boundViews = new View[titles.size()];
        itemDimensions = new ReorderListItemDimensions(context, scaleDown);
        this.recyclerView = recyclerView;
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_NORMAL;
    }

    @Override
    public FavouriteReorderAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater
                .from(parent.getContext())
                .inflate(
                        R.layout.item_reorder,
                        parent,
                        false
                );
        return new FavouriteReorderAdapter.ViewHolder(v, recyclerView);
    }

    @Override
    public void onBindViewHolder(FavouriteReorderAdapter.ViewHolder holder, int position) {
        bindNormalView(holder, position);
    }

    @Override
    public int getItemCount() {
        return titles.size();
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Swaps the two titles first, so the list already holds the new order when the drag
        // callback and the RecyclerView are told about the move.
        Collections.swap(titles, fromPosition, toPosition);
        dragCallback.onEndDrag(fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onItemDismiss(int position) {
    }

    public List<String> getTitles() {
        return titles;
    }

    public void setTitles(List<String> titles) {
        // Builds a new list, so later changes to the caller's list don't reach the adapter; for
        // example ["A", "", null, "B"] becomes ["A", "B"].
        this.titles = new ArrayList<>();
        for (String title : titles) {
            if (title != null && !title.isEmpty()) {
                this.titles.add(title);
            }
        }
    }

    /**
     * bindNormalView stores views by position, so this must run after the title count changes to
     * match boundViews to getItemCount. It also forgets every recorded view until rows bind again.
     */
    public void updateBoundsViews() {
        boundViews = new View[getItemCount()];
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public boolean isScaleDown() {
        return scaleDown;
    }

    public void setScaleDown(boolean scaleDown) {
        this.scaleDown = scaleDown;
    }


    /**
     * Switches size mode and animates every recorded row to it with linear progress. Dimensions
     * are refreshed first because each frame reads them.
     */
    public void resizeWithAnimation(Context context, final RecyclerView recyclerView, boolean scaleDown) {
        this.scaleDown = scaleDown;
        itemDimensions.refreshDimensions(context, this.scaleDown);
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                scale = interpolatedTime;
                updateProgress(itemDimensions, interpolatedTime, recyclerView);
            }
        };
        animation.setAnimationListener(prepareAnimationListener(recyclerView));
        animation.setDuration(ANIMATION_TIME);
        Interpolator inter = new LinearInterpolator();
        animation.setInterpolator(inter);
        // The animation runs on the RecyclerView only to get frame callbacks; applyTransformation
        // never touches t, and the listener removes the animation when it ends.
        recyclerView.startAnimation(animation);
    }


    private void bindNormalView(FavouriteReorderAdapter.ViewHolder holder, int position) {
        holder.mainView.setTag(TYPE_NORMAL);
        boundViews[position] = holder.mainView;
        holder.vibeTitle.setText(titles.get(position));
        bindView(holder);
    }

    private Animation.AnimationListener prepareAnimationListener(final View animatView) {
        return new AnimationListenerAdapter() {
            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                animatView.clearAnimation();
            }
        };
    }

    /**
     * Applies the same sizes as resizeListItem at the current scale, so a row bound during or
     * after a resize matches its neighbours.
     */
    private void bindView(FavouriteReorderAdapter.ViewHolder vh) {
        updateMainViewSize(vh.mainView, itemDimensions.getMainLayoutHBase(scale),
                itemDimensions.getMainLayoutWBase(scale), itemDimensions.getViewMarginTopBase(scale));

        for (View view : vh.motorsViews) {
            updateViewSize(view, itemDimensions.getMotorSizeBase(scale),
                    itemDimensions.getMotorSizeBase(scale), itemDimensions.getMotorsMarginBase(scale));
        }

        updateViewSize(vh.deviceBg, itemDimensions.getItemBgHBase(scale),
                itemDimensions.getItemBgWBase(scale));
    }

    /**
     * Each step scrolls currentPosition to an offset of progress times a third of the screen width
     * when scaling down, or of 1 minus progress otherwise. On a 1080 px screen at progress 0.25
     * that is 90 px or 270 px.
     */
    private void updateProgress(ReorderListItemDimensions itemDimensions, float scale, RecyclerView recyclerView) {
        linearLayoutManager.scrollToPositionWithOffset(currentPosition,
                (int) (((scaleDown ? scale : (1.f - scale)) * (recyclerView.getContext().getResources().getDisplayMetrics().widthPixels / 3))));
        for (View viewItem : boundViews) {
            if (viewItem != null) {
                resizeListItem(viewItem, itemDimensions, scale);
            }
        }
    }


    /**
     * Finds each child by id because boundViews holds only root views. A child that isn't found is
     * skipped, and unlike bindView this also fades the background and title.
     */
    private void resizeListItem(View listItem, ReorderListItemDimensions itemDimensions, float scale) {
        final ImageView deviceBg = (ImageView) listItem.findViewById(R.id.item_device_bg);
        final float scaleDownVal = 1.f - scale;
        final View mainView = listItem.findViewById(R.id.main_content_reorder_item);
        final TextView textView = (TextView) listItem.findViewById(R.id.item_reorder_title);

        final List<View> motorViews = new ArrayList<View>() {{
            add(listItem.findViewById(R.id.motor1));
            add(listItem.findViewById(R.id.motor2));
            add(listItem.findViewById(R.id.motor3));
            add(listItem.findViewById(R.id.motor4));
            add(listItem.findViewById(R.id.motor5));
            add(listItem.findViewById(R.id.motor6));
        }};

        if (mainView != null) {
            updateMainViewSize(mainView, itemDimensions.getMainLayoutHBase(scale),
                    itemDimensions.getMainLayoutWBase(scale), itemDimensions.getViewMarginTopBase(scale));
        }

        if (motorViews.get(0) != null) {
            for (View view : motorViews) {
                updateViewSize(view, itemDimensions.getMotorSizeBase(scale),
                        itemDimensions.getMotorSizeBase(scale), itemDimensions.getMotorsMarginBase(scale));
            }
        }

        if (deviceBg != null) {
            // Alpha follows progress when scaling down and its complement otherwise: at progress
            // 0.3 it is 0.3 or 0.7.
            deviceBg.setAlpha((scaleDown ? scale : scaleDownVal));
            updateViewSize(deviceBg, itemDimensions.getItemBgHBase(scale),
                    itemDimensions.getItemBgWBase(scale));
        }

        if (textView != null) {
            textView.setAlpha((scaleDown ? scale : scaleDownVal));
        }
    }


    /**
     * Casts to RecyclerView.LayoutParams, so the view must be a direct child of a RecyclerView.
     */
    public void updateMainViewSize(View view, int newSizeH, int newSizeW, int topmargin) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        params.height = newSizeH;
        params.width = newSizeW;
        params.topMargin = topmargin;
        view.setLayoutParams(params);
    }

    public void updateViewSize(View view, int newSizeH, int newSizeW) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        params.height = newSizeH;
        params.width = newSizeW;
        view.setLayoutParams(params);
    }

    public void updateViewSize(View view, int newSizeH, int newSizeW, int margin) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        params.height = newSizeH;
        params.width = newSizeW;
        // Margins are replaced only where the layout already set a positive one. With topMargin 8
        // and bottomMargin 0, a margin of 12 gives top 12 and bottom 0.
        params.topMargin = (params.topMargin > 0) ? margin : 0; //setting only to elements which have margin
        params.bottomMargin = (params.bottomMargin <= 0) ? 0 : margin; //same
        view.setLayoutParams(params);
    }

    /**
     * Row holder that also gives drag feedback: selection scales its views up, clearing scales
     * them back and then centers the row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {

        private static final float SCALE_UP = 1.07f;
        private static final int SCALE_UP_DURATION = 200;
        private static final float SCALE_DOWN = 1f;
        private static final int SCALE_DOWN_DURATION = 100;

        @BindView(R.id.main_content_reorder_item)
        View mainView;
        @BindView(R.id.item_reorder_title)
        TextView vibeTitle;
        @BindView(R.id.item_device_bg)
        ImageView deviceBg;
        @BindViews({R.id.motor1, R.id.motor2, R.id.motor3, R.id.motor4, R.id.motor5, R.id.motor6})
        List<PulseCircleView> motorsViews;

        private RecyclerView recyclerView;

        /**
         * The second argument is the RecyclerView itself, kept so centerItem can scroll it.
         */
        public ViewHolder(View v, RecyclerView layoutManger) {
            super(v);
            recyclerView = layoutManger;
            ButterKnife.bind(this, v);
        }

        @Override
        public void onItemSelected(RecyclerView.ViewHolder vh) {
            selectStateChangeAnimation(vh, SCALE_UP_DURATION, SCALE_UP);
        }

        @Override
        public void onItemClear(final RecyclerView.ViewHolder vh) {
            selectStateChangeAnimation(vh, SCALE_DOWN_DURATION, SCALE_DOWN);

        }

        /**
         * Takes the point 15% of the screen width right of the item's left edge as its center and
         * scrolls by that point's distance from mid-screen. On a 1080 px screen with the item at x
         * 100, centerX is 262 and the list scrolls by -278.
         */
        public void centerItem(RecyclerView.ViewHolder vh) {
            int screenWidth = vh.itemView.getContext().getResources().getDisplayMetrics().widthPixels;
            final int[] point = new int[2];
            vh.itemView.getLocationOnScreen(point);

            int centerX = point[0] + (int) ((screenWidth) * 0.15f);
            int viewOffsetX = centerX - (screenWidth / 2);

            recyclerView.smoothScrollBy(viewOffsetX, 0);
        }

        private void selectStateChangeAnimation(final RecyclerView.ViewHolder viewHolder, int scaleDuration, final float scale) {
            final ViewHolder vh = (ViewHolder) viewHolder;

            AnimationHelper.scaleCrescendoItem(vh.vibeTitle, scaleDuration, scale);
            AnimationHelper.scaleCrescendoItem(vh.deviceBg, scaleDuration, scale);
            AnimationHelper.scaleCrescendoItem(vh.mainView, scaleDuration, scale,
                    new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Only the put-down animation has scale 1, so the row is centered
                            // after release, once the main view has finished shrinking.
                            if (scale == 1) {
                                centerItem(viewHolder);
                            }
                        }
                    });

            // Motor circles always return to normal size with the short duration, whether the row
            // is picked up or put down.
            for (View view : vh.motorsViews) {
                AnimationHelper.scaleCrescendoItem(view, SCALE_DOWN_DURATION, 1f);
            }
        }
    }
}
