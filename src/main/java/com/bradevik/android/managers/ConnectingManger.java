/*
 * Reads a connected device in one pass of BLE broadcasts, in this order: firmware version,
 * settings, control, each favourite slot, then the installed-vibe catalog. Each step sends one
 * request through ApplicationToServiceSender. response() routes the reply by characteristic UUID
 * to a handler, which checks currentAction, reports the data to the callback and sends the next
 * request. syncInProgress gates the whole run: start() sets it, finishConnectingProcess() and
 * cancel() clear it, and replies that arrive while it is false are ignored. A timeout skips ahead
 * to a later step, and an error status is retried a limited number of times.
 */
package com.bradevik.android.managers;

import android.content.Context;
import android.os.Parcelable;

import com.bradevik.android.ble.helpers.BitsParser;
import com.bradevik.android.ble.models.characteristic.CommandModel;
import com.bradevik.android.ble.models.characteristic.ControlModel;
import com.bradevik.android.ble.models.characteristic.DIModel;
import com.bradevik.android.ble.models.characteristic.SettingsModel;
import com.bradevik.android.ble.parsers.DIParser;
import com.bradevik.android.ble.requests.ServiceRequestType;
import com.bradevik.android.ble.senders.ApplicationToServiceSender;
import com.bradevik.android.callbacks.ConnectingManagerCallback;
import com.bradevik.android.helpers.DataFormatHelper;
import com.bradevik.android.helpers.LoggerHelper;
import com.bradevik.android.helpers.OfflineDataHelper;
import com.bradevik.android.helpers.device.CommandHelper;
import com.bradevik.android.helpers.device.FileNameHelper;
import com.bradevik.android.interfaces.DataBaseInterface;
import com.bradevik.android.interfaces.ManageDataInterface;
import com.bradevik.android.models.FavouriteItem;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Class responsible for connecting Application to Device. Reads firmware version, settings, control,
 * favourites and installed vibes from the device and reports them through the callback.
 */

public class ConnectingManger implements ManageDataInterface {

	/**
	 * These are the values of currentAction, the step whose reply is awaited. Settings, control,
	 * file info, catalog info and catalog item replies are acted on only when currentAction
	 * matches, so a late reply from a skipped step is dropped.
	 */
	private static final int ACTION_SETTINGS = 0;
	private static final int ACTION_CONTROL = 1;
	private static final int ACTION_FAVOURITE = 2;
	private static final int ACTION_CATALOG_INIT = 3;
	private static final int ACTION_CATALOG_DATA = 4;
	private static final int ACTION_FIRMWARE_VERSION = 5;
	/**
	 * onFail retries while failCounter is at most MAX_FAIL. Since failCounter starts at 0, the
	 * first six failures each retry and the seventh is reported to the callback.
	 */
	private static final int MAX_FAIL = 5;
	private ArrayList<String> installedVibeList = new ArrayList<>();
	private int currentAction = ACTION_SETTINGS;
	/**
	 * initData resets all four on every start. favouriteCounter and installedVibeCounter hold the
	 * next slot index to request, maxVibeInstalled is the catalog size read from the device, and
	 * failCounter counts retries.
	 */
	private int installedVibeCounter, failCounter, favouriteCounter, maxVibeInstalled;
	private SettingsModel settingsModel = new SettingsModel();
	private ControlModel controlModel = new ControlModel();
	/**
	 * Stays null until start() calls initData; it then collects the valid favourites read from the
	 * device, in slot order.
	 */
	private ArrayList<FavouriteItem> favouriteList;
	private boolean syncInProgress;
	private Context context;
	private DataBaseInterface dataBase;
	private ConnectingManagerCallback callback;
	private List<String> offlineVibes = null;

	/**
	 * Constructor
	 * @param context Application context
	 * @param dataBase Local database manager class
	 * @param callback Callback listener for manger response
	 */
	public ConnectingManger(Context context, DataBaseInterface dataBase,
	                        ConnectingManagerCallback callback) {
		this.context = context;
		this.dataBase = dataBase;
		this.callback = callback;
	}

	/**
	 * Loads the offline vibe file names from OfflineDataHelper on the first call and returns the
	 * cached list on later calls, including each pass of the loop in addDefaultVibesIfNeeded.
	 */
	private List<String> getOfflineVibes() {
		if (offlineVibes != null) {
			return offlineVibes;
		} else {
			offlineVibes =
				OfflineDataHelper.getOfflineVelvaRenListFileNames(context);
			return offlineVibes;
		}
	}

	@Override
	public boolean start() {
		// If a sync is already running or there is no callback, this returns false and sends
		// nothing. Otherwise state is reset before the first request, so counters and lists from
		// an earlier run do not carry over.
		if (!syncInProgress && this.callback != null) {
			initData();
			syncInProgress = true;
			setNotification();
			getFirmwareVersion();
			return true;
		}

		return false;
	}

	@Override
	public boolean cancel() {
		// Only clears the flag: no request is sent or withdrawn, and response() drops any replies
		// that arrive afterwards.
		if (syncInProgress) {
			syncInProgress = false;
			return true;
		}

		return false;
	}

	@Override
	public void response(String action, String uuid, Parcelable data) {
		if (syncInProgress) {
			// The action name is compared ignoring case. On a timeout for the command
			// characteristic, data is read as the CommandModel that was sent.
			if (".ble.action.BLE_TIME_OUT".equalsIgnoreCase(action)) {
				handleTimeOut(uuid, data);
			} else {
				handleDataResponse(uuid, data);
			}
		}
	}

	/**
	 * Set callback listener for manger response
	 * @param callback Callback listener for manger response
	 */
	public void setCallback(ConnectingManagerCallback callback) {
		this.callback = callback;
	}

	/**
	 * Method is used to check if connecting process is run.
	 * @return True if process is running otherwise false
	 */
	public boolean isSyncInProgress() {
		return syncInProgress;
	}

	/**
	 * Information about quantity vibe on crescendo device.
	 * @return quantity vibe on crescendo device
	 */
	public int getMaxVibeInstalled() {
		return maxVibeInstalled;
	}

	private void initData() {
		favouriteList = new ArrayList<>();
		installedVibeList = new ArrayList<>();
		favouriteCounter = 0;
		installedVibeCounter = 0;
		maxVibeInstalled = 0;
		failCounter = 0;
	}

	private void setNotification() {
		if (context != null) {
			// Notifications on the command and control characteristics are enabled before the
			// first read is requested.
			ApplicationToServiceSender.sendBroadcastToService(ServiceRequestType.EVENT_NOTIFICATION_ON,
				"f0006904-110c-478B-B74B-6F403B364A9C", context);
			ApplicationToServiceSender.sendBroadcastToService(ServiceRequestType.EVENT_NOTIFICATION_ON,
				"f0006902-110c-478B-B74B-6F403B364A9C", context);
		}
	}

	private void getSettings() {
		currentAction = ACTION_SETTINGS;
		if (context != null) {
			ApplicationToServiceSender.sendBroadcastToService(ServiceRequestType.EVENT_READ,
				"f0006901-110c-478B-B74B-6F403B364A9C", null, context);
		}
	}

	private void getControl() {
		currentAction = ACTION_CONTROL;
		if (context != null) {
			ApplicationToServiceSender.sendBroadcastToService(ServiceRequestType.EVENT_READ,
				"f0006902-110c-478B-B74B-6F403B364A9C", null, context);
		}
	}

	private void getFirmwareVersion() {
		currentAction = ACTION_FIRMWARE_VERSION;
		if (context != null) {
			// This read passes a second UUID alongside the characteristic, through a different
			// overload from the other reads.
			ApplicationToServiceSender.sendBroadcastToService(ServiceRequestType.EVENT_READ,
				"00002A26-0000-1000-8000-00805f9b34fb", "0000180A-0000-1000-8000-00805f9b34fb", null, context);
		}
	}

	private void handleDataResponse(String uuid, Parcelable data) {
		// A reply with a null UUID, null data or an unlisted characteristic is dropped, and the
		// sync does not move on.
		if (uuid != null && data != null) {
			if ("f0006901-110c-478B-B74B-6F403B364A9C".equalsIgnoreCase(uuid)) {
				handleSettingsData(data);
			} else if ("f0006902-110c-478B-B74B-6F403B364A9C".equalsIgnoreCase(uuid)) {
				handleControlData(data);
			} else if ("f0006904-110c-478B-B74B-6F403B364A9C".equalsIgnoreCase(uuid)) {
				handleCommandData(data);
			} else if ("00002A26-0000-1000-8000-00805f9b34fb".equalsIgnoreCase(uuid)) {
				handleFirmwareVersion(data);
			}
		}
	}

	private void handleTimeOut(String uuid, Parcelable data) {
		// A timeout does not touch failCounter. The timed-out read is skipped and another step
		// starts: settings leads to control, firmware version to control, and control to
		// favourites.
		if (uuid.equalsIgnoreCase("f0006901-110c-478B-B74B-6F403B364A9C")) {
			getControl();
		}
		if (uuid.equalsIgnoreCase("00002A26-0000-1000-8000-00805f9b34fb")) {
			getControl();
		}
		if (uuid.equalsIgnoreCase("f0006902-110c-478B-B74B-6F403B364A9C")) {
			currentAction = ACTION_FAVOURITE;
			getNextFavourite();
		}
		// Among timed-out commands, only three types lead anywhere: 65 moves on to the catalog
		// request, while 101 and 103 end the sync with an empty installed list. Any other type,
		// such as a timed-out favourite request, starts no further step.
		if (uuid.equalsIgnoreCase("f0006904-110c-478B-B74B-6F403B364A9C") && data != null) {
			CommandModel commandModel = (CommandModel) data;
			if (commandModel.getCommandType() == 65) {
				getCatalogInfo();
			} else if (commandModel.getCommandType() == 101 || commandModel.getCommandType() == 103) {
				callback.onVibeInstallDownloadCompleted(new ArrayList<>());
				finishConnectingProcess();
			}
		}
	}

	private void handleSettingsData(Parcelable data) {
		// A settings reply that arrives after a timeout has already moved on to control is ignored
		// here.
		if (currentAction == ACTION_SETTINGS) {
			settingsModel = (SettingsModel) data;
			callback.onSettingsData(settingsModel);

			getControl();
		}
	}

	private void handleControlData(Parcelable data) {
		if (currentAction == ACTION_CONTROL) {
			controlModel = (ControlModel) data;
			callback.onControlData(controlModel);

			currentAction = ACTION_FAVOURITE;
			getNextFavourite();
		}
	}

	private void handleFirmwareVersion(Parcelable data) {
		// There is no currentAction check here, so any firmware version reply during a sync
		// reports the parsed version and starts the settings read.
		float version = DIParser.getFirmwareVersionFromDI(((DIModel) data).getDataString());
		this.callback.onFirmwareVersion(version);

		getSettings();
	}

	private void handleCommandData(Parcelable data) {
		// Replies are dispatched by command type: 129 carries a favourite slot, 165 the catalog
		// size and 167 a catalog entry. A 255 reply whose first payload byte is 11 finishes the
		// sync; any other first byte goes to onFail and is retried.
		if (settingsModel != null && controlModel != null) {
			CommandModel commandModel = (CommandModel) data;
			if (commandModel.getCommandType() == 129) {
				handleFileInfo(commandModel);

			} else if (commandModel.getCommandType() == 165) {
				handleCatalogInfo(commandModel);

			} else if (commandModel.getCommandType() == 167) {
				handleCatalogItem(commandModel);

			} else if (commandModel.getCommandType() == 255) {
				if (commandModel.getPayload()[0] == 11) {
					callback.onVibeInstallDownloadCompleted(installedVibeList);
					finishConnectingProcess();
				} else {
					onFail(commandModel.getPayload()[0], "");
				}

			}
		}
	}

	private void getNextFavourite() {
		// favouriteCounter is the slot index requested. It starts at 0, and handleFileInfo
		// advances it before asking for the next slot.
		CommandModel commandModel = CommandHelper.getFileInfo(favouriteCounter);
		sendCommand(commandModel);
	}

	private void sendCommand(CommandModel commandModel) {
		if (context != null) {
			ApplicationToServiceSender.sendBroadcastToService(ServiceRequestType.EVENT_WRITE,
				"f0006904-110c-478B-B74B-6F403B364A9C", commandModel, context);
		}
	}

	private void handleFileInfo(CommandModel commandModel) {
		if (currentAction == ACTION_FAVOURITE) {
			//save fav to device favourite list
			favouriteCounter++;
			// The decoded name is stripped of U+FFFD replacement characters and NUL padding, so a
			// slot holding "RAIN.MVF" followed by NULs becomes "RAIN.MVF", and the item name
			// becomes "RAIN".
			String charToRemove = new String(new byte[]{0x00}, StandardCharsets.UTF_8);
			String fileString = DataFormatHelper.hexToASCII(commandModel.getPayload());
			String courseName = fileString.replace("\ufffd", "").replace(charToRemove, "");
			LoggerHelper.d("DATAAaA", courseName);

			if (FileNameHelper.isFileNameValid(courseName)) {
				FavouriteItem item = new FavouriteItem(0, courseName.replace(".MVF", ""));
				favouriteList.add(item);
				callback.onFavouriteDownloaded(item);
			}

			// Empty or invalid slots still count, because the counter was already advanced. With
			// getMaxFav() of 5, slots 0 to 4 are requested and the fifth reply completes the list
			// whatever it held.
			if (favouriteCounter >= settingsModel.getMaxFav()) {
				callback.onFavouriteDownloadCompleted(favouriteList);
				addFavouriteListToDataBase();

				//next - get vibes installed on device
				getCatalogInfo();

			} else {
				getNextFavourite();
			}
		}
	}

	private void getCatalogInfo() {
		currentAction = ACTION_CATALOG_INIT;
		// This runs before the catalog request, when favouriteList is complete (or empty, when
		// reached from a command timeout). Defaults therefore come from the device favourites when
		// there are any.
		addDefaultVibesIfNeeded();

		CommandModel commandModel = CommandHelper.getCatalogInfo();
		sendCommand(commandModel);
	}

	private void handleCatalogInfo(CommandModel commandModel) {
		if (currentAction == ACTION_CATALOG_INIT) {
			//set installed vibe counter
			byte[] data = commandModel.getPayload();
			// The catalog size comes from the first two payload bytes. A result below 1 is
			// replaced by 30, so a device that reports 0 still has 30 catalog slots requested.
			maxVibeInstalled = BitsParser.unsignedBytesToInt(data[1], data[0]);
			maxVibeInstalled = maxVibeInstalled < 1 ? 30 : maxVibeInstalled;

			//get installed vibes
			if (maxVibeInstalled <= 0) {
				callback.onVibeInstallDownloadCompleted(new ArrayList<>());
				finishConnectingProcess();

			} else {
				currentAction = ACTION_CATALOG_DATA;
				getNextVibeInstalled();
			}
		}
	}

	private void getNextVibeInstalled() {
		// installedVibeCounter is the catalog index; handleCatalogItem advances it before the next
		// request is sent.
		CommandModel commandModel = CommandHelper.getCatalogItem(installedVibeCounter);
		sendCommand(commandModel);
	}

	private void handleCatalogItem(CommandModel commandModel) {
		if (currentAction == ACTION_CATALOG_DATA) {//get installed vibes
			installedVibeCounter++;
			String charToRemove = new String(new byte[]{0x00}, StandardCharsets.UTF_8);
			String fileString = DataFormatHelper.hexToASCII(commandModel.getPayload());
			String courseName = fileString.replace("\ufffd", "").replace(charToRemove, "");

			if (FileNameHelper.isFileNameValid(courseName)) {
				String vibeNameDownloaded = courseName.replace(".MVF", "");
				installedVibeList.add(vibeNameDownloaded);
				callback.onVibeInstallItemDownloaded(vibeNameDownloaded);
			}

			// As with favourites, every reply counts, whether or not its name is valid. With
			// maxVibeInstalled of 30, indexes 0 to 29 are requested and the thirtieth reply ends
			// the sync.
			if (maxVibeInstalled <= installedVibeCounter) {
				callback.onVibeInstallDownloadCompleted(installedVibeList);
				finishConnectingProcess();

			} else {
				getNextVibeInstalled();
			}
		}
	}

	private void finishConnectingProcess() {
		// Because the flag is cleared before onSuccess, later replies are ignored and start() can
		// run again.
		syncInProgress = false;
		callback.onSuccess();
	}

	private void onFail(int code, String error) {
		// After the failure is reported nothing more is sent, and syncInProgress stays true, so
		// start() returns false until cancel() is called.
		if (failCounter > MAX_FAIL) {
			callback.onFail(code, error);
		} else {
			reTry();
		}
	}

	private void reTry() {
		// Re-sends the request for the current step with the same index, because the counters
		// advance only on a handled reply. For the catalog-size step, this also re-runs
		// addDefaultVibesIfNeeded.
		failCounter++;

		if (currentAction == ACTION_SETTINGS) {
			getSettings();

		} else if (currentAction == ACTION_FIRMWARE_VERSION) {
			getFirmwareVersion();

		} else if (currentAction == ACTION_CONTROL) {
			getControl();

		} else if (currentAction == ACTION_FAVOURITE) {
			getNextFavourite();

		} else if (currentAction == ACTION_CATALOG_DATA) {
			getNextVibeInstalled();

		} else if (currentAction == ACTION_CATALOG_INIT) {
			getCatalogInfo();
		}
	}

	private void addFavouriteListToDataBase() {
		dataBase.refreshFavouriteListOnDevice(favouriteList);
	}

	/**
	 * If the local favourite list is empty, adds the known vibes with "listPosition" = -1: taken from
	 * the favourites read from the device, or from the offline vibe list when the device reported none.
	 */
	private void addDefaultVibesIfNeeded() {

		// Acts only when the app favourite list is empty, and adds a name only if it is already a
		// known vibe item. split cuts at the first ".MVF" match, so "SEA.MVF" gives "SEA".
		if (dataBase.getFavouriteListSize() < 1) {
			if (favouriteList.size() > 0) {
				for (int i = 0; i < favouriteList.size(); i++) {
					String vibeName = favouriteList.get(i).getFileName().split(".MVF")[0];
					if (dataBase.isVibeItemExist(vibeName)) {
						dataBase.updateFavourite(new FavouriteItem(-1, vibeName));
					}
				}
			} else {
				for (int i = 0; i < getOfflineVibes().size(); i++) {
					String vibeName = getOfflineVibes().get(i).split(".MVF")[0];
					if (dataBase.isVibeItemExist(vibeName)) {
						dataBase.updateFavourite(new FavouriteItem(-1, vibeName));
					}
				}
			}


		}
	}
}
