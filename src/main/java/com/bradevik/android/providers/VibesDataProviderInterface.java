/*
 * Contract for fetching vibe lists, vibe JSON, firmware JSON, vibe-tag JSON and a file by URL.
 * Every method returns void and takes a callback instead of returning a value.
 */
package com.bradevik.android.providers;

import com.bradevik.android.callbacks.VibeJsonDataCallback;
import com.bradevik.android.callbacks.VibesDataCallback;
import com.bradevik.android.callbacks.VibesFileCallback;

public interface VibesDataProviderInterface {

    void getVibesData(VibesDataCallback callback);

    void getVibesJsonData(VibeJsonDataCallback callback);

    void getVibesFile(String url, VibesFileCallback callback);

    void getFirmwareJsonData(VibeJsonDataCallback callback);

    void getVibeTagsJsonData(VibeJsonDataCallback callback);

}
