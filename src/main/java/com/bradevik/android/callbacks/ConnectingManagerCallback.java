/*
 * Listener for a connecting manager's results. It receives decoded control and settings data, the
 * firmware version, and either success or an error code with a message. Favourite and vibe-install
 * downloads report each item, then the completed list.
 */
package com.bradevik.android.callbacks;

import com.bradevik.android.ble.models.characteristic.ControlModel;
import com.bradevik.android.ble.models.characteristic.SettingsModel;
import com.bradevik.android.models.FavouriteItem;

import java.util.List;

public interface ConnectingManagerCallback {
    void onControlData(ControlModel model);
    void onSettingsData(SettingsModel model);
    void onSuccess();
    void onFail(int errorCode, String message);
    void onFirmwareVersion(float version);
    void onFavouriteDownloaded(FavouriteItem item);
    void onFavouriteDownloadCompleted(List<FavouriteItem> items);
    void onVibeInstallItemDownloaded(String id);
    void onVibeInstallDownloadCompleted(List<String> items);
}
