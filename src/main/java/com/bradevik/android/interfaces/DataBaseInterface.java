/*
 * Declares the local storage operations the app uses for vibe items, two favourite lists (one kept
 * in the app and one mirroring the device), installed file names and the newest firmware record.
 */
package com.bradevik.android.interfaces;

import com.bradevik.android.models.FavouriteItem;
import com.bradevik.android.models.FirmwareModel;
import com.bradevik.android.models.VibeDataItem;

import java.util.List;

public interface DataBaseInterface {

	void addVibeItem(VibeDataItem vibeDataItem);

	void addInstalledFiles(List<String> fileNames);

	void addInstalledFile(String fileName);

	void clearFavouriteList();

	void clearFavouriteOnDeviceList();

	List<FavouriteItem> getFavouriteList();

	List<FavouriteItem> getFavouriteOnDeviceList();

	int getFavouriteListSize();

	int getFavouriteOnDeviceListSize();

	boolean isFavouriteItemExist(FavouriteItem favouriteItem);

	boolean isFavouriteOnDeviceItemExist(FavouriteItem favouriteItem);

	/**
	 * ConnectingManger calls this with a vibe name, which is the device file name with ".MVF"
	 * removed.
	 */
	boolean isVibeItemExist(String id);

	boolean isVibeItemNew(String vibeName);

	void clearFirmwareData();

	void setVibeItemNew(String vibeName, int isNew);

	void updateFavouriteOnDevice(FavouriteItem favouriteItem);

	void updateFavourite(FavouriteItem favouriteItem);

	void updateItemPosition(FavouriteItem favouriteItem);

	boolean removeFavourite(String fileName);

	boolean removeFavouriteOnDevice(String fileName);

	List<VibeDataItem> getVibeList();

	VibeDataItem getVibe(String vibeName);

	float getNewestFirmwareVersion();

	FirmwareModel.Result getNewestFirmware();

	List<String> getAllFileInstalled();

	boolean isFileInstalled(String fileName);

	/**
	 * ConnectingManger passes in the valid favourites it read from the device, in slot order, once
	 * every favourite slot has been requested.
	 */
	void refreshFavouriteListOnDevice(List<FavouriteItem> tempList);

	void addNewestFirmware(FirmwareModel.Result newestFirmwareData);
}
