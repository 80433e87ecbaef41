package com.bradevik.android.interfaces;

import android.os.Parcelable;

import com.bradevik.android.models.FavouriteItem;

/**
 * Responsible for communication between the Arduino Device and MV Application. Will manage response
 * from Device and will send command to get all necessary data from device.
 */

public interface ManageVibesStoreDataInterface {

	/**
	 *  Method responsible for handle response sent from Arduino Device to Application. Hold data
	 *  and if needed or necessary will send another command.
	 * @param intent intent flag from br (can be null)
	 * @param response raw data from Arduino Device (can be null)
	 */
	void response(String intent, Parcelable response);

	/**
	 *  Method to initialize data and run the process.
	 * @return true if process is not run in the background. Instead it returns false
	 */
	boolean start();

	/**
	 *  Method to cancel the process.
	 * @return true if process was running, otherwise false
	 */
	boolean cancel();

	/**
	 * Method is used for removing item for device. If item was not removed it will remove as recently
	 * added item.
	 * @param item Item we wnat to remove
	 */
	void removeFromQueue(FavouriteItem item);

	/**
	 * Method is used for update vibe in queue. If vibe is not in the queue it will add to the queue.
	 * @param item Item we want to update
	 */
	void updateVibe(FavouriteItem item);

	/**
	 * Method is used for get process vibe item
	 * @return Process vibe item
	 */
	FavouriteItem getProcessVibe();

	/**
	 * Set crescendo connected
	 * @param connected true if is connected otherwise false
	 */
	void setCrescendoConnected(boolean connected);

	/**
	 * Set crescendo running
	 * @param running true if is running otherwise false
	 */
	void setCrescendoRunning(boolean running);
}
