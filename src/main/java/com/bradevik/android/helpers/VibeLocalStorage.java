/*
 * Passes calls straight to the database for two favourite lists, the general one and the on-device
 * one. Each list can add, remove by file name, check existence and list all items.
 */
package com.bradevik.android.helpers;

import com.bradevik.android.interfaces.DataBaseInterface;
import com.bradevik.android.models.FavouriteItem;

import java.util.List;

public class VibeLocalStorage {
    DataBaseInterface database;

    public VibeLocalStorage(DataBaseInterface database) {
        this.database = database;
    }

    public void addVibeToFavorite(FavouriteItem item) {
        database.updateFavourite(item);
    }

    public void removeVibeOnFavorite(FavouriteItem item) {
        database.removeFavourite(item.getFileName());
    }

    public boolean isVibeOnFavourite(FavouriteItem item) {
        return database.isFavouriteItemExist(item);
    }

    public List<FavouriteItem> getFavouriteItems() {
        return database.getFavouriteList();
    }

    public void addVibeToDeviceFavorite(FavouriteItem item) {
        database.updateFavouriteOnDevice(item);
    }

    public void removeVibeOnDeviceFavorite(FavouriteItem item) {
        database.removeFavouriteOnDevice(item.getFileName());
    }

    public boolean isVibeOnDeviceFavourite(FavouriteItem item) {
        return database.isFavouriteOnDeviceItemExist(item);
    }

    public List<FavouriteItem> getFavouriteItemsOnDevice() {
        return database.getFavouriteOnDeviceList();
    }

    /**
     * Matches file names ignoring case and returns the first match's index; no match also returns
     * 0, the same as a match at the first index.
     */
    public int getFavouriteItemOnDevicePosition(FavouriteItem item) {
        List<FavouriteItem> items = database.getFavouriteOnDeviceList();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getFileName().equalsIgnoreCase(item.getFileName())) {
                return i;
            }
        }
        return 0;
    }
}
