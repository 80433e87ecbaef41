/*
 * Builds a favourite record with id -1 and the given file name from a sync status code; statuses 1
 * and 5, 2 and 4, and 3 each give one of three record shapes.
 */
package com.bradevik.android.helpers;

import com.bradevik.android.models.FavouriteItem;

public class SyncingHelper {

    public static FavouriteItem getVibe(int status, String fileName) {
        FavouriteItem favouriteItem = null;
        switch (status) {
            case 1:
            case 5:
                favouriteItem = getAddVibe(fileName);
                break;
            case 2:
            case 4:
                favouriteItem = getRemoveVibeFromQueue(fileName);
                break;
            case 3:
                favouriteItem = getRemoveVibe(fileName);
                break;
        }
        // Any other status returns null.
        return favouriteItem;
    }

    private static FavouriteItem getAddVibe(String fileName) {
        return new FavouriteItem(-1, fileName, 0, false);
    }

    private static FavouriteItem getRemoveVibe(String fileName) {
        return new FavouriteItem(-1, fileName, 1, false);
    }

    /**
     * Uses the three-argument constructor with -1, where the other two shapes pass 0 or 1 and
     * false.
     */
    private static FavouriteItem getRemoveVibeFromQueue(String fileName) {
        return new FavouriteItem(-1, fileName, -1);
    }
}
