/*
 * Fills the device header row of the settings list with an uppercase title, a firmware status line
 * and a device image chosen by model and connection state. bind first builds the status text in
 * formatDeviceStatus, which picks one message and passes it to localize. It then dispatches on
 * deviceType to a per-model helper. Each helper only supplies a connected and disconnected
 * drawable pair to setDeviceIcon, which swaps the image and toggles the battery view.
 */
package app.ui.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bradevik.mvrxble.models.MvDevice
import com.bradevik.bradevik.R

import app.settings.DeviceInfoSettingsItem

import app.state.ConnectedFirmware
import app.state.FirmwareAvailable
import app.state.FirmwareUpToDateCheck
import app.state.FirmwareUpdateDisconnected
import app.state.YourCrescendo
import app.state.isUpdateAvailable

import app.ui.util.localize

class DeviceInfoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private fun setCrescendoIcon(connected: Boolean) {
        setDeviceIcon(connected, R.drawable.crescendo_settings_connected, R.drawable.crescendo_settings_disconnected)
    }

    private fun setTenutoIcon(connected: Boolean) {
        setDeviceIcon(connected, R.drawable.tenuto_settings_connected, R.drawable.tenuto_settings_disconnected)
    }


    private fun setTenuto2Icon(connected: Boolean) {
        setDeviceIcon(connected, R.drawable.tenuto2_settings_connected, R.drawable.tenuto2_settings_disconnected)
    }


    private fun setTenutoMiniIcon(connected: Boolean) {
        setDeviceIcon(connected, R.drawable.tenutomini_settings_connected, R.drawable.tenutomini_settings_disconnected)
    }

    private fun setPocoIcon(connected: Boolean) {
        setDeviceIcon(connected, R.drawable.poco_settings_connected, R.drawable.poco_settings_disconnected)
    }

    private fun setLegatoIcon(connected: Boolean) {
        setDeviceIcon(connected, R.drawable.legato_settings_connected, R.drawable.legato_settings_disconnected)
    }

    private fun setMoltoIcon(connected: Boolean) {
        setDeviceIcon(connected, R.drawable.molto_settings_connected, R.drawable.molto_settings_disconnected)
    }

    private fun setRemoteIcon(connected: Boolean) {
        setDeviceIcon(connected, R.drawable.remote_settings_connected, R.drawable.remote_settings_disconnected)
    }

    // Shows the connected or disconnected device image; the battery icon is only visible while connected
    private fun setDeviceIcon(connected: Boolean, connectedIconRes: Int, disconnectedIconRes: Int) {
        if (connected) {
            // ivCrescendo is the single image view for every model; only the drawable changes.
            itemView.findViewById<ImageView>(R.id.ivCrescendo).setImageResource(connectedIconRes)
            itemView.findViewById<ImageView>(R.id.ivBattery).visibility = View.VISIBLE
        } else {
            itemView.findViewById<ImageView>(R.id.ivCrescendo).setImageResource(disconnectedIconRes)
            itemView.findViewById<ImageView>(R.id.ivBattery).visibility = View.GONE
        }
    }

    /**
     * Branches are checked in order, so the connection check comes first: a disconnected device
     * shows FirmwareUpdateDisconnected even when both versions are known. Example: connected, with
     * a current version and no available one, gives ConnectedFirmware; connected with only an
     * available version, or with neither, falls through to FirmwareUpToDateCheck. The localized
     * text is uppercased with the default locale.
     */
    private fun formatDeviceStatus(settingsItem: DeviceInfoSettingsItem): String {
        return localize(
            itemView.context,
            when {
                !settingsItem.connected -> FirmwareUpdateDisconnected

                settingsItem.availableFirmware != null && settingsItem.currentFirmware != null -> {
                    // The update message is chosen only when both versions are present; if
                    // isUpdateAvailable says no, the current version is shown instead.
                    if (settingsItem.availableFirmware.isUpdateAvailable(settingsItem.currentFirmware)) {
                        FirmwareAvailable(settingsItem.availableFirmware)
                    } else {
                        ConnectedFirmware(settingsItem.currentFirmware)
                    }
                }

                settingsItem.currentFirmware != null -> {
                    ConnectedFirmware(settingsItem.currentFirmware)
                }

                else -> {
                    FirmwareUpToDateCheck
                }
            }
        ).toUpperCase()
    }

    fun bind(settingsItem: DeviceInfoSettingsItem) {
        itemView.findViewById<TextView>(R.id.tvBasicItemDescription).text = formatDeviceStatus(settingsItem)
        itemView.findViewById<TextView>(R.id.tvBasicItemTitle).text = localize(itemView.context, YourCrescendo).toUpperCase()
        // Device types without a case fall to a no-op branch, which leaves the image and battery
        // view as the last bind set them.
        when (settingsItem.deviceType) {
            MvDevice.CRESCENDO -> setCrescendoIcon(settingsItem.connected)
            // The second Crescendo model reuses the Crescendo drawables.
            MvDevice.CRESCENDO_2 -> setCrescendoIcon(settingsItem.connected)
            MvDevice.TENUTO -> setTenutoIcon(settingsItem.connected)
            MvDevice.POCO -> setPocoIcon(settingsItem.connected)
            MvDevice.TENUTO_2 -> setTenuto2Icon(settingsItem.connected)
            MvDevice.TENUTO_MINI -> setTenutoMiniIcon(settingsItem.connected)
            MvDevice.LEGATO -> setLegatoIcon(settingsItem.connected)
            MvDevice.MOLTO -> setMoltoIcon(settingsItem.connected)
            MvDevice.REMOTE -> setRemoteIcon(settingsItem.connected)
            else -> Unit
        }
    }
}
