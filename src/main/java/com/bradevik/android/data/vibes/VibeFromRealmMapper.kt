/*
 * Turns a stored RealmVibe into a VibeModel as seen by one device type, which the caller passes in
 * a VibeRepositoryMappingContext. That device type selects which of the eight per-device Realm
 * records supplies the model's index and favorite flag. Tags and created data are handed to the
 * two injected mappers, the link string is parsed through VibeLinkState, and a null binary payload
 * becomes NoBinaryData. Every per-device record is also copied field by field into a
 * VibeDeviceInfo, keeping raw indexes including -1.
 */
package com.bradevik.android.data.vibes

import com.bradevik.android.data.database.Mapper
import com.bradevik.android.data.database.MappingContext
import com.bradevik.android.data.tags.TagSetFromRealmMapper
import com.bradevik.android.data.vibescreated.CreatedVibeStateFromRealmMapper
import com.bradevik.mvrxble.models.MvDevice

/**
 * Holds no state beyond the two mappers, so one instance can serve any device type, since the type
 * arrives with each call.
 */
class VibeFromRealmMapper(
    private val tagSetFromRealmMapper: TagSetFromRealmMapper,
    private val createdVibeStateFromRealmMapper: CreatedVibeStateFromRealmMapper
) : Mapper<RealmVibe, VibeModel> {
    /**
     * Only a VibeRepositoryMappingContext is accepted; a null or any other context throws
     * IncorrectMappingContext, because the device type is needed before any field can be chosen.
     */
    override fun map(from: RealmVibe, context: MappingContext?): VibeModel {
        if (context !is VibeRepositoryMappingContext) {
            throw IncorrectMappingContext()
        }

        // -1 marks a vibe without an index on the device
        fun RealmVibeDeviceInfo.getIndex(): Int? = if (index == -1) null else index


        val deviceType = context.deviceType
        // fileId is the stored id uppercased, so for example an id of "a1b2" becomes "A1B2".
        return VibeModel(
            fileId = from.id.toUpperCase(),
            index = when (deviceType) {
                // This when and the favorite one below have no else branch, so each MvDevice value
                // needs its own case. A stored index of -1 becomes null, so a Crescendo index of 4
                // gives 4 and -1 gives null.
                MvDevice.CRESCENDO -> from.crescendoDeviceInfo.getIndex()
                MvDevice.CRESCENDO_2 -> from.crescendo2DeviceInfo.getIndex()
                MvDevice.TENUTO -> from.tenutoDeviceInfo.getIndex()
                MvDevice.POCO -> from.pocoDeviceInfo.getIndex()
                MvDevice.TENUTO_2 -> from.tenuto2DeviceInfo.getIndex()
                MvDevice.TENUTO_MINI -> from.tenutoMiniDeviceInfo.getIndex()
                MvDevice.LEGATO -> from.legatoDeviceInfo.getIndex()
                MvDevice.MOLTO -> from.moltoDeviceInfo.getIndex()
                // Remote reads no device record and always gets index 0.
                MvDevice.REMOTE -> 0
            },
            name = from.name,
            vibeLink = VibeLinkState.getFromString(from.vibe),
            preview = from.preview,
            favorite = when (deviceType) {
                MvDevice.CRESCENDO -> from.crescendoDeviceInfo.favorite
                MvDevice.CRESCENDO_2 -> from.crescendo2DeviceInfo.favorite
                MvDevice.TENUTO -> from.tenutoDeviceInfo.favorite
                MvDevice.POCO -> from.pocoDeviceInfo.favorite
                MvDevice.TENUTO_2 -> from.tenuto2DeviceInfo.favorite
                MvDevice.TENUTO_MINI -> from.tenutoMiniDeviceInfo.favorite
                MvDevice.LEGATO -> from.legatoDeviceInfo.favorite
                MvDevice.MOLTO -> from.moltoDeviceInfo.favorite
                // Remote reads no device record and is never marked favorite.
                MvDevice.REMOTE -> false
            },
            pl = from.pl,
            en = from.en,
            zh = from.zh,
            ru = from.ru,
            fr = from.fr,
            pt = from.pt,
            it = from.it,
            es = from.es,
            de = from.de,
            tagSet = from.tagSet.map {
                // Each tag is mapped on its own, and map keeps the stored order.
                tagSetFromRealmMapper.map(it)
            },
            createdData = createdVibeStateFromRealmMapper.map(from.createdData),
            binaryData = from.binaryData?.let(BinaryDataState::BinaryDataAvailable)
                ?: BinaryDataState.NoBinaryData,
            crescendoDeviceInfo = VibeDeviceInfo(
                from.crescendoDeviceInfo.available,
                from.crescendoDeviceInfo.favorite,
                from.crescendoDeviceInfo.index
            ),
            crescendo2DeviceInfo = VibeDeviceInfo(
                from.crescendo2DeviceInfo.available,
                from.crescendo2DeviceInfo.favorite,
                from.crescendo2DeviceInfo.index
            ),
            tenutoDeviceInfo = VibeDeviceInfo(
                from.tenutoDeviceInfo.available,
                from.tenutoDeviceInfo.favorite,
                from.tenutoDeviceInfo.index
            ),
            pocoDeviceInfo = VibeDeviceInfo(
                from.pocoDeviceInfo.available,
                from.pocoDeviceInfo.favorite,
                from.pocoDeviceInfo.index
            ),
            tenuto2DeviceInfo = VibeDeviceInfo(
                from.tenuto2DeviceInfo.available,
                from.tenuto2DeviceInfo.favorite,
                from.tenuto2DeviceInfo.index
            ),
            tenutoMiniDeviceInfo = VibeDeviceInfo(
                from.tenutoMiniDeviceInfo.available,
                from.tenutoMiniDeviceInfo.favorite,
                from.tenutoMiniDeviceInfo.index
            ),
            legatoDeviceInfo = VibeDeviceInfo(
                from.legatoDeviceInfo.available,
                from.legatoDeviceInfo.favorite,
                from.legatoDeviceInfo.index
            ),
            moltoDeviceInfo = VibeDeviceInfo(
                from.moltoDeviceInfo.available,
                from.moltoDeviceInfo.favorite,
                from.moltoDeviceInfo.index
            )
        )
    }

}
