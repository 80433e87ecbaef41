/*
 * Holds one vibe's metadata as a data class, with its name, preview, localized texts, created and
 * binary state, and an availability record for each device model. JSON keys that differ from
 * property names are mapped with Gson's SerializedName. Derived getters choose a target device,
 * turn the preview into bytes and build a short id.
 */
package com.bradevik.android.data.vibes

import com.google.gson.annotations.SerializedName
import com.bradevik.android.data.tags.TagSet
import com.bradevik.android.data.vibescreated.CreatedDataState
import com.bradevik.mvrxble.models.MvDevice
import com.bradevik.android.helpers.DataFormatHelper
import com.google.api.client.repackaged.org.apache.commons.codec.binary.StringUtils
import java.util.Locale

data class VibeModel(
    @SerializedName("file_id") val fileId: String,
    val index: Int?,
    val name: String,
    val preview: String,
    @SerializedName("vibe") val vibeLink: VibeLinkState,
    @SerializedName("tag_set") val tagSet: List<TagSet> = emptyList(),
    val favorite: Boolean,
    val en: String,
    val de: String,
    val fr: String,
    val pl: String,
    val es: String,
    val it: String,
    val pt: String,
    val ru: String,
    val zh: String,
    val createdData: CreatedDataState,
    val binaryData: BinaryDataState,
    val crescendoDeviceInfo: VibeDeviceInfo,
    val crescendo2DeviceInfo: VibeDeviceInfo,
    val tenutoDeviceInfo: VibeDeviceInfo,
    val pocoDeviceInfo: VibeDeviceInfo,
    val tenuto2DeviceInfo: VibeDeviceInfo,
    val tenutoMiniDeviceInfo: VibeDeviceInfo,
    val legatoDeviceInfo: VibeDeviceInfo,
    val moltoDeviceInfo: VibeDeviceInfo,
) {
    // First available device wins; falls back to the original Crescendo.
    val device
        get() = when {
            // Branch order sets priority, so a vibe available on both TENUTO and CRESCENDO_2
            // resolves to TENUTO.
            tenutoDeviceInfo.available -> MvDevice.TENUTO
            pocoDeviceInfo.available -> MvDevice.POCO
            tenuto2DeviceInfo.available -> MvDevice.TENUTO_2
            tenutoMiniDeviceInfo.available -> MvDevice.TENUTO_MINI
            legatoDeviceInfo.available -> MvDevice.LEGATO
            moltoDeviceInfo.available -> MvDevice.MOLTO
            crescendo2DeviceInfo.available -> MvDevice.CRESCENDO_2
            else -> MvDevice.CRESCENDO
        }

    /**
     * The preview string is decoded with DataFormatHelper.decodeBase64 and the result is encoded
     * back to bytes as UTF-8.
     */
    val previesAsByteArray
        get() = StringUtils.getBytesUtf8(DataFormatHelper.decodeBase64(preview))
    /**
     * IntRange(0, 7) is inclusive, so this keeps the first eight characters, for example
     * "ABCDEF123456" gives "abcdef12". A fileId shorter than eight characters throws
     * StringIndexOutOfBoundsException.
     */
    val standardizedId
        get() = fileId.substring(IntRange(0, 7)).lowercase(Locale.getDefault())

    /**
     * Prints only the simple class names of createdData and binaryData, not their contents.
     */
    override fun toString(): String {
        return "VibeModel(fileId='" + fileId + "', name='" + name + "', favorite=" + favorite + ", createdData=" +
            createdData.javaClass.simpleName + ", binaryData=" + binaryData.javaClass.simpleName + ")"
    }
}
