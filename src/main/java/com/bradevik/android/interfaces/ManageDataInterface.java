package com.bradevik.android.interfaces;

import android.os.Parcelable;

/**
 *  Interface for Connecting/Sync Device with MV Application. Will manage response from Device
 *  and will send command to get all necessary data from device.
 */

public interface ManageDataInterface {

	/**
	 *  Method responsible for handle response sent from Arduino Device to Application. Hold data
	 *  and if needed or necessary will send another command.
	 * @param intent intent flag from br (can be null)
	 * @param uuid characteristic uuid where response was send (can not be null)
	 * @param response raw data from Arduino Device (can be null)
	 */
	void response(String intent, String uuid, Parcelable response);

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
}
