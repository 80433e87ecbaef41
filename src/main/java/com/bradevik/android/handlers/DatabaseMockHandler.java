/*
 * Implements DataBaseInterface with fixed answers, except for a favourite list and a vibe list
 * held in memory. Most mutators do nothing, and most queries return a constant (false, 0 or null).
 * Only isFavouriteItemExist, getFavouriteList and getVibe read the two lists, and getVibe consumes
 * the vibe list one item per call.
 */
package com.bradevik.android.handlers;

import com.bradevik.android.interfaces.DataBaseInterface;
import com.bradevik.android.models.FavouriteItem;
import com.bradevik.android.models.FirmwareModel;
import com.bradevik.android.models.VibeDataItem;

import java.util.ArrayList;
import java.util.List;

public class DatabaseMockHandler implements DataBaseInterface {

    /**
     * Both lists start empty and stay so unless the two-argument constructor replaces them.
     */
    List<FavouriteItem> favouriteItems = new ArrayList<>();
    List<VibeDataItem> vibeDataItems = new ArrayList<>();

    public DatabaseMockHandler() {
    }

    /**
     * The caller's lists are kept as given, not copied. Later changes made by the caller show
     * through here, and getVibe removes entries from the caller's own list. Passing null makes
     * isFavouriteItemExist and getVibe throw NullPointerException.
     */
    public DatabaseMockHandler(List<FavouriteItem> favouriteItems, List<VibeDataItem> vibeDataItems) {
        this.favouriteItems = favouriteItems;
        this.vibeDataItems = vibeDataItems;
    }

    @Override
    public boolean isFavouriteOnDeviceItemExist(FavouriteItem item) {
        return false;
    }

    @Override
    public void updateFavouriteOnDevice(FavouriteItem item) {

    }

    @Override
    public void clearFavouriteList() {

    }

    @Override
    public int getFavouriteListSize() {
        return 0;
    }

    @Override
    public int getFavouriteOnDeviceListSize() {
        return 0;
    }

    @Override
    public void clearFavouriteOnDeviceList() {

    }

    @Override
    public void clearFirmwareData() {

    }

    @Override
    public void addNewestFirmware(FirmwareModel.Result firmwareResultList) {

    }

    @Override
    public float getNewestFirmwareVersion() {
        return 0;
    }

    @Override
    public FirmwareModel.Result getNewestFirmware() {
        return null;
    }

    @Override
    public boolean removeFavourite(String uniqueID) {
        return false;
    }

    @Override
    public boolean removeFavouriteOnDevice(String uniqueID) {
        return false;
    }

    @Override
    public List<FavouriteItem> getFavouriteOnDeviceList() {
        return null;
    }

    @Override
    public boolean isFavouriteItemExist(FavouriteItem item) {
        // Membership follows List.contains, and therefore FavouriteItem's equals.
        return favouriteItems.contains(item);
    }

    @Override
    public void updateFavourite(FavouriteItem item) {

    }

    @Override
    public List<FavouriteItem> getFavouriteList() {
        // Returns the held list itself, so edits made by the caller change what
        // isFavouriteItemExist sees.
        return favouriteItems;
    }

    @Override
    public boolean isVibeItemExist(String item) {
        // Every name counts as present, whatever the argument.
        return true;
    }

    @Override
    public void addVibeItem(VibeDataItem item) {

    }

    @Override
    public VibeDataItem getVibe(String fileName) {
        // Ignores fileName and removes the head of the list on each call. With [a, b] the calls
        // return a, then b, then null once the list is empty.
        return vibeDataItems.size() > 0 ?
                vibeDataItems.remove(0) : null;
    }

    @Override
    public List<VibeDataItem> getVibeList() {
        return null;
    }

    @Override
    public void addInstalledFiles(List<String> fileNames) {

    }

    @Override
    public void addInstalledFile(String fileName) {

    }

    @Override
    public boolean isFileInstalled(String fileName) {
        return false;
    }

    @Override
    public void refreshFavouriteListOnDevice(List<FavouriteItem> favouriteList) {
    }

    @Override
    public void updateItemPosition(FavouriteItem item) {
    }

    @Override
    public boolean isVibeItemNew(String fileName) {
        return false;
    }

    @Override
    public void setVibeItemNew(String fileName, int bNew) {
    }

    @Override
    public List<String> getAllFileInstalled() {
        return null;
    }
}
