/*
 * Builds one VelvaRenModelNew list item for a SingleVibeModel. It reads the favourite, on-device
 * and new flags from DataBaseInterface and turns them into one status code through
 * VelvaRenModelUtils. Every text, colour, icon and alpha is then derived from that status, and the
 * constructor's title is used for vibes with a blank name.
 */
package com.bradevik.android.helpers;

import com.bradevik.android.interfaces.DataBaseInterface;
import com.bradevik.android.models.FavouriteItem;
import com.bradevik.android.models.SingleVibeModel;
import com.bradevik.android.viewmodels.VelvaRenModelNew;

public class VelvaRenModelFacade {
    private DataBaseInterface database;
    private String title;

    public VelvaRenModelFacade(DataBaseInterface database,
                                String title) {
        this.database = database;
        this.title = title;
    }

    public VelvaRenModelNew getVibeModel(SingleVibeModel data, int maxFav, boolean isConnected) {
        VelvaRenModelNew item = new VelvaRenModelNew();
        // Every database lookup uses this key: the file name from the vibe URL, or the plain name
        // when there is no URL.
        String filename = data.getVibe() != null ? VelvaRenModelUtils.getFilename(data.getVibe()) : data.getName();
        boolean isFavouriteOnDevice = database.isFavouriteOnDeviceItemExist(new FavouriteItem(-1, filename));
        boolean isFavourite = database.isFavouriteItemExist(new FavouriteItem(-1, filename));
        boolean isNewVibe = database.isVibeItemNew(filename);
        int favouriteSize = database.getFavouriteListSize();
        // Progress is passed as 0, so status is never 2 here. For example, a favourite not yet on
        // the device gives 4, and one on both lists gives 3.
        int status = VelvaRenModelUtils.getItemStatus(isFavourite, isFavouriteOnDevice, 0, isNewVibe);

        item.setStatus(status);
        item.setFileName(filename);
        item.setTitle(getTitle(data.getName()));
        item.setSubtitle(VelvaRenModelUtils.getSubtitle(isFavourite, isFavouriteOnDevice,
                0, status, isConnected));
        item.setSubtitleColor(VelvaRenModelUtils.getItemColorId(status, false));
        item.setIcon(VelvaRenModelUtils.getItemVibeImageId(status));
        item.setBackground(VelvaRenModelUtils.getItemBackground(status));
        item.setStatusIcon(VelvaRenModelUtils.getStatusIconId(status, false));
        item.setProgressColor(VelvaRenModelUtils.getItemSubColorId(status, false));
        // Alpha is 0.4 only for status 1 or 5 when VelvaRenListHelper reports the list full for
        // maxFav and the current count; otherwise it is 1.0.
        item.setAlpha(VelvaRenModelUtils.getTransparent(status, maxFav, favouriteSize));
        item.setDividerColor(VelvaRenModelUtils.getDividerItemColor(status));
        item.setData(data);
        return item;
    }

    /**
     * Returns the vibe name unless it is null or only whitespace, in which case the constructor's
     * title is used.
     */
    private String getTitle(String titleVibe) {
        if (titleVibe != null && titleVibe.trim().length() > 0) {
            return titleVibe;
        }
        return title;
    }

}
