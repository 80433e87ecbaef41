/*
 * Builds the display model for one vibe in the library list and looks up a vibe's segments or hex
 * preview by id. getVibeModel reads favourite, on-device and new flags plus the favourite count
 * from the database. It derives a status code through VelvaRenModelUtils and fills every visual
 * field of the model from that status.
 */
package com.bradevik.android.helpers;

import com.bradevik.android.interfaces.DataBaseInterface;
import com.bradevik.android.models.FavouriteItem;
import com.bradevik.android.models.VibeData;
import com.bradevik.android.models.VibeMetadata;
import com.bradevik.android.models.VibeSegment;
import com.bradevik.android.viewmodels.VelvaRenModelNew;

import java.util.ArrayList;
import java.util.List;

public class VibeLibraryModelFacade {
    private DataBaseInterface database;
    private String title;

    public VibeLibraryModelFacade(DataBaseInterface database, String title) {
        this.database = database;
        this.title = title;
    }

    public VelvaRenModelNew getVibeModel(final VibeMetadata data, final int maxFav, final boolean isConnected) {
        VelvaRenModelNew model = new VelvaRenModelNew();
        final String fileName = data.filename();
        // The on-device favourite table feeds isWaitingInQueue and the favourites table feeds
        // isOnDevice; both go in that order to getItemStatus and getSubtitle.
        final boolean isWaitingInQueue = database.isFavouriteOnDeviceItemExist(new FavouriteItem(-1, fileName));
        final boolean isOnDevice = database.isFavouriteItemExist(new FavouriteItem(-1, fileName));
        final boolean isNew = database.isVibeItemNew(fileName);
        final int favSize = database.getFavouriteListSize();

        int status = VelvaRenModelUtils.getItemStatus(isOnDevice, isWaitingInQueue, 0, isNew);

        model.setId(data.id());
        model.setStatus(status);
        model.setFileName(fileName);
        model.setTitle(getTitle(data.name()));
        model.setSubtitle(VelvaRenModelUtils.getSubtitle(isOnDevice, isWaitingInQueue, 0, status, isConnected));
        model.setSubtitleColor(VelvaRenModelUtils.getItemColorId(status, false));
        model.setIcon(VelvaRenModelUtils.getItemVibeImageId(status));
        model.setBackground(VelvaRenModelUtils.getItemBackground(status));
        model.setStatusIcon(VelvaRenModelUtils.getStatusIconId(status, false));
        model.setProgressColor(VelvaRenModelUtils.getItemSubColorId(status, false));
        // Transparency depends on the status, the limit passed in and the favourite count read
        // above.
        model.setAlpha(VelvaRenModelUtils.getTransparent(status, maxFav, favSize));
        model.setDividerColor(VelvaRenModelUtils.getDividerItemColor(status));

        return model;
    }

    /**
     * Returns the first match's segments, or a new empty list when no id matches.
     */
    public List<VibeSegment> getPreviewVibeSegments(List<VibeData> vibesData, String id) {
        for(VibeData data : vibesData) {
            if(data.id().equals(id)) {
                return data.vibeSegments();
            }
        }
        return new ArrayList<>();
    }

    /**
     * Skips entries without an id and returns the first match's hex text, or an empty string when
     * none match.
     */
    public String getPreview(List<VibeData> vibesData, String id) {
        for(VibeData data : vibesData) {
            if(data.id() != null && data.id().equals(id)) {
                return VibeCalculation.convertToRawBinary(data.vibeSegments());
            }
        }
        return "";
    }

    /**
     * A null or blank name falls back to the title given to the constructor.
     */
    private String getTitle(String name) {
        return name != null && name.trim().length() > 0 ? name : title;
    }
}
