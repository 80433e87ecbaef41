package com.bradevik.android.helpers;

import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;

import com.bradevik.android.R;
import com.bradevik.android.helpers.device.FileNameHelper;
import com.bradevik.android.helpers.device.VelvaRenListHelper;

/**
 * Item statuses: 1 add to crescendo, 2 adding, 3 added to crescendo, 4 queued, 5 new.
 */
public class VelvaRenModelUtils {

    /**
     * Util which returns item status, the most important status list is calculated in the first place.
     * @param isFavouriteExist item exists on the fav list
     * @param isFavouriteOnDeviceExist item exists on the fav on device list
     * @param progress progress of downloading vibe.
     * @param isNewVibe vibe is new
     * @return status of item
     */
    public static int  getItemStatus(boolean isFavouriteExist, boolean isFavouriteOnDeviceExist,
                                     int progress, boolean isNewVibe){
        // Order matters, because the first match wins. Progress beats everything. Favourite but
        // not on device is 4 (queued), favourite and on device is 3. On device without favourite
        // falls through to 5 (new) or 1 (add).
        if(progress > 0)
            return 2;
        else if (!isFavouriteOnDeviceExist && isFavouriteExist)
            return 4;
        else if(isFavouriteOnDeviceExist && isFavouriteExist)
            return 3;
        else if(isNewVibe)
            return 5;
        else
            return 1;
    }

    /**
     * Method returns string resource id based on input params.
     * @param isFavouriteItemExist item exist on the fav list, used for calculation status.
     * @param isFavouriteOnDeviceItemExist item exist on the fav on device list.  Used for calculation status
     * @param progress progress, 0 if not added at the moment
     * @param status vibe item status
     * @param isConnected true if device is connected
     * @return string resource id
     */
    public static @StringRes
    int getSubtitle(boolean isFavouriteItemExist, boolean isFavouriteOnDeviceItemExist, int progress, int status, boolean isConnected) {
        // Progress wins first. A favourite that is not yet on the device shows "queued" only while
        // connected, otherwise "connect to add". Anything not in the favourites list shows "add",
        // even if it is new or on the device.
        if (progress > 0) {
            return R.string.vibe_store_list_subtitle_adding;
        } else if (isFavouriteItemExist) {
            if (isFavouriteOnDeviceItemExist)
                return R.string.vibe_store_list_subtitle_on_crescendo;
            else if (isConnected) {
                return R.string.vibe_store_list_subtitle_queued_to_add;
            } else
                return R.string.vibe_store_list_subtitle_connect_to_add;
        } else {
            return R.string.vibe_store_list_subtitle_add_to_crescendo;
        }
    }



    /**
     * Check if item needs to be transparent or not.
     * @param status vibe item status
     * @param maxCollectionSize max possible number of fav in fav list
     * @param collectionSize number of items in the fav list
     * @return float transparency value
     */
    public static float getTransparent(int status, int maxCollectionSize, int collectionSize) {
        // Statuses 2, 3 and 4 always stay fully opaque. Statuses 1 and 5 drop to 0.4 only when the
        // helper reports the collection full.
        return (status == 1 ||  status == 5)
                &&
                VelvaRenListHelper.isCrescendoIsFull(maxCollectionSize, collectionSize)
                ? 0.4f : 1.0f;
    }

    /**
     * Get filename from url
     * @param itemUrl url of the vibe
     * @return file name
     */
    public static String getFilename(String itemUrl) {
        return FileNameHelper.getNameOfFileFromURL(itemUrl);
    }

    /**
     * Returns item image used as play button
     * @param status vibe item status
     * @return drawable resource id
     */
    public static @DrawableRes int getItemVibeImageId(int status) {
        // Pink play image for statuses 2, 3 and 4, which are already in or heading to the
        // collection. Statuses 1, 5 and any unknown value get the default image.
        switch (status) {
            case 3:
            case 4:
            case 2:
                return R.drawable.store_preview_play_pink;
            case 1:
            case 5:
            default:
                return R.drawable.store_preview_play;
        }
    }

    /**
     * Returns item image used as status icon
     * @param status vibe item status
     * @param isPreview is called for preview
     * @return drawable resource id
     */
    public static @DrawableRes int getStatusIconId(int status, boolean isPreview) {
        // Unknown status values fall to the add icon, the same as 1 and 5.
        switch (status) {
            case 2:
                return R.drawable.mask;
            case 4:
                return R.drawable.store_queued;
            case 3:
                return R.drawable.store_added_icon;
            case 1:
            case 5:
            default:
                return  R.drawable.store_add_icon;

        }
    }

    /**
     * Returns item image used as background for item
     * @param status vibe item status
     * @return drawable resource id
     */
    public static @DrawableRes int getItemBackground(int status){
        // Same pink/blue split as the play image: 2, 3 and 4 are pink and everything else is blue.
        switch (status){
            case 2:
            case 4:
            case 3:
                return R.drawable.selector_pink_rectangle;
            default:
                return R.drawable.selector_blue_rectangle;
        }
    }

    /**
     * Returns color used as color for item divider
     * @param status vibe item status
     * @return color resource id
     */
    public static @ColorRes int getDividerItemColor(int status){
        // Keeps the divider colour in step with the background split in getItemBackground.
        switch (status){
            case 2:
            case 4:
            case 3:
                return R.color.vibe_store_list_active_ping_divider;
            default:
                return R.color.vibe_store_list_active_blue_divider;
        }
    }

    /**
     * Returns color used as color for item text
     * @param status vibe item status
     * @return color resource id
     */
    public static @ColorRes int getItemColorId(int status, boolean isCardItem) {
        // Text colour follows the same status split as the background.
        switch (status) {
            case 2:
            case 4:
            case 3:
                return R.color.vibe_store_pink_text;
            default:
                return R.color.vibe_store_blue_text;
        }
    }

    /**
     * Returns color used as color for item second text
     * @param status vibe item status
     * @return color resource id
     */
    public static @ColorRes int getItemSubColorId(int status, boolean isCardItem) {
        // The secondary colour also drives the progress colour set by the facade.
        switch (status) {
            case 2:
            case 4:
            case 3:
                return R.color.violet;
            default:
                return R.color.vibe_store_list_blue_divider;
        }
    }

}
