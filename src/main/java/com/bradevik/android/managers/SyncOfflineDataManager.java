/*
 * Loads the vibe catalogue as JSON, then walks it one entry at a time, storing each vibe missing
 * from the database. The JSON comes from the server when online and not on a first sync, otherwise
 * from the copy kept in preferences. Each missing vibe is taken from the app's bundled files or
 * downloaded. Every step ends by calling getNextVibeItem again, directly or from a callback, so
 * progress serves as both cursor and running flag. Firmware metadata is fetched independently, and
 * the newest image is stored when its version is higher. On finishing, a first sync with no
 * favourites seeds favourites from the bundled list.
 */
package com.bradevik.android.managers;

import android.content.Context;

import com.google.gson.Gson;
import com.bradevik.android.callbacks.SyncOfflineCallback;
import com.bradevik.android.callbacks.VibeJsonDataCallback;
import com.bradevik.android.callbacks.VibesFileCallback;
import com.bradevik.android.helpers.OfflineDataHelper;
import com.bradevik.android.helpers.PrefsHelper;
import com.bradevik.android.helpers.device.FileNameHelper;
import com.bradevik.android.helpers.permissions.InternetConnectionHelper;
import com.bradevik.android.interfaces.DataBaseInterface;
import com.bradevik.android.interfaces.SyncOfflineDataInterface;
import com.bradevik.android.models.FavouriteItem;
import com.bradevik.android.models.FirmwareModel;
import com.bradevik.android.models.SingleVibeModel;
import com.bradevik.android.models.Tags;
import com.bradevik.android.models.VibeDataItem;
import com.bradevik.android.models.VibesModel;
import com.bradevik.android.providers.VibesDataProvider;

import java.util.List;

import timber.log.Timber;

public class SyncOfflineDataManager implements SyncOfflineDataInterface{

    private Context context;
    private List<SingleVibeModel> vibes;
    private DataBaseInterface dataBase;
    private SyncOfflineCallback callback;
    /**
     * -1 means idle; isSyncingInProgress and the guard in startSyncing both read it.
     */
    private int progress = -1;
    private boolean firstSync;
    /**
     * Upper bound on favourites seeded by addDefaultVibesIfNeeded.
     */
    private int MAX_VIBES_FAVORITES = 12;
    /**
     * Bundled file names, loaded once and then reused.
     */
    private List<String> offlineVibes = null;

    public SyncOfflineDataManager(Context context, DataBaseInterface dataBase, SyncOfflineCallback callback) {
        this.context = context;
        this.callback = callback;
        this.dataBase = dataBase;
    }

    private List<String> getOfflineVibes() {
        if (offlineVibes != null) {
            return offlineVibes;
        }

        offlineVibes = OfflineDataHelper.getOfflineVelvaRenListFileNames(context);

        return offlineVibes;
    }

    public void startSyncing() {
        if (progress < 0) {
            callback.onStart();
            progress = -1;
            // A first sync means the first bundled file, with its .MVF suffix removed, is not yet
            // in the database; the bundled list must not be empty.
            firstSync = !dataBase.isVibeItemExist(getOfflineVibes().get(0).split(".MVF")[0]);
            getFirmware();
            // A first sync always uses the stored catalogue, even when a connection is available.
            if (!firstSync && InternetConnectionHelper.checkForInternetConnection(context)) {
                getVibeTags();
                getJson();
            } else {
                getVibeTagsOffline();
                getOfflineJson();
            }
        }
    }

    public void getJson() {
        new VibesDataProvider().getVibesJsonData(new VibeJsonDataCallback() {
            @Override
            public void onSuccess(String data) {
                // The new JSON is stored and stale favourites are pruned before it is parsed.
                addNewJsonToPrefHelper(data);
                VibesModel vibesModel = new Gson().fromJson(data, VibesModel.class);
                vibes = vibesModel.getResults();
                if (vibes!= null) {
                    getNextVibeItem();
                }
            }

            @Override
            public void onFail() {
                // A server failure falls back to the catalogue stored in preferences.
                getOfflineJson();
            }
        });
    }

    public void getVibeTags() {
        new VibesDataProvider().getVibeTagsJsonData(new VibeJsonDataCallback() {
            @Override
            public void onSuccess(String data) {
                addVibesTagsPrefHelper(data);
            }
            @Override
            public void onFail() {
                getVibeTagsOffline();
            }
        });
    }

    public void getFirmware() {
        Timber.d("getFirmware");
        new VibesDataProvider().getFirmwareJsonData(new VibeJsonDataCallback() {
            @Override
            public void onSuccess(String data) {
                Timber.d("getFirmware onSuccess");
                FirmwareModel firmwareModel = new Gson().fromJson(data, FirmwareModel.class);
                FirmwareModel.Result newestFirmware = getNewestFirmware(firmwareModel);
                // Downloads only when the newest listed version is strictly higher than the stored
                // one.
                if (newestFirmware.getVersion() > dataBase.getNewestFirmwareVersion()) {
                    Timber.d("getFirmware onSuccess downloading");
                    getFirmwareFromServer(newestFirmware);
                }
            }

            @Override
            public void onFail() {
                Timber.d("getFirmware onFail");
            }
        });
    }


    public void getOfflineJson() {
        String responseJSON  = new PrefsHelper(context).getVelvaRenOfflineData();
        VibesModel vibesModel = new Gson().fromJson(responseJSON, VibesModel.class);
        vibes = vibesModel.getResults();
        if (vibes!= null) {
            getNextVibeItem();
        }
    }

    public void getVibeTagsOffline() {
        String responseJSON  = new PrefsHelper(context).getVelvaRenTagsOfflineData();
        Tags tags= new Gson().fromJson(responseJSON, Tags.class);
    }

    /**
     * Takes the next vibe from the list and saves it via the data base interface, from the files bundled
     * with the application or from the server.
     */
    public void getNextVibeItem() {

        // With 3 vibes, onProgress receives 0, 1, 2 and then 3 before finishSync.
        progress++;

        callback.onProgress(progress);

        if (vibes !=null && progress < vibes.size()) {
            SingleVibeModel vibeItem = vibes.get(progress);

            //Check if vibe item exists on database
            if (vibeItem.getVibe()!= null && vibeItem.getVibe().contains(".MVF") &&
                    !dataBase.isVibeItemExist(FileNameHelper.getNameOfFileFromURL(vibeItem.getVibe()))) {

                //If not try to get item with data from application or internet
                String fileName = FileNameHelper.getNameOfFileFromURL(vibeItem.getVibe());

                //is vibe bundled with the application
                if(isVelvaRenInApplication(fileName + ".MVF")){
                    byte[] vibeData = OfflineDataHelper.fileToByteArray(context, fileName + ".MVF");
                    VibeDataItem vibeToAdd = new VibeDataItem(
                            fileName,
                            vibeItem.getName(),
                            vibeItem.getPreview(),
                            vibeData,
                            vibeItem.getDuration().intValue(),
                            vibeItem.getSize().intValue(),
                            false
                    );
                    addVibeToDataBase(vibeToAdd);
                }
                else {
                    // A vibe that is neither bundled nor reachable offline is skipped.
                    if(InternetConnectionHelper.checkForInternetConnection(context)){
                        getVibeFromServer(fileName, vibeItem.getVibe());
                    }
                    else {
                        getNextVibeItem();
                    }
                }
            } else {
                // Entries without an .MVF URL, or already stored, are skipped in the same call
                // chain.
                getNextVibeItem();
            }
        } else {
            finishSync();
        }
    }

    public void getVibeFromServer(final String fileName, final String url) {
        // The entry is captured before the asynchronous call; progress does not move until the
        // callback continues the walk.
        final SingleVibeModel vibeItem = vibes.get(progress);
        new VibesDataProvider().getVibesFile(url, new VibesFileCallback() {
            @Override
            public void onVibesFileLoaded(byte[] vibeData, byte[] vibesTagData) {
                // Stores the callback's second array as the vibe data and marks the item true,
                // while bundled items are marked false.
                VibeDataItem vibeToAdd = new VibeDataItem(
                        fileName,
                        vibeItem.getName(),
                        vibeItem.getPreview(),
                        vibesTagData,
                        vibeItem.getDuration().intValue(),
                        vibeItem.getSize().intValue(),
                        true
                );
                addVibeToDataBase(vibeToAdd);
            }

            @Override
            public void onVibesFileFail(int code, String message) {
                // A failed download skips the entry instead of ending the sync.
                getNextVibeItem();
            }
        });
    }

    public void getFirmwareFromServer(final FirmwareModel.Result newestFirmware) {
        Timber.d("getFirmwareFromServer newestFirmware.getVersion(): " + newestFirmware.getVersion());
        new VibesDataProvider().getVibesFile(newestFirmware.getFile(), new VibesFileCallback() {
            @Override
            public void onVibesFileLoaded(byte[] vibeData, byte[] firmwareData) {
                Timber.d("onVibesFileLoaded !!");
                newestFirmware.setData(firmwareData);
                addFirmwareToDataBase(newestFirmware);
            }

            @Override
            public void onVibesFileFail(int code, String message) {
                Timber.d("onVibesFileFail !!");
            }
        });
    }

    public void addVibeToDataBase(VibeDataItem vibeItem) {
        dataBase.addVibeItem(vibeItem);
        getNextVibeItem();
    }

    public void addFirmwareToDataBase(FirmwareModel.Result newestFirmware) {
        // Existing firmware data is cleared before the new record is added.
        dataBase.clearFirmwareData();
        dataBase.addNewestFirmware(newestFirmware);
    }

    public void finishSync() {
        addDefaultVibesIfNeeded();
        // Reset before onFinish, so isSyncingInProgress is already false inside the callback and a
        // new startSyncing can run.
        progress = -1;
        callback.onFinish();
    }

    public boolean isSyncingInProgress() {
        return progress >= 0;
    }


    private boolean isVelvaRenInApplication(String vibeName){
        //Check if file name exists on offline vibe list
        return getOfflineVibes().contains(vibeName);
    }

    /**
     * A favourite is dropped locally and on the device when its file name appears nowhere in the
     * new JSON text. The match is by substring, so a name abc survives if the JSON contains abcd.
     */
    private void addNewJsonToPrefHelper(String data){
        //Remove deleted vibe from favourites
        for (FavouriteItem item : dataBase.getFavouriteList()) {
            if (dataBase.isVibeItemExist(item.getFileName())) {
                String id = item.getFileName();
                if (id != null && !data.contains(id)) {
                    dataBase.removeFavourite(id);
                    dataBase.removeFavouriteOnDevice(id);
                }
            }
        }
        new PrefsHelper(context).setVelvaRenOfflineData(data);
    }

   private void addVibesTagsPrefHelper(String data){
       new PrefsHelper(context).setVelvaRenTagsOfflineData(data);
    }

    private FirmwareModel.Result getNewestFirmware(FirmwareModel firmwareModel){

        // The starting version of -1.0 lets any real version replace it, and the strict comparison
        // keeps the first of equal versions. Example: 1.2, 1.5, 1.5 returns the first 1.5.
        FirmwareModel.Result newestFirmware = new FirmwareModel().new Result("", -1.0, "", new byte[0]);
        for (FirmwareModel.Result result : firmwareModel.getResults()) {
            if (newestFirmware.getVersion() < result.getVersion()) {
                newestFirmware = result;
            }
        }
      return newestFirmware;
    }

    private void addDefaultVibesIfNeeded() {
        // Seeds only on a first sync with no favourites. It takes up to 12 bundled names in list
        // order and adds only those now stored, each with id -1.
        if (firstSync && dataBase.getFavouriteListSize() < 1) {
            for (int i = 0; i < Math.min(MAX_VIBES_FAVORITES, getOfflineVibes().size()); i++) {
                String id = getOfflineVibes().get(i).split(".MVF")[0];
                if (dataBase.isVibeItemExist(id)) {
                    dataBase.updateFavourite(new FavouriteItem(-1, id));
                }
            }
        }
    }

}
