/*
 * Fetches a GCM token for the app's sender id on the IntentService worker thread, then posts it
 * with fixed device details through GcmDataProvider. What ends up in PrefsHelper is the
 * registration id the server returns, not the local token, and it is stored only on success.
 */
package com.bradevik.android.services;

import android.app.IntentService;
import android.content.Intent;

import com.google.android.gms.iid.InstanceID;
import com.bradevik.android.R;
import com.bradevik.android.callbacks.GsmDataCallback;
import com.bradevik.android.helpers.LoggerHelper;
import com.bradevik.android.helpers.PrefsHelper;
import com.bradevik.android.models.DeviceGcmModel;
import com.bradevik.android.models.GcmDeviceResponseModel;
import com.bradevik.android.providers.GcmDataProvider;

import java.io.IOException;

public class RegistrationIntentService extends IntentService {

    private static final String TAG = "RegistrationIntentService";

    public RegistrationIntentService() {
        // The name passed to IntentService names its worker thread.
        super(TAG);
    }

    @Override
    public void onHandleIntent(Intent intent) {
        try {
            InstanceID instanceID = InstanceID.getInstance(this);
            // This is a blocking call, which is acceptable here because onHandleIntent runs off
            // the main thread.
            String gcmToken = instanceID.getToken(getString(R.string.app_google_sender_id),
                    "GCM", null);

            LoggerHelper.log("GCM_SERVICE", " token received");

            sendRegistrationToServer(gcmToken);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void sendRegistrationToServer(String gcmToken){
        final PrefsHelper prefsHelper = new PrefsHelper(this);
        DeviceGcmModel deviceGcmModel = new DeviceGcmModel();
        deviceGcmModel.setDeviceId("335");
        deviceGcmModel.setName("Crescendo");
        deviceGcmModel.setRegistrationId(gcmToken);
        new GcmDataProvider().postGcmData(new GsmDataCallback() {
            @Override
            public void onSuccess(GcmDeviceResponseModel gcmDeviceResponseModel) {
              // The value saved comes from the server response, not from the gcmToken fetched
              // above.
              prefsHelper.setGcmToken(gcmDeviceResponseModel.getRegistrationId());
            }

            @Override
            public void onFail() {
                // A failure is only logged; nothing here retries the registration.
                LoggerHelper.log("GCM_SERVICE","FAILLL");
            }
        }, deviceGcmModel);
    }
}
