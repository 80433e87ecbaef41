/*
 * Defines the Realm-stored record for one vibe: its id, name, preview, per-language text, tags,
 * creation data, raw bytes and one RealmVibeDeviceInfo per device model. equals and hashCode
 * compare and hash every one of these fields, using content comparison for the byte array. The
 * companion object holds property-path strings for use in Realm queries. availableField and
 * favoriteField turn an MvDevice into the dotted path of that device's "available" or "favorite"
 * property.
 */
package com.bradevik.android.data.vibes

import com.bradevik.android.data.tags.RealmTagSet
import com.bradevik.android.data.vibescreated.RealmCreatedVibeData
import com.bradevik.mvrxble.models.MvDevice
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * Every constructor parameter has a default, so Kotlin also generates the no-argument constructor
 * that Realm needs to create instances. The class is open because Realm subclasses model classes
 * for its proxies.
 */
@Suppress("ArrayInDataClass")
open class RealmVibe(
        @PrimaryKey var id: String = "",
        var index: Int? = null,
        var name: String = "",
        var preview: String = "",
        var vibe: String? = null,
        var tagSet: RealmList<RealmTagSet> = RealmList(),
        var en: String = "",
        var de: String = "",
        var fr: String = "",
        var pl: String = "",
        var es: String = "",
        var it: String = "",
        var pt: String = "",
        var ru: String = "",
        var zh: String = "",
        var createdData: RealmCreatedVibeData? = null,
        var binaryData: ByteArray? = null,
        var crescendoDeviceInfo: RealmVibeDeviceInfo = RealmVibeDeviceInfo(),
        var crescendo2DeviceInfo: RealmVibeDeviceInfo = RealmVibeDeviceInfo(),
        var tenutoDeviceInfo: RealmVibeDeviceInfo = RealmVibeDeviceInfo(),
        var pocoDeviceInfo: RealmVibeDeviceInfo = RealmVibeDeviceInfo(),
        var tenuto2DeviceInfo: RealmVibeDeviceInfo = RealmVibeDeviceInfo(),
        var tenutoMiniDeviceInfo: RealmVibeDeviceInfo = RealmVibeDeviceInfo(),
        var legatoDeviceInfo: RealmVibeDeviceInfo = RealmVibeDeviceInfo(),
        var moltoDeviceInfo: RealmVibeDeviceInfo = RealmVibeDeviceInfo()
) : RealmObject() {

    /**
     * Two vibes are equal only when all 26 properties match. binaryData uses contentEquals because
     * == on arrays compares references. Two null arrays count as equal, and a null array never
     * equals a non-null one.
     */
    override fun equals(other: Any?): Boolean {
        return other is RealmVibe &&
        id == other.id &&
        index == other.index &&
        name == other.name &&
        preview == other.preview &&
        vibe == other.vibe &&
        tagSet == other.tagSet &&
        en == other.en &&
        de == other.de &&
        fr == other.fr &&
        pl == other.pl &&
        es == other.es &&
        it == other.it &&
        pt == other.pt &&
        ru == other.ru &&
        zh == other.zh &&
        createdData == other.createdData &&
        binaryData contentEquals other.binaryData &&
        crescendoDeviceInfo == other.crescendoDeviceInfo &&
        crescendo2DeviceInfo == other.crescendo2DeviceInfo &&
        tenutoDeviceInfo == other.tenutoDeviceInfo &&
        pocoDeviceInfo == other.pocoDeviceInfo &&
        tenuto2DeviceInfo == other.tenuto2DeviceInfo &&
        tenutoMiniDeviceInfo == other.tenutoMiniDeviceInfo &&
        legatoDeviceInfo == other.legatoDeviceInfo &&
        moltoDeviceInfo == other.moltoDeviceInfo
    }

    /**
     * Follows the same field order as equals, so equal objects give equal hashes. Each step
     * multiplies the running value by 31 and then adds the next field's hash. Nulls add 0, so
     * index null and index 0 contribute the same. For example, id "a" (hash 97) followed by index
     * 2 gives 97 * 31 + 2 = 3009.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + (index ?: 0)
        result = 31 * result + name.hashCode()
        result = 31 * result + preview.hashCode()
        result = 31 * result + (vibe?.hashCode() ?: 0)
        result = 31 * result + tagSet.hashCode()
        result = 31 * result + en.hashCode()
        result = 31 * result + de.hashCode()
        result = 31 * result + fr.hashCode()
        result = 31 * result + pl.hashCode()
        result = 31 * result + es.hashCode()
        result = 31 * result + it.hashCode()
        result = 31 * result + pt.hashCode()
        result = 31 * result + ru.hashCode()
        result = 31 * result + zh.hashCode()
        result = 31 * result + (createdData?.hashCode() ?: 0)
        result = 31 * result + (binaryData?.contentHashCode() ?: 0)
        result = 31 * result + crescendoDeviceInfo.hashCode()
        result = 31 * result + crescendo2DeviceInfo.hashCode()
        result = 31 * result + tenutoDeviceInfo.hashCode()
        result = 31 * result + pocoDeviceInfo.hashCode()
        result = 31 * result + tenuto2DeviceInfo.hashCode()
        result = 31 * result + tenutoMiniDeviceInfo.hashCode()
        result = 31 * result + legatoDeviceInfo.hashCode()
        result = 31 * result + moltoDeviceInfo.hashCode()
        return result
    }

    /**
     * Property names as strings, so queries can name Realm fields without repeating literals.
     */
    companion object {
        val nameField = "name"
        val createdDataField = "createdData"
        /**
         * Returns the path to the "available" flag inside the device-info object for the given
         * model. For example, TENUTO_2 maps to "tenuto2DeviceInfo.available". This when is an
         * expression with no else branch, so it compiles only while every MvDevice case is listed.
         */
        fun availableField(type: MvDevice) = when (type) {
            MvDevice.CRESCENDO -> "crescendoDeviceInfo.available"
            MvDevice.CRESCENDO_2 -> "crescendo2DeviceInfo.available"
            MvDevice.TENUTO -> "tenutoDeviceInfo.available"
            MvDevice.POCO -> "pocoDeviceInfo.available"
            MvDevice.TENUTO_2 -> "tenuto2DeviceInfo.available"
            MvDevice.TENUTO_MINI -> "tenutoMiniDeviceInfo.available"
            MvDevice.LEGATO -> "legatoDeviceInfo.available"
            MvDevice.MOLTO -> "moltoDeviceInfo.available"
            MvDevice.REMOTE -> ""
        }

        /**
         * Same mapping as availableField, but it points at each model's "favorite" property.
         * REMOTE again maps to an empty string.
         */
        fun favoriteField(type: MvDevice) = when (type) {
            MvDevice.CRESCENDO ->"crescendoDeviceInfo.favorite"
            MvDevice.CRESCENDO_2 -> "crescendo2DeviceInfo.favorite"
            MvDevice.TENUTO -> "tenutoDeviceInfo.favorite"
            MvDevice.POCO -> "pocoDeviceInfo.favorite"
            MvDevice.TENUTO_2 -> "tenuto2DeviceInfo.favorite"
            MvDevice.TENUTO_MINI -> "tenutoMiniDeviceInfo.favorite"
            MvDevice.LEGATO -> "legatoDeviceInfo.favorite"
            MvDevice.MOLTO -> "moltoDeviceInfo.favorite"
            MvDevice.REMOTE -> ""
        }
    }
}
