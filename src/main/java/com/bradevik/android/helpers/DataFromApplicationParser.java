/*
 * Rebuilds an outgoing Intent from an incoming one. It carries over the request, the scanned
 * device and two strings, and adds the BLE_OBJECT model serialized to bytes. The serializer is
 * chosen by comparing an extra against five fixed characteristic UUIDs, one per model parser. An
 * unrecognised value yields an empty payload.
 */
package com.bradevik.android.helpers;

import android.bluetooth.le.ScanResult;
import android.content.Intent;

import com.bradevik.android.ble.models.characteristic.CommandModel;
import com.bradevik.android.ble.models.characteristic.ControlModel;
import com.bradevik.android.ble.models.characteristic.MotorBoost;
import com.bradevik.android.ble.models.characteristic.MotorDataModel;
import com.bradevik.android.ble.models.characteristic.SettingsModel;
import com.bradevik.android.ble.parsers.CommandParser;
import com.bradevik.android.ble.parsers.ControlParser;
import com.bradevik.android.ble.parsers.MotorBoostParser;
import com.bradevik.android.ble.parsers.MotorDataParser;
import com.bradevik.android.ble.parsers.SettingsParser;

public class DataFromApplicationParser {

    /**
     * Only these five extras reach the new Intent. The model object itself travels only as bytes
     * under ".service.device.data".
     */
    public static Intent passTheIntentToService(Intent intent) {
        Intent mIntent = new Intent();

        mIntent.putExtra(".ble.requests.action.SERVICE_REQUEST",
                intent.getSerializableExtra(".ble.requests.action.SERVICE_REQUEST"));

        // The cast selects the Parcelable overload of putExtra. An extra of another Parcelable
        // type throws ClassCastException.
        mIntent.putExtra("BLE_DEVICE", (ScanResult)
                intent.getParcelableExtra("BLE_DEVICE"));

        mIntent.putExtra(".service.device.address",
                intent.getStringExtra(".service.device.address"));

        mIntent.putExtra(".service.device.service.uuid",
                intent.getStringExtra(".service.device.service.uuid"));

        mIntent.putExtra(".service.device.data",
                prepareObjectToSend(intent));

        return mIntent;
    }

    private static byte[] prepareObjectToSend(Intent intent) {
        byte[] objectToSend;
        // Dispatch reads the ".service.device.address" extra, the same key copied into the
        // outgoing intent above.
        String requestUUID = intent.getStringExtra(".service.device.address");

        // equalsIgnoreCase lets any letter case of the UUID match. A missing extra is null, which
        // matches no branch.
        if ("f0006901-110c-478B-B74B-6F403B364A9C".equalsIgnoreCase(requestUUID)) {
            // The parcelable must be the model class paired with this UUID, or the cast throws
            // ClassCastException.
            SettingsModel settingsModel = (SettingsModel)
                    intent.getParcelableExtra("BLE_OBJECT");

            objectToSend = SettingsParser.settingsModelToByte(settingsModel);

        } else if ("f0006902-110c-478B-B74B-6F403B364A9C".equalsIgnoreCase(requestUUID)) {
            ControlModel controlModel = (ControlModel)
                    intent.getParcelableExtra("BLE_OBJECT");

            objectToSend = ControlParser.controlModelToByte(controlModel);

        } else if ("f0006904-110c-478B-B74B-6F403B364A9C".equalsIgnoreCase(requestUUID)) {
            CommandModel commandModel = (CommandModel)
                    intent.getParcelableExtra("BLE_OBJECT");

            objectToSend = CommandParser.commandModelToByte(commandModel);

        } else if ("f0006903-110c-478B-B74B-6F403B364A9C".equalsIgnoreCase(requestUUID)) {
            MotorDataModel motorDataModel = (MotorDataModel)
                    intent.getParcelableExtra("BLE_OBJECT");

            objectToSend = MotorDataParser.motorDataModelToByte(motorDataModel);

        } else if ("f0006905-110c-478B-B74B-6F403B364A9C".equalsIgnoreCase(requestUUID)) {
            MotorBoost motorBoost = (MotorBoost)
                    intent.getParcelableExtra("BLE_OBJECT");

            objectToSend = MotorBoostParser.motorBoostToByte(motorBoost);

        } else {
            // A zero-length array rather than null, so ".service.device.data" is always set.
            objectToSend = new byte[0];
        }

        return objectToSend;

    }
}
