/*
 * Unpacks a result broadcast from the BLE service and forwards it to the application through
 * ServiceBroadcastSender. Scan and connection-state actions are passed on with their status and
 * device. Characteristic results are chosen by characteristic UUID, parsed into a model by the
 * matching parser, and sent with the action and status. Results for unrecognised UUIDs are
 * dropped.
 */
package com.bradevik.android.ble.receivers;

import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import com.bradevik.android.ble.parsers.CommandParser;
import com.bradevik.android.ble.parsers.ControlParser;
import com.bradevik.android.ble.parsers.DIParser;
import com.bradevik.android.ble.parsers.MotorDataParser;
import com.bradevik.android.ble.parsers.SettingsParser;
import com.bradevik.android.ble.senders.ServiceBroadcastSender;

public class ServiceResponseReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        // UUID and deviceAddress are read from the same extra, so both carry the same string. A
        // missing status reads as -1.
        String action = intent.getStringExtra(".service.device.acton");
        String UUID = intent.getStringExtra(".service.device.address");
        int status = intent.getIntExtra(".service.device.status", -1);
        byte[] data = intent.getByteArrayExtra(".service.device.data");
        ScanResult result = intent.getParcelableExtra("BLE_DEVICE");
        String deviceAddress = intent.getStringExtra(".service.device.address");

        sendDataToApplication(context, action, UUID, status, data, result, deviceAddress);
    }

    private void sendDataToApplication(final Context context, final String action,
                                       final String UUID, final int status, final byte[] data,
                                       final ScanResult device,
                                       final String deviceAddress)
    {
        /// --------------------------------------- BLE Actions ------------------------------------
        // 1. Manage actions
        if (".ble.requests.action.ACTION_SCAN_START".equalsIgnoreCase(action) || isConnectAction(action))
        {
            manageByAction(context, action, status, device, deviceAddress);
        }
        // 2. Manage UUID
        else
        {
            // Everything that is not a scan or connection action is treated as a characteristic
            // result keyed by UUID.
            manageByUUID(context, action, UUID, status, data);
        }
    }

    private void manageByAction(final Context context, final String action, final int status,
                                final ScanResult device, final String deviceAddress)
    {
        // Scan-start results carry a ScanResult and go out as a found device. Connection actions
        // carry only the address and the status.
        if (".ble.requests.action.ACTION_SCAN_START".equalsIgnoreCase(action))
        {
            ServiceBroadcastSender.sendFoundDeviceBroadcast(context,device);
        }
        else
        {
            ServiceBroadcastSender.sendBroadcastFromService(context, action, deviceAddress,
                    status);
        }
    }

    private void manageByUUID(final Context context, final String action, final String UUID,
                              final int status, final byte[] data)
    {
        // UUID comparisons ignore case, so upper- and lower-case forms of the same UUID route
        // alike. A null UUID matches nothing.
        if ("f0006904-110c-478B-B74B-6F403B364A9C".equalsIgnoreCase(UUID))
        {
            manageCommandCharacteristic(context, action, UUID, status, data);
        }
        else
        {
            manageOtherCharacteristic(context, action, UUID, status, data);
        }
    }

    private void manageCommandCharacteristic(final Context context, final String action, final String UUID,
                                             final int status, final byte[] data)
    {
        // Results of writes to the command characteristic are not forwarded. Every other action is
        // parsed as a 16-byte command frame.
        if (!".ble.action.BLE_WRITE".equalsIgnoreCase(action))
        {
            Parcelable charObject = CommandParser.bytesToCommandModel(data);
            if (charObject != null)
            {
                ServiceBroadcastSender.sendBroadcastFromServiceToResponseReceiver(context,
                        action, UUID, charObject, status);
            }
        }
    }

    private void manageOtherCharacteristic(final Context context, final String action, final String UUID,
                                           final int status, final byte[] data)
    {
        // Stays null for an unknown UUID, in which case nothing is sent.
        Parcelable charObject = null;
        if ("f0006901-110c-478B-B74B-6F403B364A9C".equalsIgnoreCase(UUID))
        {
            charObject = SettingsParser.bytesToSettingsModel(data);
        }
        else if ("f0006902-110c-478B-B74B-6F403B364A9C".equalsIgnoreCase(UUID))
        {
            charObject = ControlParser.bytesToControlModel(data);
        }
        else if ("f0006903-110c-478B-B74B-6F403B364A9C".equalsIgnoreCase(UUID))
        {
            charObject = MotorDataParser.bytesToMotorDataModel(data);
        }
        else if (isDIUUID(UUID))
        {
            charObject = DIParser.byteToDIModel(data);
        }

        if (charObject != null)
        {
            ServiceBroadcastSender.sendBroadcastFromServiceToResponseReceiver(context, action, UUID, charObject, status);
        }
    }

    /**
     * These actions are routed by name rather than by UUID: service discovery, connect, disconnect
     * and connect failure.
     */
    private boolean isConnectAction(String action)
    {
        return ".ble.action.BLE_SERVICES_DISCOVERED".equalsIgnoreCase(action) ||
                ".ble.action.BLE_CONNECTED".equalsIgnoreCase(action) ||
                ".ble.action.BLE_DISCONNECTED".equalsIgnoreCase(action) ||
                ".ble.action.BLE_CONNECT_FAIL".equalsIgnoreCase(action);
    }

    /**
     * Matches six standard Bluetooth Device Information characteristics: system ID, serial number,
     * firmware, hardware and software revision, and manufacturer name. Their values are kept as
     * UTF-8 text by DIParser.
     */
    private boolean isDIUUID(String UUID)
    {
        return "00002A26-0000-1000-8000-00805f9b34fb".equalsIgnoreCase(UUID) ||
                "00002A27-0000-1000-8000-00805f9b34fb".equalsIgnoreCase(UUID) ||
                "00002A29-0000-1000-8000-00805f9b34fb".equalsIgnoreCase(UUID) ||
                "00002A25-0000-1000-8000-00805f9b34fb".equalsIgnoreCase(UUID) ||
                "00002A23-0000-1000-8000-00805f9b34fb".equalsIgnoreCase(UUID) ||
                "00002A28-0000-1000-8000-00805f9b34fb".equalsIgnoreCase(UUID);
    }
}
