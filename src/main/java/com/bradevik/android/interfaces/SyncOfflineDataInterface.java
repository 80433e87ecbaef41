package com.bradevik.android.interfaces;

import com.bradevik.android.models.FirmwareModel;
import com.bradevik.android.models.VibeDataItem;

/**
 *  If users does not have internet connection user will get data from local app database.
 */

public interface SyncOfflineDataInterface {

	/**
	 *  Method to start sync processes (get all data from server, use internet and or local data base)
	 */
	void startSyncing();

	/**
	 *  Method to start sync offline data process (get all offline data)
	 */
	void getOfflineJson();

	/**
	 * TAGS (offline and online)
	 */
	void getVibeTagsOffline();

	/**
	 * Online counterpart of getVibeTagsOffline; the TAGS comment above covers both.
	 */
	void getVibeTags();

	/**
	 * JSON (offline and online)
	 */
	void getJson();

	/**
	 * Method to call next step in process
	 */
	void getNextVibeItem();

	/**
	 * Method to add vibe to local database
	 * @param data Vibe we want to add to local database
	 */
	void addVibeToDataBase(VibeDataItem data);

	/**
	 * Method to call next step in process
	 */
	void finishSync();

	/**
	 * Firmware
	 */

	void getFirmware();

	/**
	 * Takes firmware metadata that has already been fetched.
	 */
	void getFirmwareFromServer(FirmwareModel.Result data);

	/**
	 * Takes both the local file name and the store file name of one vibe.
	 */
	void getVibeFromServer(String localFileName, String storeFileName);
}
