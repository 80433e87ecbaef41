/*
 * Works out the header title and colour for a favourites list that has a slot limit. Favourites
 * are compared with the list of items already on the device by file name, case-insensitively, to
 * count queued items. The title then depends on whether the list is full, whether the device is
 * connected, how many slots remain and how many items are queued.
 */
package com.bradevik.android.helpers.device;

import android.content.Context;

import com.bradevik.android.R;
import com.bradevik.android.models.FavouriteItem;

import java.util.List;

public class VelvaRenListHelper {

    /**
     * Full means the limit is at or below the item count, so a limit of 0, or a list over its
     * limit, counts as full.
     */
    public static boolean isCrescendoIsFull(int limitLoggedUser, int favouritesItemsSize) {
        return limitLoggedUser <= favouritesItemsSize;
    }

    /**
     * Counts favourites whose file name has no case-insensitive match in the device list.
     * Duplicate favourites are counted once each, and the nested scan costs favourites times
     * device items.
     */
    public static int countQueuedVibes(List<FavouriteItem> favouritesItems, List<FavouriteItem> vibesOnCrescendo) {
        int counter = 0;
        for(FavouriteItem item : favouritesItems) {
            if(!isOnFavouriteList(item.getFileName(), vibesOnCrescendo)) {
                counter++;
            }
        }
        return counter;
    }

    /**
     * Stops at the first match, and an empty list gives false. preview must not be null, since
     * equalsIgnoreCase is called on it.
     */
    public static boolean isOnFavouriteList(String preview, List<FavouriteItem> vibesOnCrescendo) {
        boolean existInList = false;
        for(FavouriteItem item : vibesOnCrescendo) {
            if(preview.equalsIgnoreCase(item.getFileName())) {
                existInList = true;
                break;
            }
        }
        return existInList;
    }

    /**
     * Example: limit 5, three favourites, one of them not on the device. The list is not full, 2
     * slots remain, so the plural "add up to" text is formatted with 2, and then the singular
     * queued text with 1 is appended.
     */
    public static String getListTitle(Context context, boolean crescendoIsConnected, int limitLoggedUser, List<FavouriteItem> favouriteItems, List<FavouriteItem> vibesOnCrescendo) {
        int queuedVibes = countQueuedVibes(favouriteItems, vibesOnCrescendo);
        String title;

        int favouriteItemsSize = favouriteItems.size();
        if(VelvaRenListHelper.isCrescendoIsFull(limitLoggedUser, favouriteItemsSize)) {
            if(!crescendoIsConnected) {
                // Full and offline reports only the queued count. The plural resource is used only
                // above 1, so both 0 and 1 take the singular form.
                title = String.format(context.getString(queuedVibes > 1 ? R.string.vibe_store_subtitle_offline_full_queued_vibes :
                        R.string.vibe_store_subtitle_offline_full_queued_vibe), queuedVibes);
            } else {
                // Full and connected shows a fixed string with no counts.
                title = context.getString(R.string.vibe_store_crescendo_online_full);
            }
        } else {
            // Always at least 1 here, because the list is not full and so the limit exceeds the
            // size.
            int numberOfVibesLeft = limitLoggedUser - favouriteItemsSize;
            title = String.format(context.getString(numberOfVibesLeft > 1 ? R.string.vibe_store_subtitle_add_up_to_vibes :
                    R.string.vibe_store_subtitle_add_up_to_vibe), numberOfVibesLeft);
            if(queuedVibes > 0) {
                // The queued text is appended directly after the remaining-slots text, so any
                // separator must live in the resources.
                title += String.format(context.getString(queuedVibes > 1 ? R.string.vibe_store_subtitle_vibes_queued :
                        R.string.vibe_store_subtitle_vibe_queued), queuedVibes);
            }
        }
        return title;
    }

    /**
     * Uses the same threshold as the title: pink when full, blue otherwise.
     */
    public static int getListHeaderColorId(int limitLoggedUser, int favouriteItemsSize) {
        int listHeaderColorId;
        if(isCrescendoIsFull(limitLoggedUser, favouriteItemsSize)){
            listHeaderColorId = R.color.vibe_store_pink_text;
        } else {
            listHeaderColorId =  R.color.vibe_store_blue_text;
        }
        return listHeaderColorId;
    }



}
