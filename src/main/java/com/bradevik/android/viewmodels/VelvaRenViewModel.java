/*
 * Derives display state for one vibe list row from a vibe model, a progress value and favourite
 * records in the database. getItemStatus ranks the possible states, and each color, icon,
 * background, subtitle and percent getter recomputes it by querying the database again. Results
 * therefore follow the latest stored records, but each call costs several lookups. The filename
 * used for those lookups is taken once, from the vibe URL, in the constructor. Getters that read
 * resources need a non-null Context; only getTitle tolerates a null one.
 */
package com.bradevik.android.viewmodels;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bradevik.android.R;
import com.bradevik.android.helpers.device.FileNameHelper;
import com.bradevik.android.helpers.device.VelvaRenListHelper;
import com.bradevik.android.interfaces.DataBaseInterface;
import com.bradevik.android.models.FavouriteItem;
import com.bradevik.android.models.SingleVibeModel;

public class VelvaRenViewModel extends BaseViewModel {
    /**
     * Fraction of an add in progress; any value above zero forces the ADDING_TO_CRESCENDO status.
     */
    private float progress = 0;

    private boolean preview;

    private String fileName;

    private SingleVibeModel data;

    private DataBaseInterface dataBase;

    /**
     * Status codes returned by getItemStatus; ADD_TO_CRESCENDO is the fallback when no other
     * status applies.
     */
    public static final int ADD_TO_CRESCENDO = 1;
    public static final int ADDING_TO_CRESCENDO = 2;
    public static final int ON_CRESCENDO = 3;
    public static final int QUEUED = 4;
    public static final int NEW_DATA = 5;

    public VelvaRenViewModel(Context context, SingleVibeModel data, DataBaseInterface dataBase, boolean preview) {
        super(context);
        this.data = data;
        this.preview = preview;
        this.dataBase = dataBase;
        fileName = getFilename(data.getVibe());
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        // A progress of exactly 1 is stored as 0, so a finished add stops forcing the adding
        // status and the row falls back to what the database records.
        this.progress = progress == 1 ? 0: progress;
    }

    public SingleVibeModel getData() {
        return data;
    }

    private String getFilename(String name) {
        return FileNameHelper.getNameOfFileFromURL(name);
    }

    public String getTitle() {
        // Falls back to the vibe_title string when the name is null or only whitespace, and to an
        // empty string when there is also no Context.
        return data.getName() != null && data.getName().trim().length() > 0
                ? data.getName()
                : context != null ? context.getString(R.string.vibe_title) : "";
    }

    public int getItemStatus() {
        return getItemStatus(fileName);
    }

    public int getItemStatus(String fileName) {
        // Checks in priority order: any progress gives ADDING_TO_CRESCENDO; a favourite that also
        // exists on the device gives ON_CRESCENDO; a favourite only gives QUEUED; a vibe the
        // database marks as new gives NEW_DATA; anything else gives ADD_TO_CRESCENDO.
        return progress > 0 ? ADDING_TO_CRESCENDO :
                dataBase.isFavouriteOnDeviceItemExist(new FavouriteItem(-1, fileName)) && dataBase.isFavouriteItemExist(new FavouriteItem(-1, fileName)) ? ON_CRESCENDO :
                        dataBase.isFavouriteItemExist(new FavouriteItem(-1, fileName)) ? QUEUED :
                            dataBase.isVibeItemNew(fileName) ? NEW_DATA : ADD_TO_CRESCENDO;
    }

    public float getTransparent(int SIZE_OF_FAVOURITE) {
        int itemStatus = getItemStatus();
        // Dims the row to 0.4 alpha only when the vibe could still be added and the helper reports
        // the favourites list as full for the given size; otherwise it returns 1.
        return (itemStatus == ADD_TO_CRESCENDO || itemStatus == NEW_DATA)
                && (VelvaRenListHelper.isCrescendoIsFull(SIZE_OF_FAVOURITE, dataBase.getFavouriteListSize()))?
                0.4f : 1f;
    }

    public String getSubtitle(boolean isDeviceConnected) {
        // Follows the same order as getItemStatus, but a favourite not yet on the device is split
        // by connection state; the NEW_DATA branch and the fallback return the same string.
        return progress > 0 ? context.getString(R.string.vibe_store_list_subtitle_adding) :
                dataBase.isFavouriteItemExist(new FavouriteItem(-1, fileName)) ?
                        dataBase.isFavouriteOnDeviceItemExist(new FavouriteItem(-1, fileName)) ?
                                context.getString(R.string.vibe_store_list_subtitle_on_crescendo) :
                                isDeviceConnected ?
                                        context.getString(R.string.vibe_store_list_subtitle_queued_to_add) :
                                        context.getString(R.string.vibe_store_list_subtitle_connect_to_add) :
                        getItemStatus(fileName) == NEW_DATA ? context.getString(R.string.vibe_store_list_subtitle_add_to_crescendo):
                                context.getString(R.string.vibe_store_list_subtitle_add_to_crescendo);
    }

    public String getFileName() {
        return fileName;
    }

    public int getSubtitleColor() {
        return context.getResources().getColor(getItemColorId());
    }

    public int getProgressColor() {
        return context.getResources().getColor(getItemSubColorId());
    }

    public float getProgressPercent() {
        // Shows the real progress as a percentage while adding, so 0.25 gives 25, and gives 100 in
        // every other status.
        return getItemStatus(fileName) == ADDING_TO_CRESCENDO ? 100f * progress : 100f;
    }

    public Drawable getStatusIcon() {
        return context.getDrawable(getStatusIconId());
    }

    public int getBackgroundColor() {
        return context.getResources().getColor(getItemBackground());
    }

    public int getDividerColor(VelvaRenViewModel nextItem) {
        // Finds the divider color the next row would have from its filename, or from an empty name
        // when there is no next row, then lets getDividerItemColor choose between that color and
        // this row's.
        int color = getDividerItemColor(nextItem == null ? "" : getFilename(nextItem.getData().getVibe()));
        return context.getResources().getColor(getDividerItemColor(color, fileName));
    }

    public int getItemVibeImageId() {
        switch (getItemStatus(fileName)) {
            case ADDING_TO_CRESCENDO:
            case ON_CRESCENDO:
            case QUEUED:
                return R.drawable.store_preview_play_pink;
            default:
                    return R.drawable.store_preview_play;
        }
    }

    public int getDividerItemColor(int color, String fileName) {
        // An orange or ping divider color coming from the next row wins outright.
        if (color == R.color.vibe_store_list_active_orange_divider) {
            return R.color.vibe_store_list_active_orange_divider;
        } else if (color == R.color.vibe_store_list_active_ping_divider) {
            return R.color.vibe_store_list_active_ping_divider;
        }
        int currentColor = getDividerItemColor(fileName);
        // Otherwise this row's color is used, unless it is the plain blue divider of an on-device
        // row; then the next row's color is taken. Example: this row ON_CRESCENDO and the next row
        // new gives active blue.
        return currentColor != R.color.vibe_store_list_blue_divider ? currentColor : color;
    }

    public int getDividerItemColor(String fileName) {
        // Adding and queued rows get the ping divider, and new or addable rows get active blue.
        switch (getItemStatus(fileName)) {
            case ON_CRESCENDO:
                return R.color.vibe_store_list_blue_divider;
            case ADDING_TO_CRESCENDO:
            case QUEUED:
                return R.color.vibe_store_list_active_ping_divider;
            default:
                return R.color.vibe_store_list_active_blue_divider;
        }
    }

    public int getItemBackground() {
        switch (getItemStatus(fileName)) {
            case ON_CRESCENDO:
                return android.R.color.transparent;
            case ADDING_TO_CRESCENDO:
            case QUEUED:
                return R.color.vibe_store_list_pink_bg;
            default:
                return R.color.vibe_store_list_blue_bg;
        }
    }

    public int getItemColorId() {
        switch (getItemStatus(fileName)) {
            case ADDING_TO_CRESCENDO:
            case ON_CRESCENDO:
            case QUEUED:
                return R.color.vibe_store_pink_text;
            default:
                return R.color.vibe_store_blue_text;
        }
    }

    public int getItemSubColorId() {
        switch (getItemStatus(fileName)) {
            case ADDING_TO_CRESCENDO:
            case ON_CRESCENDO:
            case QUEUED:
                return R.color.violet;
            default:
                return R.color.vibe_store_list_blue_divider;
        }
    }

    public int getStatusIconId() {
        switch (getItemStatus(fileName)) {
            case ADDING_TO_CRESCENDO:
                return R.drawable.mask;
            case ON_CRESCENDO:
                return R.drawable.store_added_icon;
            case QUEUED:
                return R.drawable.store_queued;
            default:
                return R.drawable.store_add_icon;
        }
    }
}
