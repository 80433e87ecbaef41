/*
 * Reads text from raw resources and bytes from assets, and rebuilds the offline vibe list from
 * JSON stored by PrefsHelper. Both list methods parse that JSON with Gson into a VibesModel on
 * every call. getOfflineVelvaRenList filters the results against the database and hands each match
 * to a callback as it goes. getOfflineVelvaRenListFileNames only derives a file name for each
 * result.
 */
package com.bradevik.android.helpers;

import android.content.Context;
import android.content.res.Resources;

import com.google.gson.Gson;
import com.bradevik.android.callbacks.VibeViewModelCallback;
import com.bradevik.android.helpers.device.FileNameHelper;
import com.bradevik.android.interfaces.DataBaseInterface;
import com.bradevik.android.models.SingleVibeModel;
import com.bradevik.android.models.VibesModel;
import com.bradevik.android.viewmodels.VelvaRenViewModel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class OfflineDataHelper {

    /**
     * The stream is closed after reading, and an error while closing is ignored.
     */
    public static String loadStringFromRawResource(Resources resources, int rawResId) {
        InputStream inputStream = resources.openRawResource(rawResId);
        String s = streamToString(inputStream);
        try {
            inputStream.close();
        } catch (IOException ignored) {
        }
        return s;
    }

    /**
     * readLine strips line endings and the loop adds "\n" after each line, so "a\r\nb" comes back
     * as "a\nb\n". A read error stops the loop and returns the text gathered so far.
     */
    private static String streamToString(InputStream inputStream) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        String line;
        StringBuilder s = new StringBuilder();
        try {
            while ((line = reader.readLine()) != null) {
                s.append(line).append("\n");
            }
        } catch (IOException ignored) {
        }
        return s.toString();
    }

    public static List<String> getOfflineVelvaRenListFileNames(Context context) {
        PrefsHelper prefsHelper = new PrefsHelper(context);
        Gson gson = new Gson();
        String responseJSON = prefsHelper.getVelvaRenOfflineData();
        // The stored offline JSON must be set, because Gson returns null for a null string and
        // response is used directly.
        VibesModel response = gson.fromJson(responseJSON, VibesModel.class);
        List<String> fileNames = new ArrayList<>();
        for (SingleVibeModel data : response.getResults()) {
            // No filtering here, unlike getOfflineVelvaRenList. Every result yields a name with
            // ".MVF" appended.
            fileNames.add(FileNameHelper.getNameOfFileFromURL(data.getVibe()) + ".MVF");
        }
        return fileNames;
    }

    public static void getOfflineVelvaRenList(Context context, DataBaseInterface dataBase, VibeViewModelCallback vibeDataCallback) {
        PrefsHelper prefsHelper = new PrefsHelper(context);
        Gson gson = new Gson();
        String responseJSON = prefsHelper.getVelvaRenOfflineData();
        VibesModel response = gson.fromJson(responseJSON, VibesModel.class);
        for (SingleVibeModel data : response.getResults()) {
            // Only entries whose vibe URL contains ".MVF" and whose file name the database knows
            // get a view model, and all other entries are skipped without notice.
            if (data.getVibe() != null && data.getVibe().contains(".MVF")){
            if (dataBase.isVibeItemExist(FileNameHelper.getNameOfFileFromURL(data.getVibe()))) {
                data.setNewData(dataBase.isVibeItemExist(FileNameHelper.getNameOfFileFromURL(data.getVibe())));
                VelvaRenViewModel vm = new VelvaRenViewModel(context, data, dataBase, false);
                // The callback fires synchronously, once per match, in the order of the results.
                vibeDataCallback.onVibeViewModelLoaded(vm);
            }
        }
        }
    }

    /**
     * Reads an asset file into an array; on IOException it prints the stack trace and returns an
     * empty array instead of throwing.
     */
    public static byte[] fileToByteArray(Context context, String file){
        byte[] buffer;
        try {
            InputStream is = context.getAssets().open(file);
            int size = is.available();
            buffer = new byte[size];
            is.read(buffer);
            is.close();
        } catch (IOException ex) {
            ex.printStackTrace();
            buffer = new byte[0];
        }
        return buffer;
    }

}
