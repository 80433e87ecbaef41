/*
 * Decides whether a BLE scan result is a given MvDevice model. matches needs the advertisement to
 * carry both service UUIDs and a device name. At least one of those UUIDs must be
 * BleUuid.UUID_DEVICE or UUID_FIRMWARE. The name is then reduced by normalizeName to a model code,
 * and matchesModel checks that this code contains the number expected for the requested type.
 */
package app.pairing

import android.os.ParcelUuid

import com.bradevik.mvrxble.models.MvDevice

import com.polidea.rxandroidble2.scan.ScanResult

import device.ble.BleUuid

import java.util.UUID

internal object DeviceMatcher {

        fun matches(result: ScanResult, type: MvDevice): Boolean {
            val parcelUuids = result.scanRecord?.serviceUuids
            val deviceName = result.scanRecord?.deviceName

            // Each null check must come first, because it both short-circuits and lets the
            // compiler smart-cast the values to non-null for the helpers.
            return  parcelUuids!=null && deviceName!=null && hasKnownUuid(parcelUuids) && matchesModel(deviceName, type)
        }

        private fun matchesModel(deviceName: String, type: MvDevice): Boolean {
            val scannedDeviceModel = normalizeName(deviceName)
            // This when is used as an expression and has no else branch, so every MvDevice value
            // needs its own branch here.
            return when (type) {
                MvDevice.CRESCENDO -> scannedDeviceModel.contains("6900")
                MvDevice.TENUTO -> scannedDeviceModel.contains("6901")
                MvDevice.POCO -> scannedDeviceModel.contains("6903")
                MvDevice.CRESCENDO_2 -> scannedDeviceModel.contains("6908")
                MvDevice.TENUTO_2 -> scannedDeviceModel.contains("6909")
                MvDevice.TENUTO_MINI -> scannedDeviceModel.contains("6907")
                MvDevice.LEGATO -> scannedDeviceModel.contains("6914")
                MvDevice.MOLTO -> scannedDeviceModel.contains("6915")
                MvDevice.REMOTE -> scannedDeviceModel.contains("6905")
            }
        }


        private fun hasKnownUuid(parcelUuids: List<ParcelUuid>): Boolean {
            return parcelUuids.any { isKnownUuid(it.uuid) }
        }

        private fun isKnownUuid(uuid: UUID): Boolean {
            return uuid == BleUuid.UUID_DEVICE.value || uuid == BleUuid.UUID_FIRMWARE.value
        }

        private fun normalizeName(name: String): String {
            return when {
                // Order matters: "Crescendo 2 BLE" also contains "crescendo", so checking the
                // generic name first would give 6900 instead of 6908. Any other name is returned
                // unchanged, so TENUTO_MINI, LEGATO and MOLTO match only when the raw name holds
                // the digits.
                name.contains("crescendo 2", ignoreCase = true) ||
                        name.contains("crescendo2", ignoreCase = true) -> "6908"

                name.contains("crescendo", ignoreCase = true) -> "6900"

                name.contains("tenuto 2", ignoreCase = true) ||
                        name.contains("tenuto2", ignoreCase = true) -> "6909"

                name.contains("tenuto", ignoreCase = true) -> "6901"

                name.contains("poco", ignoreCase = true) -> "6903"

                name.contains("remote", ignoreCase = true) -> "6905"

                else -> name
            }
        }
}
